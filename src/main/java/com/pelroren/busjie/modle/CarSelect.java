/*
 * Model for one car choice: id, name, seat count, car count, driver, image URL, car type and a
 * list of driver quotes. The five constructors each set a different subset of fields. Fields a
 * constructor skips keep their defaults, 0 or null, until a setter fills them. tocararray turns
 * the seat, count, id and cartype into a JSON-style object string.
 */
package com.pelroren.busjie.modle;

import java.util.LinkedList;

public class CarSelect {
    private int id;
    private String name;
    private int seat;
    private int count;
    private int driver;
    private String imgurl;
    private String cartype;
    /**
     * Null unless the last constructor or setDriverlist supplies it.
     */
    private LinkedList<MultiCarDrivers> driverlist;

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public LinkedList<MultiCarDrivers> getDriverlist() {
        return driverlist;
    }

    public void setDriverlist(LinkedList<MultiCarDrivers> driverlist) {
        this.driverlist = driverlist;
    }

    public CarSelect(int id, String name, int seat, int count) {
        this.id = id;
        this.name = name;
        this.seat = seat;
        this.count = count;
    }

    /**
     * Of the five constructors, only this one and the one after it set cartype.
     */
    public CarSelect(int id, String imgurl, String name, int seat, int count, String cartype) {
        this.id = id;
        this.imgurl = imgurl;
        this.name = name;
        this.seat = seat;
        this.count = count;
        this.cartype = cartype;
    }

    public CarSelect(int id, String name, int seat, int count, String cartype) {
        this.id = id;
        this.name = name;
        this.seat = seat;
        this.count = count;
        this.cartype = cartype;
    }

    public CarSelect(String imgurl, int id, String name, int seat, int count, int driver) {
        this.imgurl = imgurl;
        this.id = id;
        this.name = name;
        this.seat = seat;
        this.count = count;
        this.driver = driver;
    }

    public CarSelect(int id, String name, int seat, int count, int driver, LinkedList<MultiCarDrivers> driverlist) {
        this.id = id;
        this.name = name;
        this.seat = seat;
        this.count = count;
        this.driver = driver;
        this.driverlist = driverlist;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSeat() {
        return seat;
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDriver() {
        return driver;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setDriver(int driver) {
        this.driver = driver;
    }

    /**
     * Prints only name, seat and count.
     */
    @Override
    public String toString() {
        return "CarSelect{" +
                "name='" + name + '\'' +
                ", seat=" + seat +
                ", count=" + count +
                '}';
    }

    /**
     * Every value is written inside quotes, with id under the "cartype" key and cartype under
     * "carname". For example, seat 45, count 2, id 3 and cartype "bus" give
     * {"carseat":"45","carnum":"2","cartype":"3","carname":"bus"}. A null cartype comes out as the
     * text null in quotes.
     */
    public String tocararray() {
        return "{" +
                "\"carseat\":\"" + seat + "\"," +
                "\"carnum\":\"" + count + "\"," +
                "\"cartype\":\"" + id + "\"," +
                "\"carname\":\"" + cartype + "\"" +
                '}';
    }
}
