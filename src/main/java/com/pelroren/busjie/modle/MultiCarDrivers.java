/*
 * Model for one driver's offer on a car, with a checked flag that toggle flips. Every value other
 * than the flag is kept as a string exactly as given. The single constructor sets all ten fields,
 * in an order that differs from the field declarations.
 */
package com.pelroren.busjie.modle;

public class MultiCarDrivers {
    /**
     * Parameter order is ischecked, carimg, carband, drivername, company, quoted, prid, carid,
     * quotedsubsidy, seat. Callers must pass values in this order, since all but the first are
     * strings and a swap compiles silently.
     */
    public MultiCarDrivers(boolean ischecked, String carimg, String carband, String drivername, String company, String quoted, String prid, String carid, String quotedsubsidy, String seat) {
        this.ischecked = ischecked;
        this.carimg = carimg;
        this.carband = carband;
        this.drivername = drivername;
        this.company = company;
        this.quoted = quoted;
        this.prid = prid;
        this.carid = carid;
        this.quotedsubsidy = quotedsubsidy;
        this.seat = seat;
    }

    public String getCarband() {
        return carband;
    }

    public void setCarband(String carband) {
        this.carband = carband;
    }

    /**
     * Starts as whatever the constructor was given. Only setIschecked and toggle change it
     * afterwards.
     */
    private boolean ischecked;
    private String drivername;
    private String company;
    private String quoted;//报价
    private String quotedsubsidy;//报价补助
    private String carimg;
    private String carband;
    private String prid;
    private String carid;
    /**
     * A string here, unlike the int seat in CarSelect.
     */
    private String seat;

    public String getDrivername() {
        return drivername;
    }

    public void setDrivername(String drivername) {
        this.drivername = drivername;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getQuoted() {
        return quoted;
    }

    public void setQuoted(String quoted) {
        this.quoted = quoted;
    }

    public String getCarimg() {
        return carimg;
    }

    public void setCarimg(String carimg) {
        this.carimg = carimg;
    }

    /**
     * Read accessor for the flag, named without a get or is prefix.
     */
    public boolean ischecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

    public String getPrid() {
        return prid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    /**
     * Inverts the flag, so two calls restore the original state.
     */
    public void toggle() {
        ischecked = !ischecked;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public String getQuotedsubsidy() {
        return quotedsubsidy;
    }

    public void setQuotedsubsidy(String quotedsubsidy) {
        this.quotedsubsidy = quotedsubsidy;
    }
}
