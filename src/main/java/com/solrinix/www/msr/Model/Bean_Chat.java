/*
 * Carries a sender_idx, a name, an age, a photo, a content text and an inser_date, plus a distance
 * and an unread count. Each is read and written through a plain getter and setter with no checks,
 * and age and date stay strings, so nothing is parsed here.
 */
package com.solrinix.www.msr.Model;

public class Bean_Chat {

    private int sender_idx;
    private String name;
    private String age;
    private String photo;
    private String content;
    private String inser_date;
    /**
     * Primitive double and int fields start at 0 when never set, so a real 0 can't be told apart
     * from a value that was never filled in.
     */
    private double distance;
    private int unread;

    public int getSender_idx() {
        return sender_idx;
    }

    public void setSender_idx(int sender_idx) {
        this.sender_idx = sender_idx;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInser_date() {
        return inser_date;
    }

    public void setInser_date(String inser_date) {
        this.inser_date = inser_date;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
