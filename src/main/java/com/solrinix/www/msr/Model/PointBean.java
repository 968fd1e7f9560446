/*
 * Holds an idx, a price and an integral count as ints, plus a select flag, each behind plain
 * accessors.
 */
package com.solrinix.www.msr.Model;

public class PointBean {

    private int idx;
    private int price;
    private int integral;
    /**
     * Starts false. Nothing here keeps only one instance selected, so any exclusivity across a
     * list is left to the caller.
     */
    private boolean select;

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
