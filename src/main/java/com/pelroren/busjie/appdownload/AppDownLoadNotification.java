/*
 * Shows and updates one status bar notification for an app download, keyed by the id given to the
 * constructor. setUpNotification must run first: it fetches the NotificationManager and builds the
 * notification with its progress layout, and loadingUpdate, finishUpdate and errorUpdate do
 * nothing until that notification exists. The same id is both the notification id and the
 * PendingIntent request code, so each call replaces the earlier notification and its click intent
 * instead of adding another. cancelNotify removes it.
 */
package com.pelroren.busjie.appdownload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.pelroren.busjie.R;
import com.pelroren.map.activity.NewMapActivity;

import java.io.File;

/**
 * <p>
 * 应用更新模块的状态栏
 * </p>
 */
public class AppDownLoadNotification {

	/**
	 * Ids a caller can pass to the constructor; they differ by one, so downloads using different
	 * ids get separate notifications.
	 */
	public static final int NOTIFY_GUID_APP = 0;
	public static final int NOTIFY_UPGRADE_AMAP = NOTIFY_GUID_APP + 1;
	public static final int NOTIFY_SPLASH_APP = NOTIFY_GUID_APP + 2;
	
	/**
	 * Prefix of the action that errorUpdate sets; the id is appended, e.g. id 1 gives
	 * "appDownloadfail1", so the opened activity can tell which download failed.
	 */
	public static final String APPDOWNLOAD_FAIL = "appDownloadfail";

	Notification mNotification;
	private NotificationManager mNotificationManager;
	private int mId = 0;

	private Context context;
	
	/**
	 * Time of the last progress refresh in milliseconds; it starts at zero, so the first
	 * loadingUpdate always passes the one second check.
	 */
	private long time = 0L;
	
	private String appName ; //应用名称

	/**
	 * 更新notification状态栏
	 * 
	 * @param context
	 * @param appName
	 *            应用名称
	 * @param id
	 *            通知ID
	 */
	public AppDownLoadNotification(Context context,String appName,int id) {
		this.context = context;
		this.appName = appName;
		this.mId = id;
	}

	/*
	 * 设置状态栏，并改变进度值
	 */
	public void setUpNotification(int process) {
		if (mNotificationManager == null)
			mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.downapp;
		CharSequence tickerText;
		// Values from 0 to 99 count as started, and 100 or more as finished.
		if (process < 100)
			tickerText = appName + "开始下载";
		else
			tickerText = appName + "下载完成";

		long when = System.currentTimeMillis();
		// create the notification
		mNotification = new Notification(icon, tickerText, when);

		// Ongoing, so the user cannot swipe it away while the download runs.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;

		mNotification.contentView = new RemoteViews(context.getPackageName(),
				R.layout.notification_appdownload);
		mNotification.contentView.setProgressBar(R.id.progressbar, 100,
				process, false);

		// set up intent fired when notification is clicked
		Intent intent = new Intent(context, NewMapActivity.class);
		// With request code mId and FLAG_UPDATE_CURRENT, an existing pending intent for this id is
		// updated rather than duplicated.
		PendingIntent pendIntent = PendingIntent.getActivity(context, mId,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		mNotification.contentIntent = pendIntent;
		mNotificationManager.notify(mId, mNotification);
	}

	/*
	 * 改变进度
	 */
	public void loadingUpdate(double process) {
		// The fraction is dropped, so 57.9 draws as 57.
		int p = (int) process;
		// Calls within 1000 ms of the last refresh are ignored, so the notification is not
		// reposted for every progress step.
		if (System.currentTimeMillis() - time > 1000 && mNotification != null) {
			time = System.currentTimeMillis();
			mNotification.contentView.setProgressBar(R.id.progressbar, 100,
					p, false);

			// set up intent fired when notification is clicked
			Intent intent = new Intent(context,
					NewMapActivity.class);
			PendingIntent pendIntent = PendingIntent.getActivity(context,
					mId, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			mNotification.contentIntent = pendIntent;
			if (mNotificationManager != null)
				mNotificationManager.notify(mId, mNotification);
		}
	}

	/*
	 * 下载完成
	 */
	public void finishUpdate(File apkfile) {
		if (mNotification != null) {
			// Auto cancel replaces the ongoing flag, so tapping the finished notification also
			// dismisses it.
			mNotification.flags = Notification.FLAG_AUTO_CANCEL;
			// Dropping the progress layout lets the title and text set below show instead.
			mNotification.contentView = null;

			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			// The package archive type makes the view intent open the installer for the downloaded
			// file.
			intent.setDataAndType(Uri.fromFile(apkfile),
					"application/vnd.android.package-archive");

			PendingIntent pendIntent_finish = PendingIntent.getActivity(
					context, mId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			mNotification.setLatestEventInfo(context, appName, "下载完成，点击后安装",
					pendIntent_finish);
			if (mNotificationManager != null)
				mNotificationManager.notify(mId, mNotification);
		}

	}

	/*
	 * 清除notify
	 */
	public void cancelNotify() {
		if (mNotificationManager != null) {
			mNotificationManager.cancel(mId);
		}

	}
	
	
	/**
	 * 下载运行中出错
	 * @param process
	 */
	public void errorUpdate(int process) {
		if (mNotification != null) {
			// 设置状态栏重新下载按钮
			Intent erroIntent = new Intent(context,
                    NewMapActivity.class);
			// The different action also makes this pending intent distinct from the one that opens
			// the map activity during download.
			erroIntent.setAction(APPDOWNLOAD_FAIL + String.valueOf(mId));
			PendingIntent errocCntentIntent = PendingIntent.getActivity(
					context, mId, erroIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			mNotification.setLatestEventInfo(context, appName, "下载失败，点击后重试",
					errocCntentIntent);
			
			if(mNotificationManager != null)
				mNotificationManager.notify(mId, mNotification);
		}
	}

}
