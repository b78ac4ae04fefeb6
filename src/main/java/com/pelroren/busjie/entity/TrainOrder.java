/*
 * Immutable holder for one city name, fixed in the constructor and read by getCityName.
 */
package com.pelroren.busjie.entity;

/**
 * 有火车站或飞机场的一个城市（utils.DataUtils 的城市列表中的一项）。
 */
public class TrainOrder {
    private final String cityName;

    public TrainOrder(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }
}
