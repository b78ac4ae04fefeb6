/*
 * Routes an incoming Intent for the host activity. dispatch cancels any pending delayed task and
 * records the "owner" extra when the intent carries data. For the push action it clears the
 * fragment stack back to its root, parses the JSON payload and opens an order-detail or
 * trip-finished fragment chosen by its "ptype". Fragment work goes through the FragmentContainer
 * the activity supplies when it implements FragmentContainer.FragmentContainerDelegater; with any
 * other activity the fragment helpers do nothing. The remaining helpers read query parameters from
 * a Uri, build NodeFragmentBundle extras, or launch plugin intents through CC.
 */
package com.pelroren.intent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.autonavi.minimap.net.NetworkParam;
import com.autonavi.sdk.util.JsonHelper;
import com.pelroren.activity.NewMapActivity;
import com.pelroren.busjie.MapApplication;
import com.pelroren.busjie.R;
import com.pelroren.busjie.widget.ProgressDlg;
import com.pelroren.common.CC;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.common.utils.Convert;
import com.pelroren.common.utils.FileUtil;
import com.pelroren.common.utils.ToastHelper;
import com.pelroren.fragment.OrderDetailFragment;
import com.pelroren.fragment.PassengerMainFragment;
import com.pelroren.fragment.PassengerOrderSucessInfoFragment;
import com.pelroren.map.fragmentcontainer.FragmentContainer;
import com.pelroren.map.fragmentcontainer.NodeFragment;
import com.pelroren.map.fragmentcontainer.NodeFragmentBundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class IntentController {

    /**
     * Host activity. It supplies the fragment container and the shared preferences, starts
     * external activities, and runs UI work through runOnUiThread.
     */
    private final Activity activity;

    private static final String APP_DOWNLOAD_URL = "appDownloadUrl";

    /**
     * Volatile so that a cancel made under dispatch's lock is seen by whichever thread later runs
     * the task. dispatch cancels and clears it on every non-null intent, so a task queued for an
     * earlier intent cannot run after a newer intent arrives.
     */
    private volatile DelayTask delayTask;
    /**
     * Set by searchPoiID each time a poiid lookup starts, replacing any earlier dialog reference.
     */
    private ProgressDlg mProgressDlg;
    private String mFilePath;
    private String mFileName;
    private final String SAVE_PATH = "/autonavi/apk/";

    /**
     * Overwritten only when an intent carries a data Uri, so an intent without data leaves the
     * previous owner in place.
     */
    private String intentCallOwner;


    /**
     * Extra key under which a push intent carries its JSON payload as a string.
     */
    public static final String INTENT_CALL_BAIDU_PUSH_DATA = "baidu_push_data";
    public static final String INTENT_CALL_OWNER_BAIDU_PUSH = "pelroren.baiduPush";

    public IntentController(Activity activity) {
        this.activity = activity;
    }


    /**
     * Synchronized so that the cancel-and-clear of delayTask and the owner update happen as one
     * step per intent. A null intent returns before anything is cancelled.
     */
    public synchronized void dispatch(Intent intent) {
        if (intent == null) {
            return;
        }
        // Done before the intent is examined, so even an intent that ends up opening nothing still
        // cancels the pending task.
        if (delayTask != null) {
            delayTask.cancel();
            delayTask = null;
        }
        Uri uri = intent.getData();

        String action = intent.getAction();
        if(uri != null){
            intentCallOwner = intent.getStringExtra("owner");
        }
        // Only the push action leads to further work; any other action, or none, stops after the
        // owner has been recorded.
        if(action != null){
            if(action.equals(INTENT_CALL_OWNER_BAIDU_PUSH)){ //百度推送
                // Clearing first means the fragment opened for the push sits directly above the
                // root, not above whatever screen the user had open.
                removeAllFragmentsWithoutRoot();
                String pushData = intent.getStringExtra(INTENT_CALL_BAIDU_PUSH_DATA);
                if (pushData == null) {
                    return;
                }

                //解析
                try {
                    // A missing payload returns above, and a malformed one throws JSONException,
                    // which is caught below, so nothing opens. By then the stack has already been
                    // cleared back to the root.
                    JSONObject object = new JSONObject(pushData);
                    int ptype = JsonHelper.getJsonInt(object,"ptype");
                    // ptype 4 opens the order detail and ptype 5 opens the trip-finished screen;
                    // any other value opens nothing.
                    switch (ptype){
                        case 4://跳转至订单详情界面
                            skipOrderDetail(pushData);
                            break;
                        case 5://跳转至旅途结束界面
                            skipTravelSucessDetail(pushData);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 跳转至订单详情界面
     */
    private void skipOrderDetail(String pushData) {
        // The bundle stays empty. The raw payload is published through static fields on
        // NewMapActivity, and these are set before the fragment is added.
        NodeFragmentBundle bundle = new NodeFragmentBundle();
        NewMapActivity.isPush = true;
        NewMapActivity.mPushContent = pushData;
        startFragment(OrderDetailFragment.class, bundle);
    }

    /**
     * 跳转至旅途中结束界面
     */
    private void skipTravelSucessDetail(String pushData) {
        // Same hand-off as skipOrderDetail: the static push fields are set first, then an empty
        // bundle opens the trip-finished fragment.
        NodeFragmentBundle bundle = new NodeFragmentBundle();
        NewMapActivity.isPush = true;
        NewMapActivity.mPushContent = pushData;
        startFragment(PassengerOrderSucessInfoFragment.class, bundle);
    }


    /**
     * Returns null when the activity does not implement the delegater interface; otherwise it
     * returns whatever the delegate gives, which may also be null. Every caller below checks for
     * null except openEasyDriving.
     */
    private FragmentContainer getFragmentContainer() {
        FragmentContainer fragmentContainer = null;
        if (activity instanceof FragmentContainer.FragmentContainerDelegater) {
            FragmentContainer.FragmentContainerDelegater delegate = (FragmentContainer.FragmentContainerDelegater) activity;
            fragmentContainer = delegate.getFragmentContainer();
        } else {
            return fragmentContainer;
        }
        return fragmentContainer;
    }

    /**
     * Null when there is no container or when the last fragment is not a NodeFragment.
     */
    private NodeFragment getTopFragment() {
        FragmentContainer fc = getFragmentContainer();
        if (fc != null) {
            Fragment fragment = fc.getLastFragment();
            if (fragment instanceof NodeFragment) {
                return (NodeFragment) fragment;
            }
        }
        return null;
    }

    private void startFragment(Class<? extends NodeFragment> clazz) {
        startFragment(clazz, null);
    }

    /**
     * Adds nothing when the activity has no container. The container is looked up twice, once for
     * the check and once for the call.
     */
    private void startFragment(Class<? extends NodeFragment> clazz, NodeFragmentBundle extraData) {
        if (getFragmentContainer() != null) {
            getFragmentContainer().addFragment(clazz, extraData, -1, true, false);
        }
    }

    /**
     * Does nothing when the activity has no fragment container.
     */
    private void removeAllFragmentsWithoutRoot() {
        FragmentContainer fc = getFragmentContainer();
        if (fc != null) {
            fc.removeAllFragmentsWithoutRoot();
        }
    }



    // 多点
    private void showMultiPoints(Uri uri) {
        String title = uri.getQueryParameter("title");
        String datas = uri.getQueryParameter("q");
        String dev = uri.getQueryParameter("dev");
        if (TextUtils.isEmpty(datas)) {
            return;
        }
        StringTokenizer token = new StringTokenizer(datas, "|");
        while (token.hasMoreTokens()) {
            String data = token.nextToken();
            String[] dataArr = data.split(",");
            if (dataArr == null || dataArr.length < 3) {
                continue;
            }
            // 判断数据格式是否正确
            try {
                double y = Double.parseDouble(dataArr[0]);
                double x = Double.parseDouble(dataArr[1]);
                int poiId = Integer.parseInt(dev);
            } catch (NumberFormatException e) {
                ToastHelper.showToast(MapApplication.getApplication()
                        .getString(R.string.multi_points_params_error));
                return;
            }

            String name = dataArr[2];
            if (dataArr.length >= 4) {
            }
            if (dataArr.length >= 5) {
            }
            if (dataArr.length >= 6) {
            }

        }

    }

    // 地图
    private void viewMap(Uri uri) {
        // Returns early, logging the error, when lat, lon or dev is not a number. The
        // "viewMap_scheme" flag goes into the bundle only when isFromSina is false.
        NodeFragmentBundle nfb = new NodeFragmentBundle();
        try {
            double poiLat = Double.valueOf(uri.getQueryParameter("lat"));
            double poiLon = Double.valueOf(uri.getQueryParameter("lon"));
            int dev = Integer.parseInt(uri.getQueryParameter("dev"));
        } catch (NumberFormatException e) {
            CatchExceptionUtil.normalPrintStackTrace(e);
            return;
        }
        NodeFragment topFragment = getTopFragment();
        if (!isFromSina()) {
            nfb.putBoolean("viewMap_scheme", true);
        }
    }

    // 室内导航
    private void indoorMap(Uri uri) {
        // Acts only when src is exactly "amap_cms" and poiid is non-empty. poiid may hold several
        // ids joined by '_'.
        if (uri != null) {
            String src = uri.getQueryParameter("src");
            String id = uri.getQueryParameter("poiid");
            if (id != null && id.length() > 0 && "amap_cms".equals(src)) {
                NodeFragmentBundle nfb = new NodeFragmentBundle();

                String poiid = id;
                String[] poiids = poiid.split("_");
                if (poiids != null) {
                    int length = poiids.length;
                    }
                    }
            }
        }

    // 地理编码
    private void startGeo(Uri uri) {
        // The address query is branched only on being empty or non-empty; its content is not
        // parsed.
        String add = uri.getQueryParameter("addr");
        if (TextUtils.isEmpty(add)) {
        } else {
        }
    }

    // 逆地理编码
    private void startReGeo(Uri uri) {
        String latStr = uri.getQueryParameter("lat");
        String lonStr = uri.getQueryParameter("lon");

        // Parsing happens only when both lat and lon are present; dev is read in that branch
        // alone.
        if (latStr == null || lonStr == null) {

        } else {
            double lat = Double.valueOf(latStr);
            double lon = Double.valueOf(lonStr);
            int poiid = Integer.parseInt(uri.getQueryParameter("dev"));
        }

    }

    private void doSpotGuide(Uri uri) {
        String url = uri.getQueryParameter("url");
        // Cleans the url: single quotes are removed, the misspelled path "tavel/homepage.html" is
        // rewritten to "travel/homepage.html", and the result is trimmed. Example:
        // "'h/tavel/homepage.html '" becomes "h/travel/homepage.html".
        if (!TextUtils.isEmpty(url)) {
            url = url.replace("'", "");
            url = url.replace("tavel/homepage.html", "travel/homepage.html");
            url = url.trim();
        }
        String urlType = uri.getQueryParameter("urlType");
        String webData = uri.getQueryParameter("webData");
        String key = uri.getQueryParameter("key");
        String webTitleType = uri.getQueryParameter("webTitleType");
        String adCode = uri.getQueryParameter("adcode");
        String action = uri.getQueryParameter("action");
        // Three cases: webData with key, webData alone, or neither. adcode and action count only
        // when they consist of digits.
        if (!TextUtils.isEmpty(webData) && !TextUtils.isEmpty(key)) {
            if (!TextUtils.isEmpty(adCode) && TextUtils.isDigitsOnly(adCode)) {

            }
            if (!TextUtils.isEmpty(action) && TextUtils.isDigitsOnly(action)) {

            }
        } else if (!TextUtils.isEmpty(webData)) {

        } else {
        }
        if ("transparent".equals(webTitleType)) {
            NodeFragmentBundle bundle = new NodeFragmentBundle();
        }
    }

    /**
     * 打开短链接对应的主界面
     */
    private void processShortUrl(Intent intent) {
        // Opens the main passenger fragment in scheme mode. SHORT_URL selects the feature, and the
        // original intent travels in the bundle as an object.
        NodeFragmentBundle bundle = new NodeFragmentBundle();

        bundle.putString("key_action", "action_base_map_scheme");
        bundle.putObject("key_scheme_feature", BaseMapAction.SHORT_URL);
        bundle.putObject("key_schema_short_url_intent", intent);

        startFragment(PassengerMainFragment.class, bundle);
    }

    /**
     * Features the main map can be asked to open through the "key_scheme_feature" bundle entry;
     * processShortUrl supplies SHORT_URL.
     */
    public enum BaseMapAction {

        MY_LOCATION,
        OPEN_TRAFFIC_CONDITION,
        OPEN_TRAFFIC_HELP,
        OPEN_TRAFFIC_HELP_DIALOG,
        SWITCH_CITY,

        SHORT_URL
    }

    private void doOpenUrlScheme(Uri uri) {
        String url = uri.getQueryParameter("url");

        String urlType = uri.getQueryParameter("urlType");


        String contentType = uri.getQueryParameter("contentType");// 区分 是自己业务
        // 和第三方内容
        NodeFragmentBundle nfb = new NodeFragmentBundle();
        // The page always takes its title from the web content. The url is stored as given, even
        // when null.
        nfb.putBoolean("use_web_title", true);

        if ("1".equals(urlType)) {
        }
        nfb.putString("url", url);

                // Content typed "autonavi" hides the bottom bar and loading animation; any other
                // value, including a missing one, is treated as third-party and shows both, plus
                // the site name.
                if ("autonavi".equals(contentType)) {

                nfb.putBoolean("show_loading_anim", false);

                nfb.putBoolean("show_bottom_bar", false);

                nfb.putBoolean("show_right_btn_for_other", true);

                // The shutdown button is offered only when urlType is not "1".
                if (!"1".equals(urlType)) {
                    nfb.putBoolean("show_shutdown", true);
                }

            } else {// thirdparty

                nfb.putBoolean("show_loading_anim", true);
                String websiteName = uri.getQueryParameter("websiteName");
                nfb.putString("thirdpart_name", websiteName);
                nfb.putBoolean("show_bottom_bar", true);

            }
    }

    // 实时交通跳转
    private void openTrafficRemind(Uri uri) {
        doShowTrafficRemind(uri);
    }

    // 打车跳转
    private void openTakeTaxi(Uri uri) {
    }

    // 换乘地铁/公交跳转
    private void openSubWay(Uri uri) {
        String adCode = uri.getQueryParameter("adcode");

    }

    // 轻松驾车跳转
    private void openEasyDriving(Uri uri) {
        FragmentContainer container = getFragmentContainer();
        Fragment curFragment = container.getLastFragment();

    }

    // 跳转到火车时刻表
    private void openTrainSearch(Uri uri) {
    }

    // 主屏快捷方式点击地址栏发起导航
    private void shortCutNavi(Intent intent) {
        String action = intent.getAction();
        // Acts only for the launcher-shortcut action, and stops when the intent carries no data
        // string.
        if ("com.autonavi.minimap.ACTION".equals(action)) {
            String data = intent.getDataString();
            boolean isFromShortcut = intent.getBooleanExtra(
                    "isFromShortcutNavi", false);
            if (TextUtils.isEmpty(data)) {
                return;
            }

        }
    }

    // 发起公交
    private void startBus(Uri uri) {
    }

    // 实地
    public static void doScenic(Uri uri) {

    }

    // 显示常用地址
    private void openUsefulAddress(Uri uri) {
        NodeFragmentBundle bundle = new NodeFragmentBundle();
        bundle.putBoolean("openMinePage", true);
    }

    // 显示收藏夹
    private void openFavorite() {
    }

    private void openElectronicEye() {
        // Plugin intents are restricted to this app's own package with setPackage and then started
        // as fragments through CC.
        Intent intent = new Intent("plugin.minimap.TrafficEDog");
        intent.setPackage(CC.getApplication().getPackageName());
        CC.startFragment(intent);
    }

    private void openSubway() {
    }

    private void openRoadCaiji() {
        // 路况采集
        String pkg = "com.sh.caiji";
        // Launches the collection app when it is installed; otherwise opens its web page in a
        // browser. If no activity can handle VIEW, the ActivityNotFoundException is only printed.
        if (FileUtil.isAppInstalled(pkg)) {
            FileUtil.launchApp(activity, pkg);
        } else {
            try {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://caiji.mapabc.com/"));
                activity.startActivity(intent);
            } catch (android.content.ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }

    // 积分财富
    private void openPayfor() {

        Intent intent = new Intent("plugin.minimap.ApplyPayForList");
        intent.setPackage(CC.getApplication().getPackageName());
        intent.putExtra("showPage", 2);
        CC.startFragment(intent);
    }

    // 实施交通
    private void openTrafficAlert() {
        Intent intent = new Intent("plugin.minimap.TrafficRemind");
        intent.setPackage(CC.getApplication().getPackageName());
        CC.startFragment(intent);
    }

    // 实时交通
    private void openTrafficBoard() {
        Intent intent = new Intent("plugin.minimap.TrafficBoard");
        intent.setPackage(CC.getApplication().getPackageName());
        CC.startFragment(intent);
    }

    // 盘金币
    private void openPanGold() {
        // Same launch-or-browse pattern as openRoadCaiji, but for a different package and page.
        String pkg = "com.autonavi.gxdtaojin";
        if (FileUtil.isAppInstalled(pkg)) {
            FileUtil.launchApp(activity, pkg);
        } else {
            try {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://gxdtj.amap.com/static/app/gxd_out.html"));
                activity.startActivity(intent);
            } catch (android.content.ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }

    }


    // 关键字导航
    private void startKeySearchNavi(Uri uri) {
        String temp_keyword = uri.getQueryParameter("keyword");
        String temp_style = uri.getQueryParameter("style");
        int temp_style_int = 0;
        // Both keyword and style are required. An unparsable style leaves 0, which is still passed
        // to Convert.getRealCarMethod; for example style="abc" maps method 0.
        if (TextUtils.isEmpty(temp_style) || TextUtils.isEmpty(temp_keyword)) {
            // 参数检错

        } else {
            try {
                temp_style_int = Integer.parseInt(temp_style);
            } catch (Exception e) {
                CatchExceptionUtil.normalPrintStackTrace(e);
            }
            String temp_method = Convert.getRealCarMethod(temp_style_int);
            NodeFragmentBundle nfb = new NodeFragmentBundle();
            nfb.putString("keyword", temp_keyword);
            nfb.putString("method", temp_method);

        }
    }

    // 开启下单跳转控制
    private void openOrderFrom(Uri uri) {
    }

    // 路径规划scheme处理
    private void startRoute(Uri uri) {
        NodeFragmentBundle nfb = new NodeFragmentBundle();

        // t and dev are mandatory. Start coordinates are read only when sname and slat are both
        // non-empty, and the destination the same way with dname and dlat. m is read only when t
        // == 2. Any failure, such as t=2 with no m, is caught here and the remaining steps are
        // abandoned.
        try {
            int t = Integer.parseInt(uri.getQueryParameter("t"));
            String showRes_str = uri.getQueryParameter("showResult");
            if (!TextUtils.isEmpty(showRes_str)) {
                int showRes = Integer.parseInt(showRes_str);

            }
            int dev = Integer.parseInt(uri.getQueryParameter("dev"));

            // 设置起点
            String fromName = uri.getQueryParameter("sname");
            String srclat_str = uri.getQueryParameter("slat");
            double srcLat = 0;
            double srcLon = 0;
            if (!TextUtils.isEmpty(fromName) && !TextUtils.isEmpty(srclat_str)) {
                srcLat = Double.valueOf(uri.getQueryParameter("slat"));
                srcLon = Double.valueOf(uri.getQueryParameter("slon"));
            }

            // 设置终点

            String toName = uri.getQueryParameter("dname");
            String destlat_str = uri.getQueryParameter("dlat");
            double destLat = 0;
            double destLon = 0;
            if (!TextUtils.isEmpty(toName) && !TextUtils.isEmpty(destlat_str)) {
                destLat = Double.valueOf(uri.getQueryParameter("dlat"));
                destLon = Double.valueOf(uri.getQueryParameter("dlon"));
            }

            // 路径规划
            int m = 0;
            if (t == 2) {
                m = Integer.parseInt(uri.getQueryParameter("m"));
                Convert.getRealCarMethod(m);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doShowTrafficRemind(Uri uri) {
        // Without a network connection this shows a long toast and stops. A source of "notify"
        // (any case) clears the stack back to the root.
        if (!CC.isInternetConnected()) {
            ToastHelper.showLongToast(MapApplication.getApplication().getString(R.string.network_error_message));
            return;
        }
        String source = uri.getQueryParameter("sourceApplication");
        if ("notify".equalsIgnoreCase(source)) {
            removeAllFragmentsWithoutRoot();
        } else if ("trip".equalsIgnoreCase(source)) {
            JSONObject jo = new JSONObject();
        }

    }

    private static void doShowTrafficTopBoard(Uri uri) {
        // Only checks connectivity and shows the network error toast when offline.
        if (!CC.isInternetConnected()) {
            ToastHelper.showLongToast(MapApplication.getApplication().getString(R.string.network_error_message));
            return;
        }
    }

    private void doShowTrafficEDog(Uri uri) {
        if (!CC.isInternetConnected()) {
            ToastHelper.showLongToast(MapApplication.getApplication().getString(R.string.network_error_message));
            return;
        }
    }

    // 周边搜索
    private void showArroundPoi(Uri uri) {
        String keys = uri.getQueryParameter("keywords");
        String latStr = uri.getQueryParameter("lat");
        String lonStr = uri.getQueryParameter("lon");
        // showType is parsed only when present. Coordinates default to 0 unless both lat and lon
        // are present, and dev is read only in that case.
        String showType_str = uri.getQueryParameter("showType");
        int showType = 0;
        if (!TextUtils.isEmpty(showType_str)) {
            showType = Integer.parseInt(showType_str);
        }
        double lat = 0;
        double lon = 0;
        if (!TextUtils.isEmpty(latStr) && !TextUtils.isEmpty(lonStr)) {
            lat = Double.valueOf(latStr);
            lon = Double.valueOf(lonStr);
            String dev_str = uri.getQueryParameter("dev");
            if (!TextUtils.isEmpty(dev_str)) {
                int dev = Integer.parseInt(dev_str);
            }
        }
        NodeFragment cf = getTopFragment();

    }

    // 周边搜索
    private void showArroundSearch() {
        // This dialog is local and is not stored in mProgressDlg, so nothing else in the class can
        // dismiss it.
        ProgressDlg progressDlg = new ProgressDlg(activity, activity.getString(R.string.locating));
        progressDlg.show();
    }

    private void searchPoiID(Uri uri) {
        String poiIDStr = uri.getQueryParameter("poiid");
        // The dialog appears only when a poiid parameter is present. It can be cancelled by the
        // user, and its cancel callback does nothing.
        if (poiIDStr != null) {
            mProgressDlg = new ProgressDlg(activity, "");
            mProgressDlg.setCancelable(true);
            mProgressDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            mProgressDlg.show();
        }
    }

    private void doPoiScheme(Uri mUri) {
        String keys = mUri.getQueryParameter("keywords");
        String lat1 = mUri.getQueryParameter("lat1");
        String lon1 = mUri.getQueryParameter("lon1");
        String lat2 = mUri.getQueryParameter("lat2");
        String lon2 = mUri.getQueryParameter("lon2");
        String dev = mUri.getQueryParameter("dev");
        String showType = mUri.getQueryParameter("showType");

        NodeFragmentBundle nfb = new NodeFragmentBundle();

        // dev is parsed only when all four corner coordinates are present. A non-numeric showType
        // is silently ignored.
        if (lat1 != null && lon1 != null && lat2 != null && lon2 != null) {
            int devInt = Integer.parseInt(dev);
            if (devInt == 1) {

            } else {

            }
        }
        if (showType != null && !showType.equals("")) {
            int type;
            try {
                type = Integer.parseInt(showType);
            } catch (NumberFormatException e) {
            }
        }
    }

    private void doShowMovieHomepage(Uri uri) {
        // runOnUiThread runs the Runnable at once when already on the UI thread and posts it
        // otherwise. The other movie, hotel and group-buy helpers use the same pattern.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                } catch (Exception e) {
                }

            }
        });
    }

    private void doShowMovieList(Uri uri) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    private void doShowGroupBuyH5HomePage(Uri uri) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    NodeFragmentBundle bundle = new NodeFragmentBundle();
                    bundle.putBoolean("isGeoCode", false);
                    bundle.putBoolean("isGPSPoint", false);
                    bundle.putBoolean("isMarkPoint", false);
                } catch (Exception e) {
                    CatchExceptionUtil.normalPrintStackTrace(e);
                }
            }
        });
    }

    private void doOpenFoodHomeScheme(Intent schemeIntent) {
        Bundle extras = schemeIntent.getExtras();
        // searchName is read only when the intent has extras.
        if (extras != null) {
            String intentSearchName = schemeIntent.getStringExtra("searchName");

        } else {
        }
    }

    private void doShowHotelList(Uri uri) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    private void doShowOrderHotel(Uri uri) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    private void doShowHourRoomList(Uri uri) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    private void openMeasure() {
        Intent intent = new Intent();
        // Targets a plugin package and action, and starts them through the current top fragment.
        intent.setPackage("com.autonavi.mine");
        intent.setAction("plugin.mine.Measure");
        getTopFragment().startFragment(intent);
    }


    public static boolean isFromSina() {
        // True only when the network parameter "sa" matches the literal below. The getter is
        // called twice.
        if (NetworkParam.getSa() != null
                && NetworkParam.getSa().equals("sinaweibo")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Cancellation is one-way: once cancel is called, run skips runTask no matter when it
     * executes.
     */
    private abstract class DelayTask implements Runnable {

        private volatile boolean canceled = false;

        @Override
        public void run() {
            if (!canceled) {
                runTask();
            }
        }

        public void cancel() {
            canceled = true;
        }

        public abstract void runTask();
    }


    private String getDate() {
        // Mode 0 is Context.MODE_PRIVATE. When no date is stored, the result is the four-letter
        // string "null", not a null reference.
        SharedPreferences sp = activity.getSharedPreferences("data", 0);
        return sp.getString("date", "null");
    }

    private static String getNow() {
        // Formats the current day as year-month-day in the device's default time zone and locale.
        // A new formatter is built on each call.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date();
        return df.format(d);
    }


}
