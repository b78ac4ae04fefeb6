/*
 * Holds one vehicle-and-driver record as public fields; toString writes them as brace-delimited
 * key:value text with every value quoted, the int fields cartype and driverstar included.
 */
package com.pelroren.order.mode;

import java.io.Serializable;

public class DriverInfo implements Serializable {		
	public String busheadurl;
	public String busnumber;
	public String price;
	public String seatnumber;
	public String carmodel;
	public int cartype;
	public String driverheadurl;
	public String drivername;
	public String driverage;
	public int driverstar;
	public String did;
	
	@Override
	public String toString() {
		// String concatenation prints null fields as the text null inside the quotes.
		return "{busheadurl:\""+busheadurl+"\",busnumber:\""+busnumber+"\",price:\""+price+"\",seatnumber:\""+seatnumber+"\",carmodel:\""+carmodel+
				"\",cartype:\""+cartype+"\",driverheadurl:\""+driverheadurl+"\",drivername:\""+drivername+"\",driverage:\""+
				driverage+"\",driverstar:\""+driverstar+"\",did:\""+did+"\"}";
	}
}
