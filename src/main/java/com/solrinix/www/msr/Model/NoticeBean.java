/*
 * Holds an int idx with a title and a content text, each read and written through a plain getter
 * and setter with no checks.
 */
package com.solrinix.www.msr.Model;

public class NoticeBean {

    private int idx;
    private String title;
    private String content;

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
