/*
 * Serializable holder for a selected address, with public string fields that callers set directly
 * and that may stay null.
 */
package com.pelroren.busjie.data;

import java.io.Serializable;

public class MapSelectAdressInfo implements Serializable {
	/**
	 * The fixed id keeps serialized instances readable after class changes, as long as the value
	 * stays the same.
	 */
	private static final long serialVersionUID = -6143151645955967264L;
	public String mProvince;
    public String mCity;
    public String mAdress;
    public String mName;
    public String mDescript;
    public String mPostCode;
}
