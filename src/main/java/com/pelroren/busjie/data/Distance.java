package com.pelroren.busjie.data;

/**
 * Holds a distance as display text, a number string and a unit string kept apart, with no parsing
 * or validation.
 */
public class Distance {
    String mNUM; //数字
    String mUNIT; //单位

    /**
     * Leaves both fields null until the setters are called.
     */
    public Distance() {
    }

    public Distance(String mNUM, String mUNIT) {
        this.mNUM = mNUM;
        this.mUNIT = mUNIT;
    }

    public String getmNUM() {
        return mNUM;
    }

    public void setmNUM(String mNUM) {
        this.mNUM = mNUM;
    }

    public String getmUNIT() {
        return mUNIT;
    }

    public void setmUNIT(String mUNIT) {
        this.mUNIT = mUNIT;
    }
}
