/*
 * Routes intents delivered from outside, such as push notification taps, into the activity's
 * fragment stack. dispatch is synchronized and handles only the push action constant. It clears
 * every fragment above the root, parses the push extra as JSON and, by its ptype field, adds the
 * order detail or order success fragment, first storing the raw push text in static fields of
 * NewMapActivity. Container access goes through getFragmentContainer, which yields null unless the
 * activity delegates a FragmentContainer; startFragment and removeAllFragmentsWithoutRoot then do
 * nothing. Other helpers read URI query parameters, open in-app plugin pages by action name
 * through CC.startFragment, or launch another app and fall back to a browser page.
 */
package com.pelroren.map.intent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.autonavi.minimap.net.NetworkParam;
import com.autonavi.sdk.util.JsonHelper;
import com.pelroren.busjie.MapApplication;
import com.pelroren.busjie.R;
import com.pelroren.busjie.widget.ProgressDlg;
import com.pelroren.common.CC;
import com.pelroren.common.utils.FileUtil;
import com.pelroren.common.utils.ToastHelper;
import com.pelroren.map.activity.NewMapActivity;
import com.pelroren.map.fragmentcontainer.FragmentContainer;
import com.pelroren.map.fragmentcontainer.NodeFragment;
import com.pelroren.map.fragmentcontainer.NodeFragmentBundle;
import com.pelroren.order.fragment.DriverOrderDetailFragment;
import com.pelroren.order.fragment.DriverOrderSucessInfoFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分发推送等外部传入的Intent
 */
public class DriverIntentController {

	/**
	 * Host activity; every container lookup, dialog and launch goes through it.
	 */
	private final Activity activity;
	private ProgressDlg mProgressDlg;
	/**
	 * volatile so that a task reference replaced on one thread is visible on others.
	 */
	private volatile DelayTask delayTask;

