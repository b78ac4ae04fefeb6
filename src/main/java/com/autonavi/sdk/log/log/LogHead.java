/*
 * Holds the identifier and version strings that head a log file and writes them, followed by three
 * Build fields, as a run of fields each prefixed by a one-byte length. The setters record each
 * string's byte length, and writeToFile writes a field only when that length is nonzero and the
 * string is set; otherwise it writes a lone 0 byte. readFromFile reads two length-prefixed strings
 * back into imei and version.
 */
package com.autonavi.sdk.log.log;

import android.content.Context;
import android.os.Build;

import com.autonavi.sdk.util.CommonUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class LogHead {

	private final String tag = "MARIO2.3";
	private byte imeiLen = 0;
	private byte diu2Len = 0;
	private byte diu3Len = 0;
	private byte dicLen = 0;
	private byte versionLen = 0;
	private byte dibvLen = 0;
	private String imei;
	private String diu2;
	private String diu3;
	private String version;
	private String dibv;
	private String dic;

	public LogHead() {
	}

	public void setVersion(String version, String dibv) {
		this.version = version;
		this.versionLen = (byte) this.version.getBytes().length;
		this.dibv = dibv;
		this.dibvLen = (byte) this.dibv.getBytes().length;
	}

	/**
	 * imei must be non-null because its length is taken unconditionally; a null diu2, diu3 or dic
	 * leaves its length at 0, so writeToFile emits a 0 byte for it.
	 */
	public void setImei(String imei, String diu2, String diu3, String dic) {
		this.imeiLen = (byte) imei.getBytes().length;
		this.imei = imei;
		if (diu2 != null) {
			this.diu2Len = (byte) diu2.getBytes().length;
		}
		this.diu2 = diu2;
		if (diu3 != null) {
			this.diu3Len = (byte) diu3.getBytes().length;
		}
		this.diu3 = diu3;
		if (dic != null) {
			this.dicLen = (byte) dic.getBytes().length;
		}
		this.dic = dic;
	}

	public void writeToFile(File target, Context ctx) {
		DataOutputStream out = null;

		try {
			if (!target.exists()) {
				target.createNewFile();
			}

			out = new DataOutputStream(new FileOutputStream(target));

			// Field order is fixed: tag, imei, diu2, diu3, version, dibv, dic, model, device,
			// manufacturer.
			out.writeByte(tag.length());
			out.writeBytes(tag);

			byte[] im = CommonUtil.encode(imei);
			out.writeByte(im.length);
			out.write(im);

			if (diu2Len != 0 && diu2 != null) {
				byte[] d2 = CommonUtil.encode(diu2);
				out.writeByte(d2.length);
				out.write(d2);
			} else {
				out.writeByte(0);
			}

			if (diu3Len != 0 && diu3 != null) {
				byte[] d3 = CommonUtil.encode(diu3);
				out.writeByte(d3.length);
				out.write(d3);
			} else {
				out.writeByte(0);
			}

			// version, dibv and dic are written raw with writeBytes, one byte per char, while
			// encode is applied only to imei, diu2 and diu3.
			if (versionLen != 0 && version != null) {
				out.writeByte(versionLen);
				out.writeBytes(version);
			} else {
				out.writeByte(0);
			}

			if (dibvLen != 0 && dibv != null) {
				out.writeByte(dibvLen);
				out.writeBytes(dibv);
			} else {
				out.writeByte(0);
			}

			if (dicLen != 0 && dic != null) {
				out.writeByte(dicLen);
				out.writeBytes(dic);
			} else {
				out.writeByte(0);
			}

			if (Build.MODEL != null && Build.MODEL.length() > 0) {
				out.writeByte(Build.MODEL.length());
				out.writeBytes(Build.MODEL);
			} else {
				out.writeByte(0);
			}

			if (Build.DEVICE != null && Build.DEVICE.length() > 0) {
				out.writeByte(Build.DEVICE.length());
				out.writeBytes(Build.DEVICE);
			} else {
				out.writeByte(0);
			}

			if (Build.MANUFACTURER != null && Build.MANUFACTURER.length() > 0) {
				out.writeByte(Build.MANUFACTURER.length());
				out.writeBytes(Build.MANUFACTURER);
			} else {
				out.writeByte(0);
			}

			out.close();
			out = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the file by its name alone in the Context's private file storage, so target's
	 * directory is ignored; a read error is printed and can leave the fields partly set.
	 */
	public void readFromFile(File target, Context ctx) {
		try {
			DataInputStream in = new DataInputStream(
					ctx.openFileInput(target.getName()));
			imeiLen = in.readByte();
			byte[] t = new byte[imeiLen];
			in.read(t, 0, imeiLen);
			imei = new String(t);

			versionLen = in.readByte();
			byte[] v = new byte[versionLen];
			in.read(v, 0, versionLen);
			version = new String(v);

			in.close();
			in = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
