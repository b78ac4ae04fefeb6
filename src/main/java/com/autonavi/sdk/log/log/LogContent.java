/*
 * Builds one log record holding page, button, touch position, step id and an optional parameter,
 * and writes it as a binary record. Each record is stamped at construction with the milliseconds
 * elapsed since a fixed start instant. The session id and the start instant are static, so all
 * records share them, and the session id written is whatever setSessionId last stored.
 */
package com.autonavi.sdk.log.log;

import android.content.Context;
import android.util.Log;

import com.autonavi.common.impl.DebugLog;
import com.autonavi.sdk.util.CommonUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogContent {

	private static long sessionid = 0;
	private static long beginTime = 0;
	private int page = 0;
	private int btn = 0;
	private long time = 0;
	private long stepid = 0;
	private int x = 0;
	private int y = 0;
	private String param = null;

	public LogContent() {
		initTime();
	}

	public LogContent(int page, int btn) {
		initTime();
		this.page = page;
		this.btn = btn;
	}

	/**
	 * The start instant is parsed only on the first construction, in the default locale; if
	 * parsing fails, beginTime stays 0 and time becomes plain epoch milliseconds.
	 */
	private void initTime() {
		if (beginTime == 0) {
			Date date = new Date();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
			Date next;

			try {
				next = simpleDateFormat.parse("2011-01-01 00:00:00:000");
				beginTime = next.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		Date now = new Date();
		time = now.getTime() - beginTime;
	}

	public static void setSessionId(long id) {
		sessionid = id;
	}

	public void setStepId(long id) {
		this.stepid = id;
	}

	public long getStepId() {
		return this.stepid;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setBtn(int btn) {
		this.btn = btn;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setParam(String param) {
		this.param = param;
	}

	/**
	 * Replaces the file's contents with a big-endian record. It holds 40 fixed bytes (two ints,
	 * three longs, two ints), then a 2-byte length and the encoded param bytes, or a zero length
	 * when encode returns null. Errors are printed and swallowed.
	 */
	public void writeBodyToFile(File target, Context ctx) {
		if (DebugLog.isDebug())
			Log.d("LogRecoder", "new:" + this.toString());
		DataOutputStream out = null;
		try {
			if (!target.exists()) {
				target.createNewFile();
			}

			out = new DataOutputStream(new FileOutputStream(target));

			out.writeInt(page);
			out.writeInt(btn);
			out.writeLong(time);
			out.writeLong(sessionid);
			out.writeLong(stepid);
			out.writeInt(x);
			out.writeInt(y);
			byte[] p = CommonUtil.encode(param);
			if (p != null) {
				out.writeShort(p.length);
				out.write(p);
			} else {
				out.writeShort(0);
			}

			out.close();
			out = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return "page=" + page + ":" + "button=" + btn + ":" + "time=" + time
				+ ":" + "sessionid=" + sessionid + ":" + "x=" + x + ":" + "y="
				+ y + ":" + "param=" + param;
	}

	public long getSessionid() {
		return sessionid;
	}
}
