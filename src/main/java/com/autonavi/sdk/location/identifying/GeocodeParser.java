/*
 * Turns a geocoding JSON response into a GeocodeResult built from the first entry of geo_results:
 * its coordinates are projected with Projection.LatLongToPixels and wrapped, with the formatted
 * address and city name, in a POI.
 */
package com.autonavi.sdk.location.identifying;

import com.autonavi.common.URLBuilder;
import com.autonavi.common.model.GeoPoint;
import com.autonavi.common.model.POIFactory;
import com.autonavi.sdk.location.Projection;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeocodeParser implements URLBuilder.ResultParser<GeocodeResult> {

    public GeocodeResult parse(JSONObject source) {
        GeocodeResult result = null;
        try {
            result = new GeocodeResult();
            JSONArray gcs = source.getJSONArray("geo_results");
            // An empty array returns a result whose poi stays null.
            if (gcs != null && gcs.length() > 0) {
                JSONObject item = gcs.getJSONObject(0);
                Double lat = item.getDouble("latitude");
                Double lon = item.getDouble("longitude");
                GeoPoint gp = Projection.LatLongToPixels(lat, lon, 20);
                result.poi = POIFactory
                        .createPOI(
                                item.getString("formattedaddress"), gp);
                result.poi.setCityName(item.getString("cityname"));
            }
        } catch (Throwable e) {
            // A missing key or other failure nulls the result, which becomes the RuntimeException
            // below.
            result = null;
        }
        if (result == null) {
            throw new RuntimeException("GeocodeParser parse error ");
        }
        return result;
    }

}
