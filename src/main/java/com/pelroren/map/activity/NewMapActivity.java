/*
 * Hosts the driver map screen as a stack of pages in a FragmentContainer, starting with
 * DriverMainFragment. onCreate builds the container, applies the keep-screen-on preference, routes
 * the launch intent through DriverIntentController and asks the server whether an update exists.
 * Back presses, key events, activity results and focus changes go to the top page first. A back
 * press either pops a page or, when the stack is empty or the page asks to finish, needs a second
 * press within two seconds to exit and clear the network session. The update reply is handled by
 * UpgradeListener, which may show a dialog that opens the download link.
 */
package com.pelroren.map.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.autonavi.common.Callback;
import com.autonavi.minimap.net.NetworkParam;
import com.autonavi.plugin.app.PluginFragmentActivity;
import com.autonavi.sdk.http.cache.HttpCacheImpl;
import com.pelroren.busjie.R;
import com.pelroren.busjie.controller.AppManager;
import com.pelroren.busjie.widget.ProgressDlg;
import com.pelroren.common.CC;
import com.pelroren.common.utils.MapSharePreference;
import com.pelroren.common.utils.MapSharePreference.SharePreferenceKeyEnum;
import com.pelroren.common.utils.MapSharePreference.SharePreferenceName;
import com.pelroren.common.utils.ToastHelper;
import com.pelroren.map.fragment.DriverMainFragment;
import com.pelroren.map.fragmentcontainer.FragmentContainer;
import com.pelroren.map.fragmentcontainer.FragmentContainer.FragmentContainerDelegater;
import com.pelroren.map.fragmentcontainer.NodeFragment;
import com.pelroren.map.fragmentcontainer.NodeFragment.ON_BACK_TYPE;
import com.pelroren.map.intent.DriverIntentController;
import com.pelroren.order.mode.DriverOrderInfo;
import com.pelroren.server.manager.AppControlManager;
import com.pelroren.server.response.CheckUpdateResponser;

import java.util.List;

public class NewMapActivity extends PluginFragmentActivity implements FragmentContainerDelegater {
    public static String mPushContent;
    public static boolean isbaiduPush = false;

    public static DriverOrderInfo mOrderInfo = null;
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * is always far more than two seconds later, so it only shows the toast.
     */
    private long mLongLastBackTime = 0;

    private HandlerThread commonHandleThread;
    private FragmentContainer mFragmentContainer;
    private DriverIntentController intentController;
    /**
     * Passed to setOffscreenPageLimit, so up to 100 pages stay alive behind the visible one.
     */
    private static final int MAX_FRAGMENT_CACHE_COUNT = 100;
    /**
     * Window in milliseconds within which a second back press confirms exit.
     */
    private final long mMaxExitTime = 2000;

    private ProgressDlg mProgressDialog;
    private boolean mHasRegisterReceiver = false;
    private boolean mIsPause = false;
    private boolean mHasInitDelayedTask;

