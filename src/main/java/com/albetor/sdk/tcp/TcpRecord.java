/*
 * Writes one tab-separated line per TCP connection event to a file whose path comes from the
 * session's file configuration. The caller creates a Mark when an event starts, which records
 * host, port, SDK flag, action and the start time. The caller then sets status and content length
 * on it and passes it to add. add measures the time since the Mark was created, makes sure the
 * file exists, and appends the line with the session's device info, app info and running state.
 */
package com.albetor.sdk.tcp;

import android.util.Log;

import com.albetor.sdk.record.RecordWriter;
import com.albetor.sdk.proxy.ProxySession;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class TcpRecord {

	private static final String EMPTY = "";

	private static final String SEPARATOR = "\t";

	private final ProxySession session;
	private final RecordWriter writer;
	private final String logPath;

	/**
	 * The record path is read once here and fixed for this instance; add appends to that same path
	 * directly.
	 */
	public TcpRecord(ProxySession session) {
		this.session = session;
		this.logPath = session.getFileConfig().getTcpRecordPath();
		this.writer = new RecordWriter(session ,logPath);
		this.writer.init();
	}

	/**
	 * Per-event data that stays mutable after construction; status and content length read 0 until
	 * set.
	 */
	public static class Mark {

		private final String host;
		private final int port;
		private final boolean enableSdk;
		private final String action;
		/**
		 * Holds the creation time in epoch milliseconds rather than a duration; add subtracts it
		 * from the current time.
		 */
		private final long totalTime;
		private int contentLength;
		private int status;
		private long timestamp;


        public Mark(String host, int port, boolean enableSdk, String action) {
            this.host = host;
            this.port = port;
            this.enableSdk = enableSdk;
            this.action = action;
			this.totalTime = System.currentTimeMillis();
        }
        
        public long getTimestamp() {
            return timestamp;
        }

		public long getTotalTime() {
			return totalTime;
		}

		public int getStatus() {
			return status;
		}

		public void setResponseStatus(boolean success) {
			// 0 means success and -1 failure, so an unset status looks like success.
			this.status = success? 0:-1;
		}

		public void setContentLength(int length) {
			this.contentLength = length;
		}

		public String getAction() {
			return action;
		}

		public String getHost() {
			return host;
		}

		public int getPort() {
			return port;
		}

		public int getContentLength() {
			return contentLength;
		}

		public boolean isEnableSdk() {
			return enableSdk;
		}

	}
	
	private String formatRecord(long time, long totalTime, Mark mark) {
		ProxySession session = this.session;
		StringBuffer sb = new StringBuffer();
        String deviceInfo = session.getDevice().getInfo();
                String appInfo = session.getApp().getInfo();
        sb.append(time).append(SEPARATOR)
        .append(mark.getHost()).append(":").append(mark.getPort()).append(SEPARATOR)
        .append(mark.getAction()).append(SEPARATOR)
        .append(mark.getStatus()).append(SEPARATOR)
        .append(mark.isEnableSdk() ? "Y" : "N").append(SEPARATOR)
        .append(session.isRunning() ? "T" : "F").append(SEPARATOR)
        .append(totalTime).append(SEPARATOR)
        .append(mark.getContentLength()).append(SEPARATOR)
        .append(deviceInfo).append(SEPARATOR)
                .append(appInfo)
        .append("\n");
		
		return sb.toString();
	}
	
	/**
	 * Returns true when the file already exists or was just created; if creation fails or throws,
	 * returns false and add skips the record.
	 */
	private static boolean ensureFileExists(String path) {
		boolean result = true;
		File logFile = new File(path);
		if(!logFile.exists()){
			result = false;
			try {
				result = logFile.createNewFile();
			} catch (IOException e) {
			}
		}
		return result;
	}

	public void add(Mark mark) {
		long time = System.currentTimeMillis();
		// Elapsed milliseconds since the Mark was built, e.g. created at 1000 and added at 1250
		// gives 250; a zero start time falls back to the absolute time.
		long totalTime = mark.getTotalTime() != 0 ? time - mark.getTotalTime() : time;
		final String path = logPath;
	    if(!ensureFileExists(path)){
	    	Log.i(EMPTY,"log not exists");
	    	return;
	    }
		try {
            ProxySession session = this.session;
            StringBuffer sb = new StringBuffer();
            String deviceInfo = session.getDevice().getInfo();
            String appInfo = session.getApp().getInfo();
            // Columns in order: time, host:port, action, status, Y/N SDK flag, T/F session
            // running, elapsed ms, content length, device info, app info.
            sb.append(time).append(SEPARATOR)
                    .append(mark.getHost()).append(":").append(mark.getPort()).append(SEPARATOR)
                    .append(mark.getAction()).append(SEPARATOR)
                    .append(mark.getStatus()).append(SEPARATOR)
                    .append(mark.isEnableSdk() ? "Y" : "N").append(SEPARATOR)
                    .append(session.isRunning() ? "T" : "F").append(SEPARATOR)
                    .append(totalTime).append(SEPARATOR)
                    .append(mark.getContentLength()).append(SEPARATOR)
                    .append(deviceInfo).append(SEPARATOR)
                    .append(appInfo)
                    .append("\n");
                    String record = sb.toString();
                    // Append mode adds one line per call; any I/O failure below is swallowed and
                    // the record is dropped.
                    FileOutputStream fos  = new FileOutputStream(path,true);
                    fos.write(record.getBytes("UTF-8"));
                    fos.flush();
                    fos.close();
                
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
	}

}
