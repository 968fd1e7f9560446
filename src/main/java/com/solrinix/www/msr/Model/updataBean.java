/*
 * Plain data holder with one private field and a getter/setter pair for each, and no logic, so
 * every value is whatever its setter last received.
 */
package com.solrinix.www.msr.Model;

public class updataBean {

    /**
     * Stays 0 until setIdx is called.
     */
    private int idx;
    /**
     * Every field except idx is a String, so versionCode and necessary are kept as text and
     * callers must parse them before comparing or testing them.
     */
    private String versionCode;
    private String versionDescreption;
    private String BUG;
    private String url;
    private String necessary;
    private String insert_date;


    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionDescreption() {
        return versionDescreption;
    }

    public void setVersionDescreption(String versionDescreption) {
        this.versionDescreption = versionDescreption;
    }

    public String getBUG() {
        return BUG;
    }

    public void setBUG(String BUG) {
        this.BUG = BUG;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNecessary() {
        return necessary;
    }

    public void setNecessary(String necessary) {
        this.necessary = necessary;
    }

    public String getInsert_date() {
        return insert_date;
    }

    public void setInsert_date(String insert_date) {
        this.insert_date = insert_date;
    }
}
