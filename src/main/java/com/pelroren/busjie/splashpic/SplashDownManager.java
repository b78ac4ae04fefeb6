/*
 * Downloads the first picture of each stored splash event into a splash directory on external
 * storage and reports which files are complete. startDown reads the "splashevents" JSON that
 * EventJsonUtil saves and skips each event whose file id_MD5(url)finish already exists. It passes
 * the rest to CC.get with a DownPicListener, which saves under the name without the suffix and
 * then renames the file with "finish" appended. loadSplashPath and getFinishFilesName look only
 * for names carrying that suffix, so unfinished downloads are never reported.
 */
package com.pelroren.busjie.splashpic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.autonavi.common.Callback;
import com.autonavi.minimap.util.MD5Util;
import com.pelroren.common.CC;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.common.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;

public class SplashDownManager {
	private static SplashDownManager instance = null;
	public String mPicDirsPath;
	Context mContext;
	String childPath = "/autonavi/splash";
	/**
	 * mPicDirsPath stays null when no external storage path is available; startDown then returns
	 * before requesting any download.
	 */
	public SplashDownManager(Context context) {
		mContext = context.getApplicationContext();
		String sdCardPath = FileUtil.getExternalStroragePath(context);
		if(sdCardPath != null){
			File picDirsPath = new File(sdCardPath, childPath);
			if (!picDirsPath.exists()) {
				picDirsPath.mkdirs();
			}
			mPicDirsPath = picDirsPath.getAbsolutePath();
		} else {
			mPicDirsPath = null;
		}
	}
	
	/**
	 * The context of the first call decides the directory; contexts passed on later calls are
	 * ignored.
	 */
	public static SplashDownManager getInstance(Context context){
		if (instance == null) {
			instance = new SplashDownManager(context);
		}
		return instance;
	}
	
	/**
	 * Returns the absolute path only when the "finish" file for this id and URL exists, otherwise
	 * null.
	 */
	public String loadSplashPath(final String id, String picUrl) {
		String tempFileName = id + "_"
		        + MD5Util.getStringMD5(picUrl) + "finish";
		File dest = new File(mPicDirsPath, tempFileName);
		if (dest.exists()) {
			return dest.getAbsolutePath();
		}
		return null;
	}
	
	/**
	 * Returns null, not an empty list, when the directory cannot be listed, for example because it
	 * does not exist.
	 */
	public ArrayList<String> getFinishFilesName(){
		String picDirsPath = FileUtil.getExternalStroragePath(mContext)
		        + "/autonavi/splash/";
		File path = new File(picDirsPath);
		File[] files = path.listFiles();
		ArrayList<String> filesName = new ArrayList<String>();
		if (files == null) {
			return null; 
		}
		for(File f : files){
			if(f.getName().contains("finish"))
				filesName.add(f.getName());
		}
		return filesName;
	}
	
	public void startDown(){
		try{
			SharedPreferences sp = mContext.getSharedPreferences(
			        "SharedPreferences", 0);
			String eventStr = sp.getString("splashevents", "");
			if (TextUtils.isEmpty(eventStr)) {
				return;
			}
			
			ArrayList<EventItem> events = EventJsonUtil.getEventsFromJson(eventStr);
			ArrayList<String> finishNames = getFinishFilesName(); 
			for(EventItem item : events){
				PictureItem picItem = item.pics.get(0);
				String tempFileName = item.id + "_" + MD5Util.getStringMD5(picItem.picUrl);
				// A file still downloading or left unfinished lacks the suffix, so it fails this
				// check and is requested again.
				if(finishNames != null && finishNames.contains(tempFileName + "finish")){
					// do nothing 
				} else {
					// 下载就行
					if (mPicDirsPath != null) {
						File dest = new File(mPicDirsPath, tempFileName);
						DownPicListener listener = new DownPicListener(dest);
						CC.get(listener, picItem.picUrl);
					} else {
						return;
					}
				}
			}
		} catch (Exception e) {
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
	}
	

	/**
	 * 下载数据回调
	 */
	private static class DownPicListener implements Callback<File>,
	        Callback.ProgressCallback {
		/**
		 * Save path handed to the downloader through getSavePath; the completed file is renamed to
		 * this path plus "finish".
		 */
		File dest;

		public DownPicListener(File dest) {
			this.dest = dest;
		}

		@Override
		public void onStart() {

		}

		@Override
		public void onLoading(long total, long current) {

		}

		@Override
		public String getSavePath() {
			return dest.getAbsolutePath();
		}

		@Override
		public void onCancelled() {

		}

		@Override
		public void error(Throwable throwable, boolean isOnCallback) {

		}

		@Override
		public void callback(File file) {
			try{
				if (!file.exists()) {
					return;
				}
	
				File destFile = new File(dest.getAbsolutePath() + "finish");// 把下载完的文件修改 为 后缀finish
				// If the rename fails, the file keeps its plain name and startDown requests it
				// again on a later run.
				file.renameTo(destFile);
			} catch (Exception e) {
				CatchExceptionUtil.normalPrintStackTrace(e);
			}
		}
	}
}
