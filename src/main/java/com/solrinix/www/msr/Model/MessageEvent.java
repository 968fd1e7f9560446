/*
 * Wraps one string, fixed at construction, in an unchangeable object.
 */
package com.solrinix.www.msr.Model;

public class MessageEvent {

    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
