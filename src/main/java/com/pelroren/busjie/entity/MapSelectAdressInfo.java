package com.pelroren.busjie.entity;

/**
 * The address picked on the map: the fields of data.MapSelectAdressInfo plus the position
 * (lat/lon as strings, as sent to the server).
 */
public class MapSelectAdressInfo extends com.pelroren.busjie.data.MapSelectAdressInfo {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable when fields of this class
	 * change.
	 */
	private static final long serialVersionUID = 4129374012638395017L;
	public String lat;
	public String lon;

	/**
	 * These getters expose the parent's mAdress and mCity fields.
	 */
	public String getmAdress() {
		return mAdress;
	}

	public String getmCity() {
		return mCity;
	}
}
