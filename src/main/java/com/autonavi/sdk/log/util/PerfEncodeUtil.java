/*
 * Gathers timing records from comma-separated text files under autonavi/profile on external
 * storage. It packs them, with device identifiers, into a binary file, zips that file and POSTs
 * the zip to a log collector. uploadPerformanceTask runs upLoadPerformance on a background thread.
 * That method calls writeBinaryFile, which embeds the JSON built by parseFileToJason, then
 * compressFile, then streams the zip over HTTP. Afterwards the profile files, the binary file and
 * the zip are deleted whatever the outcome. Failures are caught and printed or dropped rather than
 * passed to the caller.
 */
package com.autonavi.sdk.log.util;

import android.os.Environment;

import com.autonavi.common.impl.DebugLog;
import com.autonavi.minimap.net.NetworkParam;
import com.autonavi.plugin.PluginManager;
import com.autonavi.sdk.util.Convert;
import com.autonavi.sdk.util.DeviceInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class PerfEncodeUtil {

	private static final String LOG_VERSION = "MARIO-2.0";
	private static final String LOG_PROTOCAL = "protocol version";
	private static final String LOG_DIU = "diu";
	private static final String LOG_DIU2 = "diu2";
	private static final String LOG_DIU3 = "diu3";
	private static final String LOG_DIV = "div";
	private static final String LOG_DIC = "dic";
	private static final String LOG_CIFA = "cifa";
	private static final String LOG_PARA = "Para";
	private static final String LOG_DIP = "dip";
	/**
	 * Chunk size in bytes for copying each file into the zip in compressFile.
	 */
	private static final int BUF_SIZE = 1024;
	/**
	 * The binary record is written under this name at the root of external storage, then zipped
	 * and deleted after each upload attempt.
	 */
	private static final String BINARY_FILE = "test.file";
	private static final String PERFORMANCE_ZIP_FILE = "perfUpload.zip";
	private static final String PERFORMANCE_URL = "http://log.example/aos_performance";
    private static final String TEST_PERFORMANCE_URL = "http://log.testing.example/collector/client/performance";
    /**
     * Holds the last upload thread started, so a new one is created only after it has finished.
     */
    private static Thread upPerformanceThread;
	
    /**
     * Returns at once without waiting; a call made while an earlier upload thread is still alive
     * does nothing.
     */
    public static void uploadPerformanceTask() {
    	if(upPerformanceThread == null || !upPerformanceThread.isAlive()) {
    		upPerformanceThread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						upLoadPerformance();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
    		upPerformanceThread.start();
    	}
    }
    
    /**
     * Nothing is sent unless a non-empty zip exists, so a failed write or compression ends in
     * cleanup only.
     */
    private static void upLoadPerformance() {
		URL url = null;
		HttpURLConnection conn = null;
		OutputStream os = null;
		FileInputStream fis = null;
		File zipFile = null;
		File perfFile = null;
		try {
			// Must run first: compressFile reads the file this leaves at sdPath/test.file. Any
			// error there is swallowed, so the zip check below decides whether anything is sent.
			writeBinaryFile();
			String sdPath = Environment.getExternalStorageDirectory().getPath();
			String zipFileName = sdPath + "/" + PERFORMANCE_ZIP_FILE;
			perfFile = new File(sdPath, BINARY_FILE);
			compressFile(zipFileName, perfFile);
			zipFile = new File(zipFileName);
			// Returning here still runs the finally block, so leftover files are deleted even when
			// nothing is uploaded.
			if(!zipFile.exists() || zipFile.length() == 0) {
				return;
			}
			// DebugLog.isDebug() selects the test collector endpoint instead of the production
			// one.
			url = new URL(DebugLog.isDebug() ? TEST_PERFORMANCE_URL : PERFORMANCE_URL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			// Connecting and reading each time out after 5000 ms; a timeout throws into the catch
			// below, and the cleanup in finally still runs.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			// The request body is the raw zip bytes, not form data.
			conn.setRequestProperty("Content-Type", "zip");
			os = conn.getOutputStream();
			fis = new FileInputStream(zipFile);
			byte[] buffer = new byte[1024];
			int len = 0;
			// Copies the zip in 1024-byte chunks; read returns -1 at end of file, which ends the
			// loop.
			while((len = fis.read(buffer, 0, 1024)) > 0) {
				os.write(buffer, 0, len);
			}
			os.flush();
			os.close();
			// Asking for the response code waits for the server's reply, so the exchange is
			// complete before the finally block deletes the files.
			int responseCode = conn.getResponseCode();
			String uploadFileStatus = conn.getHeaderField("uploadstatus");
			if (responseCode != HttpURLConnection.HTTP_OK) {
				String errorMsg = conn.getHeaderField("errormessage");
			} 
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			// Cleanup runs on success, early return and failure alike, so records from a failed
			// upload are discarded rather than kept for a retry.
			deletePerfFile();
			if(fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// perfFile is still null only if an exception came before it was assigned, for example
			// from writeBinaryFile's caller path or the storage lookup.
			if(perfFile != null && perfFile.exists()) {
				perfFile.delete();
			}
			if(zipFile != null) {
				zipFile.delete();
			}
			if(conn != null) {
				conn.disconnect();
			}
		}
	}
	
    /**
     * Deletes each entry directly inside sdPath/autonavi/profile, the folder parseFileToJason
     * reads; the folder itself is kept.
     */
    private static void deletePerfFile() {
    	try {
			String sdPath = Environment.getExternalStorageDirectory().getPath();
			File dir = new File(sdPath + File.separator + "autonavi" + File.separator + "profile");
			if(dir.exists()) {
				File[] listFiles = dir.listFiles();
				// listFiles returns null when the path cannot be listed, and an empty folder has
				// nothing to delete.
				if(listFiles == null || listFiles.length == 0) {
					return;
				}
				for(File tmp : listFiles) {
					tmp.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	/**
	 * Writes each given file as one zip entry, named by the file's bare name, in argument order.
	 * Errors are swallowed, so callers must check the resulting zip file instead of relying on an
	 * exception.
	 */
	private static void compressFile(String zipFileName, File... list) {
		ZipOutputStream zos = null;
		int size = list.length;
		try {
			zos = new ZipOutputStream(new FileOutputStream(zipFileName, true));
			byte[] buf = new byte[BUF_SIZE];
			for(int i = 0; i < size; i++) {
				File file = list[i];
				BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
				ZipEntry zipEntry = new ZipEntry(file.getName());
				zos.putNextEntry(zipEntry);
				int iReaded = 0;
				while((iReaded = bis.read(buf, 0, BUF_SIZE)) > 0) {
					zos.write(buf, 0, iReaded);
				}
				zos.closeEntry();
				bis.close();
			}
			zos.flush();
		} catch (Throwable e) {
			// do nothing
		} finally {
			if(zos != null) {
				try {
					// Closing the zip stream also finishes the archive by writing its central
					// directory; without this the zip would be incomplete.
					zos.close();
				} catch (IOException e) {
					// do nothing
				}
			}
		}
	}
	
	/**
	 * start up time, life cycle time, module load time, network time ,etc..
	 */
	@SuppressWarnings("resource")
	public static void writeBinaryFile() {
		// Fields are written in a fixed order: version tag, diu, mac, isn, dic, the placeholder
		// cookie "Unknown", device info, then the profile JSON. A reader must parse them in that
		// same order, and the Convert helper chosen for each field decides its byte form.
		ByteArrayOutputStream bos = null;
		try {
			
			String sdPath = Environment.getExternalStorageDirectory().getPath();
			File logFile = new File(sdPath, BINARY_FILE);
			bos = new ByteArrayOutputStream();
	        bos.write(Convert.get1BString(LOG_VERSION));
	        String diu = NetworkParam.getDiu();
	        bos.write(Convert.get1BStringEnc(diu));
	        String mac = NetworkParam.getMac();
	        bos.write(Convert.get1BStringEnc(mac));
	        String isn = NetworkParam.getIsn();
	        bos.write(Convert.get1BStringEnc(isn));

	        String dic = NetworkParam.getDic();
	        bos.write(Convert.get1BString(dic));
	        String cookid = "Unknown";
	        bos.write(Convert.get1BString(cookid));
	        
	        String deviceInfo = DeviceInfo.getInstance(PluginManager.getApplication()).toString();
	        bos.write(Convert.get2BString(deviceInfo));
	        
	        // jsonString is null when parseFileToJason failed partway.
	        String jsonString = parseFileToJason();
	        byte[] bytesJson = Convert.get4BStringEnc(jsonString);
	        bos.write(bytesJson);
	        // writeTo replaces any earlier content of logFile. An exception anywhere above skips
	        // this line, so no new record is written.
	        bos.writeTo(new FileOutputStream(logFile));
	        bos.close();
		} catch (Throwable e) {
			
		} finally {
			if(bos != null) {
				try {
					bos.close();
				} catch (Throwable e) {
					
				}
			}
		}
	}

	/**
	 * Builds one JSON object with a key for each profile file that exists, each key holding an
	 * array of row objects. Missing files leave their key out, so an empty folder gives "{}". Any
	 * exception returns null instead of partial JSON.
	 */
	private static String parseFileToJason() {
		String jsonString = null;
		try {
			StringBuilder sb = new StringBuilder();
			String sdPath = Environment.getExternalStorageDirectory().getPath();
			sb.append(sdPath);
			sb.append("/autonavi/profile");
			JSONObject jsobj = new JSONObject();
			File listenerFile = new File(sb.toString(), "time_callback.txt");
			if(listenerFile.exists()) {
				JSONArray ja = new JSONArray();
				LineNumberReader lnr = new LineNumberReader(new FileReader(listenerFile));
				String line = null;
				while((line = lnr.readLine()) != null) {
					// the first line of each profile file is skipped
					if(lnr.getLineNumber() == 1) {
						continue;
					}
					// Example: the row "onResume, enter, 12" splits into three parts, and trimming
					// gives Callback onResume, State enter, Duration 12. A row with fewer parts
					// throws at the missing index, which ends the whole parse with null.
					String[] member = line.split(",");
					assert(member.length == 3);
					JSONObject obj = new JSONObject();
					obj.put("Callback", member[0].trim());
					obj.put("State", member[1].trim());
					obj.put("Duration", member[2].trim());
					ja.put(obj);
				}
				jsobj.put("time_callback", ja);
			}
			
			File lifecycleFile = new File(sb.toString(), "time_lifecycle.txt");
			if(lifecycleFile.exists()) {
				JSONArray ja = new JSONArray();
				LineNumberReader lnr = new LineNumberReader(new FileReader(lifecycleFile));
				String line = null;
				while((line = lnr.readLine()) != null) {
					if(lnr.getLineNumber() == 1) {
						continue;
					}
					String[] member = line.split(",");
					assert(member.length == 3);
					JSONObject obj = new JSONObject();
					obj.put("PageName", member[0].trim());
					obj.put("PageState", member[1].trim());
					obj.put("Duration", member[2].trim());
					ja.put(obj);
				}
				jsobj.put("time_lifecycle", ja);
			}
			
			File moduleFile = new File(sb.toString(), "time_module_load.txt");
			if(moduleFile.exists()) {
				JSONArray ja = new JSONArray();
				LineNumberReader lnr = new LineNumberReader(new FileReader(moduleFile));
				String line = null;
				while((line = lnr.readLine()) != null) {
					if(lnr.getLineNumber() == 1) {
						continue;
					}
					String[] member = line.split(",");
					// Module rows carry seven fields in fixed order, from module name through
					// create duration.
					assert(member.length == 7);
					JSONObject obj = new JSONObject();
					obj.put("ModuleName", member[0].trim());
					obj.put("LoadStartTime", member[1].trim());
					obj.put("IODuration", member[2].trim());
					obj.put("VerifyDuration", member[3].trim());
					obj.put("OdexDuration", member[4].trim());
					obj.put("LoadDuration", member[5].trim());
					obj.put("CreateDuration", member[6].trim());
					ja.put(obj);
				}
				jsobj.put("time_module_load", ja);
			}
			
			File networkFile = new File(sb.toString(), "time_network.txt");
			if(networkFile.exists()) {
				JSONArray ja = new JSONArray();
				LineNumberReader lnr = new LineNumberReader(new FileReader(networkFile));
				String line = null;
				while((line = lnr.readLine()) != null) {
					if(lnr.getLineNumber() == 1) {
						continue;
					}
					// The network, splash and page-startup files split on ", " (comma plus space)
					// rather than ",". A row written with bare commas would come through as one
					// field and then fail at index 1.
					String[] member = line.split(", ");
					assert(member.length == 10);
					JSONObject obj = new JSONObject();
					obj.put("EventSource", member[0].trim());
					obj.put("RequestUrl", member[1].trim());
					obj.put("Rate", member[2].trim());
					obj.put("TaskWaitDuration", member[3].trim());
					obj.put("RequestDuration", member[4].trim());
					obj.put("ReceiveDuration", member[5].trim());
					obj.put("PrepareDuration", member[6].trim());
					obj.put("CallBackDuration", member[7].trim());
					obj.put("CachePrepareDuration", member[8].trim());
					obj.put("CacheCallBackDuration", member[9].trim());
					ja.put(obj);
				}
				jsobj.put("time_network", ja);
			}
			
			File splashFile = new File(sb.toString(), "time_splash.txt");
			if(splashFile.exists()) {
				JSONArray ja = new JSONArray();
				LineNumberReader lnr = new LineNumberReader(new FileReader(splashFile));
				String line = null;
				while((line = lnr.readLine()) != null) {
					if(lnr.getLineNumber() == 1) {
						continue;
					}
					String[] member = line.split(", ");
					assert(member.length == 3);
					JSONObject obj = new JSONObject();
					obj.put("InitDuration", member[0].trim());
					obj.put("SplashInitDuration", member[1].trim());
					obj.put("WaitNextPageDuration", member[2].trim());
					ja.put(obj);
				}
				jsobj.put("time_splash", ja);
			}
			
			File startUpFile = new File(sb.toString(), "time_page_startup.txt");
			if(startUpFile.exists()) {
				JSONArray ja = new JSONArray();
				LineNumberReader lnr = new LineNumberReader(new FileReader(startUpFile));
				String line = null;
				while((line = lnr.readLine()) != null) {
					if(lnr.getLineNumber() == 1) {
						continue;
					}
					String[] member = line.split(", ");
					assert(member.length == 3);
					JSONObject obj = new JSONObject();
					obj.put("PageName", member[0].trim());
					obj.put("StartTime", member[1].trim());
					obj.put("Duration", member[2].trim());
					ja.put(obj);
				}
				jsobj.put("time_page_startup", ja);
			}
			
			// Serialized once, after all six files are processed, so the result either contains
			// every existing file or the method returns null.
			jsonString = jsobj.toString();
		} catch(Throwable e) {
			e.printStackTrace();
		} 
		return jsonString;
	}
	
}
