/*
 * Carries an int type together with a photo, an img, a content text and an insert_date, each
 * behind a plain getter and setter. No values of type are checked or given a meaning here, and it
 * reads 0 when never set.
 */
package com.solrinix.www.msr.Model;

public class ChatBean {

    private int type;
    private String photo;
    private String img;
    private String content;
    private String insert_date;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInsert_date() {
        return insert_date;
    }

    public void setInsert_date(String insert_date) {
        this.insert_date = insert_date;
    }
}
