/*
 * Carries a sender_idx, a name, a sex, an age, a content text, a photo, lat and lon as strings,
 * and a numeric distance, each behind a plain getter and setter. Nothing here relates lat and lon
 * to distance: the distance is stored as given, not computed.
 */
package com.solrinix.www.msr.Model;

public class Bean_Fr2_list {

    private int sender_idx;
    private String name;
    private String sex;
    private String age;
    private String content;
    private String photo;
    /**
     * The coordinates stay text, so a caller that needs numbers must parse them and deal with a
     * null or non-numeric value itself.
     */
    private String lat;
    private String lon;
    private double distance;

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
