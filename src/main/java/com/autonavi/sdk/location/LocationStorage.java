/*
 * Declares stored location values as getter and setter pairs over KeyValueStorage; annotations
 * give each getter's default, with latitude and longitude held as strings.
 */
package com.autonavi.sdk.location;

import com.autonavi.common.KeyValueStorage;

public interface LocationStorage extends KeyValueStorage<LocationStorage> {
    @DefaultValue(jsonValue = "39.988334")
    String getLatitude();

    void setLatitude(String value);

    @DefaultValue(jsonValue = "116.475022")
    String getLongitude();

    void setLongitude(String value);

    @DefaultValue(500.0)
    float getAccuracy();

    void setAccuracy(float accuracy);

    @DefaultValue(0)
    String getAltitude();

    void setAltitude(String altitude);

    /**
     * 第一次使用永远返回false
     * <p>后面有正式的需要后才改为true
     */
    boolean isFistLocateCompleted();

    /**
     * Unlike the other getters, this flag has no default annotation.
     */
    void setFistLocateCompleted(boolean isComplete);
}
