/*
 * Holds an idx, a name, an int sex, a string age, a content text, a photo and an int balance, each
 * behind a plain getter and setter with no checks.
 */
package com.solrinix.www.msr.Model;

public class UserBean {

    private int idx;
    private String name;
    /**
     * Sex is an int here, while Bean_Fr2_list and MomentBean keep it as a string, so copying it
     * between them needs a conversion.
     */
    private int sex;
    private String age;
    private String content;
    private String photo;
    /**
     * No range check: balance can be set negative, and it reads 0 when never set.
     */
    private int balance;

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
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

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }
}
