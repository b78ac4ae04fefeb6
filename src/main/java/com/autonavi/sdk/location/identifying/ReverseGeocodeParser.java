/*
 * Maps a reverse-geocoding JSON object onto a ReverseGeocodeResult: address fields are copied as
 * strings and each poi_list entry becomes a POI with name, id and a GeoPoint.
 */
package com.autonavi.sdk.location.identifying;

import com.autonavi.common.URLBuilder;
import com.autonavi.common.model.GeoPoint;
import com.autonavi.common.model.POI;
import com.autonavi.common.model.POIFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReverseGeocodeParser implements URLBuilder.ResultParser<ReverseGeocodeResult> {

    public ReverseGeocodeResult parse(JSONObject source) {
        ReverseGeocodeResult result = null;
        try {
            result = new ReverseGeocodeResult();
            // optString yields an empty string for absent keys, so these fields are never null.
            result.position = source.optString("pos");
            result.province = source.optString("province");
            result.city = source.optString("city");
            result.districtCode = source.optString("adcode");
            result.district = source.optString("district");
            result.description = source.optString("desc");
            // The cityadcode key fills adCode, while adcode fills districtCode.
            result.adCode = source.optString("cityadcode");
            result.areacode = source.optString("areacode");
            // Without poi_list the list stays empty.
            if (source.has("poi_list")) {
                JSONArray array = source.getJSONArray("poi_list");
                if (array != null) {
                    int size = array.length();
                    if (size > 0) {
                        for (int n = 0; n < size; ++n) {
                            JSONObject t = array.getJSONObject(n);
                            double longitude = t.getDouble("longitude");
                            double latitude = t.getDouble("latitude");
                            POI poi = POIFactory
                                    .createPOI(t.getString("name"),
                                            new GeoPoint(longitude, latitude));
                            // Each entry needs longitude, latitude, name and poiid; a missing one
                            // throws.
                            poi.setId(t.getString("poiid"));
                            result.list.add(poi);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure, including one bad entry, discards the whole result and rethrows with
            // the cause's message.
            throw new RuntimeException("ReverseGeocodeParser error "
                    + e.getMessage());
        }
        return result;
    }
}