	public DriverIntentController(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 对外分发接口
	 * 
	 * @param intent
	 *            用户传入的意图
	 */
	public synchronized void dispatch(Intent intent) {

		// Intents that are null or carry no action are ignored.
		if (null == intent) {
			return;
		}
		final String action = intent.getAction();
		if (action == null) {
			return;
		}

		// 点击百度推送消息 打开App跳转到来源页面
		if (action.equals(INTENT_CALL_OWNER_BAIDU_PUSH)) {
			// The stack is cleared before parsing, so even a malformed payload leaves only the
			// root fragment.
			removeAllFragmentsWithoutRoot();
			final String strJsonPush = intent
					.getStringExtra(INTENT_CALL_BAIDU_PUSH_DATA);
			// 尝试按照百度推送来做意图分发
			try {
				// A null extra becomes an empty string, which the JSONObject constructor rejects
				// with a JSONException caught below. ptype 1 adds the order detail fragment, ptype
				// 5 adds the order success info fragment, and any other value adds nothing.
				switch (JsonHelper.getJsonInt(new JSONObject(strJsonPush == null ? "" : strJsonPush),
						"ptype")) {
				case 1:
					skipOrderDetail(strJsonPush);// 跳转到订单详情界面
					break;
				case 5:
					skipTravelDetail(strJsonPush);// 跳转到订单成功信息界面
					break;
				}
			} catch (JSONException e) {
				// Parse errors are only logged; the cleared stack stays as it is.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Push Notification划出 跳转到Order详情
	 * 
	 * @param data 推送内容
	 */
	private void skipOrderDetail(String data) {
		NodeFragmentBundle bd = new NodeFragmentBundle();
		// The push flag and raw JSON go into static fields rather than the empty bundle, so a
		// later push overwrites them.
		NewMapActivity.isbaiduPush = true;
		NewMapActivity.mPushContent = data;
		startFragment(DriverOrderDetailFragment.class, bd);
	}

	/**
	 * Push Notification划出 跳转到订单成功信息
	 * 
	 * @param data 推送内容
	 */
	private void skipTravelDetail(String data) {
		NodeFragmentBundle bd = new NodeFragmentBundle();
		NewMapActivity.isbaiduPush = true;
		NewMapActivity.mPushContent = data;
		startFragment(DriverOrderSucessInfoFragment.class, bd);
	}

	private FragmentContainer getFragmentContainer() {
		FragmentContainer fc = null;
		// Null when the activity does not delegate a container; callers check for it.
		if ((activity instanceof FragmentContainer.FragmentContainerDelegater)) {
			FragmentContainer.FragmentContainerDelegater planTravelActivity = (FragmentContainer.FragmentContainerDelegater) activity;
			fc = planTravelActivity.getFragmentContainer();
		}
		return fc;
	}

	private NodeFragment getTopFragment() {
		NodeFragment nodeFragment = null;
		FragmentContainer fc = getFragmentContainer();
		if (fc != null) {
			Fragment f = fc.getLastFragment();
			if (f instanceof NodeFragment) {
				nodeFragment = (NodeFragment) f;
			}
		}

		return nodeFragment;
	}

	private void startFragment(Class<? extends NodeFragment> clazz) {
		startFragment(clazz, null);
	}

	private void startFragment(Class<? extends NodeFragment> clazz,
			NodeFragmentBundle extraData) {
		FragmentContainer fc = getFragmentContainer();
		if (fc != null) {
			fc.addFragment(clazz, extraData, -1, true, false);
		}
	}

	/**
	 * 移除除了根以外所有的Fragment
	 */
	private void removeAllFragmentsWithoutRoot() {
		FragmentContainer fc = getFragmentContainer();
		if (fc != null) {
			fc.removeAllFragmentsWithoutRoot();
		}
	}

	/**
	 * Splits the q parameter on '|' into points, each a comma list of at least three fields;
	 * shorter entries are skipped. Example: "39.9,116.3,Cafe|1,2" gives one point named Cafe with
	 * empty address, phone and pid, while "1,2" has only two fields and is skipped. A fourth,
	 * fifth and sixth field fill address, phone and pid.
	 */
	private void showMultiPoints(Uri uri) {
		String title = uri.getQueryParameter("title");
		String datas = uri.getQueryParameter("q");
		String dev = uri.getQueryParameter("dev");
		if (!TextUtils.isEmpty(datas)) {

			StringTokenizer tokenizer = new StringTokenizer(datas, "|");

			while (tokenizer.hasMoreTokens()) {
				String[] splits = tokenizer.nextToken().split(",");

				if (splits == null || splits.length < 3) {
					continue;
				}

				// The first two fields must parse as doubles and dev as an int. dev is checked
				// again for each point, so a null or non-numeric dev stops the loop at the first
				// full point with an error toast.
				try {
					Double.parseDouble(splits[0]);
					Double.parseDouble(splits[1]);
					Integer.parseInt(dev);
				} catch (NumberFormatException e) {
					ToastHelper.showToast(MapApplication.getApplication()
							.getString(R.string.multi_points_params_error));
					return;
				}

				String poiName = splits[2];
				String address = "";
				String phone = "";

				if (splits.length >= 4) {
					address = splits[3];
				}

				if (splits.length >= 5) {
					phone = splits[4];
				}

				String pid = "";
				if (splits.length >= 6) {
					pid = splits[5];
				}// pid不同，同名的POI也是不同的POI

			}
		}
	}

	private void startGeo(Uri uri) {
		String adress = uri.getQueryParameter("addr");

		if (!TextUtils.isEmpty(adress)) {
		}
	}

	/**
	 * Both lat and lon must be present. Non-numeric text, or a missing dev, makes valueOf or
	 * parseInt throw NumberFormatException, which is not caught here.
	 */
	private void startReGeo(Uri uri) {
		String latStr = uri.getQueryParameter("lat");
		String lonStr = uri.getQueryParameter("lon");
		double lat = 0;
		double lon = 0;
		int dev = 0;
		if (latStr != null && lonStr != null) {
			lat = Double.valueOf(latStr);
			lon = Double.valueOf(lonStr);
			dev = Integer
					.parseInt(uri.getQueryParameter("dev"));

		}
	}

	public static void doScenic(Uri uri) {
	}

	/**
	 * 景点导游
	 * 
	 * @param uri
	 */
	private void doSpotGuide(Uri uri) {
		String url = uri.getQueryParameter("url");
		String webData = uri.getQueryParameter("webData");
		String webTitleType = uri.getQueryParameter("webTitleType");
		String urlType = uri.getQueryParameter("urlType");
		String key = uri.getQueryParameter("key");
		String adcode = uri.getQueryParameter("adcode");
		String action = uri.getQueryParameter("action");

		// Removes single quotes, rewrites tavel/homepage.html to travel/homepage.html, then trims.
		if (!TextUtils.isEmpty(url)) {
			url = url.replace("'", "").replace("tavel/homepage.html",
					"travel/homepage.html").trim();
		}

		// Taken only when webData is non-empty and key is empty, since the second clause rules out
		// an empty webData.
		if ((TextUtils.isEmpty(webData) || TextUtils.isEmpty(key)) && !TextUtils.isEmpty(webData)) {
			if (!TextUtils.isEmpty(adcode) && TextUtils.isDigitsOnly(adcode)) {
			}

			if (!TextUtils.isEmpty(action) && TextUtils.isDigitsOnly(action)) {
			}
		}
	}

	/**
	 * 显示路况
	 */
	private void openTrafficRemind(Uri uri) {
		doShowTrafficRemind(uri);
	}

	/**
	 * 打车
	 */
	private void openTakeTaxi(Uri uri) {

	}

	/**
	 * 地铁
	 */
	private void openSubWay(Uri uri) {
		String adcode = uri.getQueryParameter("adcode");
	}

	private void openEasyDriving(Uri uri) {
		// The container is used without a null check, so this requires the activity to delegate a
		// FragmentContainer.
		Fragment topNf = getFragmentContainer()
				.getLastFragment();

		// Returns unless the top fragment is a NodeFragment.
		if (topNf == null || topNf instanceof NodeFragment == false) {
			return;
		}
	}

	private void openTrainSearch(Uri uri) {

	}

	private void shortCutNavi(Intent intent) {
		String action = intent.getAction();
		// Only this fixed action is handled; the data string then replaces the action text.
		if ("com.autonavi.minimap.ACTION".equals(action)) {
			action = intent.getDataString();

			// 是否从快速导航入口进入
			boolean isFromShortcutNavi = intent.getBooleanExtra(
					"isFromShortcutNavi", false);
			if (!TextUtils.isEmpty(action)) {
				if (isFromShortcutNavi) {
				}
			}
		}
	}

	private void startBus(Uri uri) {

	}

	private void openFavorite() {
	}

	private void openElectronicEye() {
		Intent intent = new Intent(
				"plugin.minimap.TrafficEDog");
		// Restricting the intent to this app's package keeps the plugin action resolved inside the
		// app.
		intent.setPackage(CC.getApplication().getPackageName());
		CC.startFragment(intent);
	}

	/**
	 * 打开地铁
	 */
	private void openSubway() {
	}

	/**
	 * 采集(路况帮助)
	 */
	private void openRoadCaiji() {
		String packageName = "com.sh.caiji";
		// Launches the installed app by package name; otherwise opens a web page, and only logs if
		// no activity can view it.
		if (FileUtil.isAppInstalled(packageName)) {
			FileUtil.launchApp(activity, packageName);
		} else {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://caiji.mapabc.com/"));
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	private void openPayfor() {
		Intent intent = new Intent("plugin.minimap.ApplyPayForList");
		intent.setPackage(CC.getApplication().getPackageName());
		intent.putExtra("showPage", 2);
		CC.startFragment(intent);
	}

	private void openTrafficAlert() {
		Intent intent = new Intent(
				"plugin.minimap.TrafficRemind");
		intent.setPackage(CC.getApplication().getPackageName());
		CC.startFragment(intent);
	}

	private void openTrafficBoard() {
		Intent intent = new Intent("plugin.minimap.TrafficBoard");
		intent.setPackage(CC.getApplication().getPackageName());
		CC.startFragment(intent);
	}

	private void openPanGold() {
		String packageName = "com.autonavi.gxdtaojin";
		if (FileUtil.isAppInstalled(packageName)) {
			FileUtil.launchApp(activity, packageName);
		} else {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("http://gxdtj.amap.com/static/app/gxd_out.html"));
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	private void openOrderFrom(Uri uri) {
	}

	private void doShowTrafficRemind(Uri uri) {
		// 未联网时的操作
		if (!CC.isInternetConnected()) {
			ToastHelper.showLongToast(MapApplication.getApplication()
					.getString(R.string.network_error_message));
			return;
		}
		// 按来源区分：sourceApplication 为 notify 或 trip
		String sourceApplication = uri
				.getQueryParameter("sourceApplication");
		// Compared without regard to case: "notify" clears fragments above the root, "trip" builds
		// a JSONObject, and a missing or other value does nothing.
		if ("notify".equalsIgnoreCase(sourceApplication)) {
			removeAllFragmentsWithoutRoot();
		} else if ("trip".equalsIgnoreCase(sourceApplication)) {
			JSONObject object = new JSONObject();
		}
	}

	private static void doShowTrafficTopBoard(Uri uri) {
		if (!CC.isInternetConnected()) {
			ToastHelper.showLongToast(MapApplication.getApplication()
					.getString(R.string.network_error_message));
			return;
		}
	}

	/**
	 * 处理电子眼，调用
	 */
	private void doShowTrafficEDog(Uri uri) {
		if (!CC.isInternetConnected()) {
			ToastHelper.showLongToast(MapApplication.getApplication()
					.getString(R.string.network_error_message));
			return;
		}
	}

	/**
	 * 附近poi搜索
	 */
	private void showArroundPoi(Uri uri) {
		String keyword = uri.getQueryParameter("keywords");

		String latStr = uri.getQueryParameter("lat");
		String lonStr = uri.getQueryParameter("lon");
		String showType_str = uri
				.getQueryParameter("showType");
		int showType = 0;
		// showType stays 0 when absent; non-numeric text throws NumberFormatException.
		if (!TextUtils.isEmpty(showType_str)) {
			showType = Integer.parseInt(showType_str);
		}
		double lat = 0;
		double lon = 0;
		int dev = 0;
		// Coordinates and dev are read only when both lat and lon are non-empty; otherwise all
		// three stay 0.
		if (!TextUtils.isEmpty(latStr) && !TextUtils.isEmpty(lonStr)) {
			lat = Double.valueOf(latStr);
			lon = Double.valueOf(lonStr);
			String dev_str = uri.getQueryParameter("dev");
			if (!TextUtils.isEmpty(dev_str)) {
				dev = Integer.parseInt(dev_str);
			}
		}

		NodeFragment fragment = getTopFragment();
	}

	private void showArroundSearch() {
		ProgressDlg p = new ProgressDlg(activity,
				activity.getString(R.string.locating));
		p.show();
	}

	/**
	 * poiid搜索
	 */
	private void searchPoiID(final Uri uri) {
		String poiid = uri.getQueryParameter("poiid");
		// The dialog appears only when a poiid parameter exists; it replaces the mProgressDlg
		// field and the user can cancel it.
		if (poiid != null) {
			mProgressDlg = new ProgressDlg(activity, "");
			mProgressDlg.setCancelable(true);
			mProgressDlg
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
						}
					});
			mProgressDlg.show();
		}
	}

	/**
	 * 打开电影主页
	 * 
	 */
	private void doShowMovieHomepage(final Uri uri) {
		// runOnUiThread runs the runnable at once when already on the UI thread, else posts it to
		// that thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * 打开影片列表页
	 */
	private void doShowMovieList(final Uri uri) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * 打开美食主页
	 * 
	 * @param schemeIntent
	 */
	private void doOpenFoodHomeScheme(final Intent schemeIntent) {
		final Bundle bl = schemeIntent.getExtras();
		// getExtras may return null; searchName is read only when extras exist.
		if (bl != null) {
			final String searchName = schemeIntent.getStringExtra("searchName");
		}
	}

	/**
	 * 打开酒店列表页
	 */
	private void doShowHotelList(final Uri uri) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * 打开酒店订单页
	 * 
	 */
	private void doShowOrderHotel(final Uri uri) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * 打开钟点房列表页
	 * 
	 */
	private void doShowHourRoomList(final Uri uri) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * 打开测量
	 * 
	 */
	private void openMeasure() {
		Intent intent = new Intent();

		intent.setPackage("com.autonavi.mine");
		intent.setAction("plugin.mine.Measure");
		// getTopFragment may return null, so this requires a NodeFragment on top of the stack.
		getTopFragment().startFragment(intent);
	}

	/**
	 * 是否来自新浪微博
	 * 
	 * @return 来源为sinaweibo时返回true
	 */
	public static boolean isFromSina() {
		// True only when the network source parameter equals the fixed string; a null source
		// yields false.
		return NetworkParam.getSa() != null
				&& NetworkParam.getSa().equals("sinaweibo");
	}

	private final String SAVE_PATH = "/autonavi/apk/";
	private String mFilePath;
	private String mFileName;

	/**
	 * Reads the "date" entry from the private "data" preferences, returning the text "null" when
	 * it is absent.
	 */
	private String getDate() {
		SharedPreferences prefs = activity.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		String dateString = prefs.getString("date", "null");
		return dateString;
	}

	private static String getNow() {
		// Formats the current date with pattern yyyy-MM-dd in the default locale and time zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date d = new Date();
		return df.format(d);
	}

	/**
	 * Action that dispatch responds to; the push JSON is read from the extra named by the next
	 * constant.
	 */
	public static final String INTENT_CALL_OWNER_BAIDU_PUSH = "pelroren.baiduPush";
	public static final String INTENT_CALL_BAIDU_PUSH_DATA = "baidu_push_data";

	public static enum BaseMapAction {
		MY_LOCATION, // 点击‘我的位置’功能按键
		OPEN_TRAFFIC_CONDITION, // 点击路况
		OPEN_TRAFFIC_HELP, // 点击帮助
		OPEN_TRAFFIC_HELP_DIALOG, // 显示帮助弹框
		SWITCH_CITY, // 更改城市
		SHORT_URL// 处理短串
	}

	/**
	 * 延时任务
	 */
	private abstract class DelayTask implements Runnable {
		private volatile boolean canceled = false;

		@Override
		public void run() {
			if (canceled) {
				return;
			}
			runTask();
		}

		/**
		 * 终止任务
		 */
		public void cancel() {
			canceled = true;
		}

		/**
		 * 执行实际任务
		 */
		public abstract void runTask();
	}

}