    /**
     * Stays -1 until a connectivity broadcast reports an active network.
     */
    private int lastNetType = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.map_activity);

        // Started here and quit in onDestroy, so its lifetime matches the activity.
        commonHandleThread = new HandlerThread("Common-Handle-Thread");
        commonHandleThread.start();

        // The container must exist before setupDefaultFragment adds the first page. The intent is
        // dispatched only after that page is on the stack.
        initFragmentContainer();
        setupDefaultFragment();
        intentController = new DriverIntentController(this);
        initKeepScreenOn();
        intentController.dispatch(getIntent());
        checkUpdate();
    }


    /**
     * Description: check for an app update
     */
    private void checkUpdate() {
        // The reply arrives later in UpgradeListener.callback or error, not in this method.
        AppControlManager.checkAppUpdate(2, getVersionCode(), new UpgradeListener());
    }


    private void initKeepScreenOn() {
        MapSharePreference mMapSharedPreference = new MapSharePreference(SharePreferenceName.SharedPreferences);
        // Defaults to false when nothing is stored, so the flag is cleared unless the user turned
        // it on.
        boolean isKeepOn = mMapSharedPreference.getBooleanValue(SharePreferenceKeyEnum.screenon, false);
        if (isKeepOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // save nothing
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsPause = false;
        long start = System.currentTimeMillis();

        System.out.println("New map activity onResume used time: " + (System.currentTimeMillis() - start));
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsPause = true;
        // Done on every pause. The flag check inside keeps this from unregistering a receiver that
        // is not registered.
        unregisterBroadcast();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to the running activity takes the same dispatch path as the launch intent
        // in onCreate.
        intentController.dispatch(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Only the top page is told about focus changes.
        NodeFragment fragment = mFragmentContainer.getLastFragment();
        if (fragment != null) {
            fragment.onWindowFocusChanged(hasFocus);
        }

        // The flag makes the low-priority thread start on the first focus change only, not on
        // every later one.
        if (!mHasInitDelayedTask) {
            mHasInitDelayedTask = true;
            Thread lowPriorityAsyncTaskThread = new Thread(new Runnable() {
                @Override
                public void run() {
                }
            });
            lowPriorityAsyncTaskThread.setPriority(Thread.MIN_PRIORITY);
            lowPriorityAsyncTaskThread.start();
        }
    }

    private void setupDefaultFragment() {


        mFragmentContainer.addFragment(DriverMainFragment.class, null, -1, true, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = mFragmentContainer.getLastFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns TYPE_NORMAL when the stack is empty or the top page is not a NodeFragment, so
     * onBackPressed then tries to pop a page.
     */
    private ON_BACK_TYPE getLastFragmentBackPressed() {
        ON_BACK_TYPE retType = ON_BACK_TYPE.TYPE_NORMAL;
        Fragment lastFragment = mFragmentContainer.getLastFragment();
        if (lastFragment != null && (lastFragment instanceof NodeFragment)) {
            ON_BACK_TYPE type = ((NodeFragment) lastFragment).onBackPressed();
            retType = type;
        }
        return retType;
    }

    @Override
    public void onBackPressed() {
        ON_BACK_TYPE type = getLastFragmentBackPressed();
        // TYPE_IGNORE swallows the press. TYPE_FINISH goes straight to the double-press exit
        // check. Any other type pops a page first.
        if (type == ON_BACK_TYPE.TYPE_IGNORE) {
            // 取消返回操作
        } else if (type == ON_BACK_TYPE.TYPE_FINISH) {

            if (onExitApp()) {
                super.onBackPressed();
            }

        } else {
            // A true result means a page was removed. False means nothing was left to pop, so the
            // press becomes an exit attempt.
            if (mFragmentContainer.removeLastFragment(null, false)) {
                // stackcount > 0
            } else {
                if (onExitApp()) {
                    // stackcount == 0
                    super.onBackPressed();
                }
            }
        }
    }

    /**
     * Exit the application after press the back button twice
     */
    private boolean onExitApp() {

        // Example: the last toast was at 10000 ms and the press comes at 11500 ms. The gap of 1500
        // is under 2000, so exit is confirmed. A press at 12500 ms gives a gap of 2500, which
        // restarts the window and shows the toast again.
        if (System.currentTimeMillis() - mLongLastBackTime < mMaxExitTime) {
            ToastHelper.cancel();

            return onExitAppConfirmed();
        } else {
            MapSharePreference msp = new MapSharePreference(
                    SharePreferenceName.appDownloadUrl);
            String updateAmapUrl = msp.getStringValue(
                    SharePreferenceKeyEnum.mDownloadUrl, "");
            String splashAppUrl = msp.getStringValue(
                    SharePreferenceKeyEnum.SplashAppUrl, "");
            String amapUrl = msp.getStringValue(
                    SharePreferenceKeyEnum.UpdateAmapUrl, "");
            String appUrl = msp.getStringValue(
                    SharePreferenceKeyEnum.UpdateAppUrl, "");
            int exitSoureceId = R.string.exit_application_confirm;

            /** 检查是否正在下载 **/
            boolean isDownload = msp.getBooleanValue(
                    SharePreferenceKeyEnum.isDownload, false);

            getSharedPreferences("SharedPreferences", 0);
            // Recording the time here starts the two-second window for the next press.
            mLongLastBackTime = System.currentTimeMillis();
            ToastHelper.showToast(getString(exitSoureceId),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_SHORT,
                    getResources().getDimensionPixelSize(R.dimen.exit_app_toast_offset));
        }
        // Only the confirmed branch returns true; the first press never lets super.onBackPressed
        // finish the activity.
        return false;
    }

    public boolean onExitAppConfirmed() {
        // Empties the in-memory HTTP cache and the stored session values before the activity goes
        // away. It always returns true, so callers go on to finish.
        HttpCacheImpl.getInstance().getMemCacheInstance().evictAll();

        // 退出应用时，清除session
        NetworkParam.clearSession();
        NetworkParam.clearAppstartid();
        NetworkParam.setSa(null);


        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        Fragment fragment = mFragmentContainer.getLastFragment();
        // The top NodeFragment gets the key first. Default activity handling runs only when the
        // page did not consume it.
        if (fragment != null && fragment instanceof NodeFragment) {
            isHandled = ((NodeFragment) fragment).onKeyDown(keyCode, event);
        }

        if (isHandled) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void initFragmentContainer() {
        // 先清除上次保存的fragment的内容
        android.support.v4.app.FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // Fragments the support manager still holds, such as ones restored after the process was
        // recreated, are removed so the container starts with an empty stack.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment != null) {
                    t.remove(fragment);
                }
            }
        }
        t.commit();

        mFragmentContainer = (FragmentContainer) findViewById(R.id.fragment_container);
        mFragmentContainer.setOffscreenPageLimit(MAX_FRAGMENT_CACHE_COUNT);
        // Passes this activity as the delegater, whose getFragmentContainer returns this same
        // container.
        mFragmentContainer.init(this);
        // 关闭淡入淡出效果
        mFragmentContainer.setHorizontalFadingEdgeEnabled(false);
        mFragmentContainer.setFadingEdgeLength(0);
        // Publishes the container through CC.Ext. onDestroy sets it back to null so no reference
        // to this activity's views outlives it.
        CC.Ext.setFragmentContainer(mFragmentContainer);
    }

    @Override
    public FragmentContainer getFragmentContainer() {
        return mFragmentContainer;
    }


    /**
     * Public entry that lets other code route an intent through the same controller used for
     * launch and new intents.
     */
    public void solveSchema(Intent intent) {
        intentController.dispatch(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quitting stops the thread's looper.
        if (commonHandleThread != null) {
            commonHandleThread.quit();
        }

        // Cleared after super.onDestroy so the static holder does not keep the destroyed
        // container.
        CC.Ext.setFragmentContainer(null);
        AppManager.destoryManager();

    }


    private void checkShowDisclaimer() {
        final View.OnClickListener mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.cancel:

                        break;

                    case R.id.confirm:

                        // The Disclaimer flag is written as false only when isFisrtStartApp
                        // returns true.
                        if (isFisrtStartApp()) {
                            MapSharePreference msp = new MapSharePreference(
                                    SharePreferenceName.SharedPreferences);
                            msp.putBooleanValue(
                                    SharePreferenceKeyEnum.Disclaimer, false);
                        }

                        break;

                    default:
                        break;
                }
            }

        };

        final OnDismissListener doDoubtfulListListener = new OnDismissListener() {

            /**
             * disclaimer cancel
             * {@inheritDoc}
             */
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing the dialog on a first start clears the session the same way a
                // confirmed exit does and then finishes the activity.
                if (isFisrtStartApp()) {
                    onExitAppConfirmed();
                    finish();
                }
            }
        };

        final OnKeyListener onKeyListener = new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes the search key. All other keys fall through to the
                // dialog's default handling.
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        };

    }

    private boolean isFisrtStartApp() {
        boolean isFirstStartByMap = false;
        return isFirstStartByMap;
    }


    private void unregisterBroadcast() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the call is guarded. The flag is reset either way.
        if (mHasRegisterReceiver) {
            unregisterReceiver(bReceiver);
        }
        mHasRegisterReceiver = false;
    }


    private final BroadcastReceiver bReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            } else if (intent.getAction().equals(
                    ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null when no network is active. In that case
                // lastNetType keeps its previous value.
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null) {
                    if (info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
                    }
                    // Recorded for any active network, connected or not, and whatever its type.
                    lastNetType = info.getType();
                }
            }

        }
    };

    /**
     * Handles the update check result and offers an upgrade when the server reports one.
     */
    private class UpgradeListener implements Callback<CheckUpdateResponser> {
        public UpgradeListener() {
        }


        @Override
        public void callback(CheckUpdateResponser responser) {
            // The dialog appears only for a non-null, successful reply whose upgrade flag is set.
            // Anything else is ignored without logging.
            if (responser != null && responser.isSuccessRequest()) {
                Log.e("NewMapActivity", "----UpgradeListener  callback");
                if (responser.getIsupgrade()) {
                    createUpgradeDialog(responser.getUrl());
                }
            }
        }

        @Override
        public void error(Throwable ex, boolean callbackError) {
            // Failures are only logged, and the user sees nothing.
            Log.e("NewMapActivity", "----UpgradeListener  error");
        }


    }

    /**
     * Description:get local  versionCode
     *
     * @return the current local version code
     */
    public int getVersionCode() {
        // Stays 0 if the package lookup throws. The update check then sends 0 as the local
        // version.
        int code = 0;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);

            code = pi.versionCode;

        } catch (Exception e) {
            e.printStackTrace();

        }
        return code;
    }


    private void createUpgradeDialog(final String url) {
        // The try covers only building and showing the dialog. The button handlers run later, when
        // clicked, outside this try.
        try {
            // The positive button only dismisses the dialog. The negative button opens the
            // server-supplied URL. setCancelable(true) lets the back key dismiss it without
            // choosing either.
            AlertDialog alertDialog = new AlertDialog.Builder(NewMapActivity.this).setMessage("检测到新版本，是否升级？").setTitle("提示").setPositiveButton("稍后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).setNegativeButton("立即升级", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The url comes straight from the update reply. ACTION_VIEW lets whichever app
                    // handles that link open it.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }).setCancelable(true).create();


            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
