/*
 * Carries a dynamic_idx and a sender_idx, a name, sex and age, a content text, a distance, an
 * insert_date, a myself value and a list of PhotoBean entries, each behind a plain getter and
 * setter. The nested PhotoBean pairs a photo_url string with an old_photo string in the same way.
 */
package com.solrinix.www.msr.Model;

import java.util.List;

public class MomentBean {

    private int dynamic_idx;
    private int sender_idx;
    private String name;
    private String sex;
    private String age;
    private String content;
    private double distance;
    private String insert_date;
    /**
     * Kept as an int rather than a boolean; no value is given a meaning here, and it reads 0 when
     * never set.
     */
    private int myself;
    /**
     * setPhoto stores the very list it is given and getPhoto returns that same reference, so a
     * change made through either is seen by both. The field stays null until setPhoto is called.
     */
    private List<PhotoBean> photo;

    public int getDynamic_idx() {
        return dynamic_idx;
    }

    public void setDynamic_idx(int dynamic_idx) {
        this.dynamic_idx = dynamic_idx;
    }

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

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getInsert_date() {
        return insert_date;
    }

    public void setInsert_date(String insert_date) {
        this.insert_date = insert_date;
    }

    public int getMyself() {
        return myself;
    }

    public void setMyself(int myself) {
        this.myself = myself;
    }

    public List<PhotoBean> getPhoto() {
        return photo;
    }

    public void setPhoto(List<PhotoBean> photo) {
        this.photo = photo;
    }

    /**
     * Static nested, so an instance needs no enclosing MomentBean and can be created on its own,
     * for example while filling the photo list.
     */
    public static class PhotoBean {
        private String photo_url;
        private String old_photo;

        public String getPhoto_url() {
            return photo_url;
        }

        public void setPhoto_url(String photo_url) {
            this.photo_url = photo_url;
        }

        public String getOld_photo() {
            return old_photo;
        }

        public void setOld_photo(String old_photo) {
            this.old_photo = old_photo;
        }
    }
}
