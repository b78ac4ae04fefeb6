/*
 * Shows the app version and a five-entry menu list, where four entries open other fragments inside
 * BackActivity and one runs an upgrade check against the server. When the server reports a newer
 * version, a dialog offers to download it. The download runs on a background thread that writes
 * the package to external storage, posts progress notifications through the activity's handler,
 * and launches the package installer at end of stream. The time field limits how often progress is
 * redrawn, and canceled is checked after each chunk to decide whether the loop continues.
 */
package com.pelroren.busjie.fragment;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
import com.x.utils.xutils.data.XDataUtils;
import com.x.utils.xutils.data.XDataUtilsImpl;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.ViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class BusFragment extends BaseFragment {

    @Bind(R.id.tv)
    TextView tv;
    @Bind(R.id.lv)
    ListView lv;
    /**
     * Moment of the last progress notification; it starts at 0, so the first chunk always passes
     * the one-second check and shows a notification immediately.
     */
    long time;
    /**
     * Loop condition of the download: when true, reading stops after the chunk currently being
     * handled.
     */
    boolean canceled;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_bus, null);
        // Binding must happen here, before onViewCreated, because initView dereferences tv and lv.
        ButterKnife.bind(this, v);
        activity.setTitle("行程通");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        tv.setText("v" + app.getVersionName());
        final String[] items = {"新手指南", "意见反馈", "版本更新", "联系我们","系统通知"};
        // Fixed adapter over the items array; the item id is simply the position.
        lv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.length;
            }

            @Override
            public String getItem(int position) {
                return items[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                // The click listener is attached only when a row is first inflated, and it reads
                // the index from the holder, so a recycled row dispatches whatever position it
                // currently shows.
                if (convertView == null) {
                    convertView = activity.getLayoutInflater().inflate(R.layout.i_buslist, null);
                    holder = new ViewHolder(convertView);

                    holder.setTag(R.id.tv);
                    convertView.setTag(holder);
                    final ViewHolder holder1 = holder;
                    holder.getView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = holder1.getIndex();
                            doClick(index);
                        }
                    });
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                ((TextView) holder.getTag(R.id.tv)).setText(items[position]);
                // Must be refreshed on every bind; otherwise a recycled row would report the
                // position it had before.
                holder.setIndex(position);
                return convertView;
            }

            // Dispatches on the label text, so a renamed entry in items needs a matching case
            // here; a label with no case does nothing.
            void doClick(int index) {
                switch (items[index]) {
                    case "新手指南":
                        activity.startFragment(BackActivity.class,FunctionFragment.class);
                        break;
                    case "意见反馈":
                        activity.startFragment(BackActivity.class,FeedBackFragment.class);
                        break;
                    case "版本更新":
                        // Passes false as the useCache flag of getData.
                        checkVersion(false);
                        break;
                    case "联系我们":
                        activity.startFragment(BackActivity.class,AboutFragment.class);
                        break;
                    case "系统通知":
                        activity.startFragment(BackActivity.class,SystemNotictionFragment.class);
                        break;
                }
            }
        });
    }

    /**
     * Shows a loading dialog and requests the upgrade endpoint with net mode 0; both callbacks
     * dismiss the dialog. status true with isupgrade 1 goes to upGrade with data.url, status true
     * otherwise shows the up-to-date toast, and status false toasts data.msg.
     */
    private void checkVersion(boolean useCache) {

        XDataUtilsImpl xDataUtils = new XDataUtils(app);
        xDataUtils.setNetMode(0);
        activity.showDialog(getString(R.string.net_down));
        xDataUtils.getData("https://api.example/app/upgradenew.htm", app.getParams_2(), new XDataUtilsImpl.CallBack() {
            @Override
            public void doRes(String res) {
                // Dismissed before parsing so the dialog also closes when the JSON is malformed, a
                // case that is only logged.
                activity.dialog.dismiss();
                try {
                    JSONObject result = new JSONObject(res);
                    JSONObject data = XString.getJSONObject(result, "data");
                    if (XString.getBoolean(result, "status")) {
                        if (XString.getInt(data, "isupgrade") == 1) {

                            upGrade(XString.getStr(data, "url"));
                        } else {
                            app.toast("当前已是最新版本");
                        }
                    } else {
                        app.toast(XString.getStr(data, "msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void doNetErr() {
                activity.dialog.dismiss();
            }
        }, useCache);
    }

    /**
     * The positive button, labelled with msg, only closes the dialog, and the negative button
     * starts the download. Since the dialog is cancelable, pressing back also closes it without
     * downloading.
     */
    private void upGrade(final String url) {
        String msg = "稍后再说";
        Boolean canceable = true;
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setMessage("检测到新版本，是否升级？")
                .setTitle("提示").setPositiveButton(msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton("立即升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadPackage(url);
                    }
                }).setCancelable(canceable).create();
        alertDialog.show();
    }

    public void downloadPackage(final String urlString) {

        // Network and file IO run on this thread; every UI change is posted to activity.handler.
        new Thread() {
            public void run() {
                try {
                    final NotificationManager notificationManager = (NotificationManager) app
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    @SuppressWarnings("deprecation")
                    final Notification notification = new Notification(R.mipmap.logo,
                            "行程通下载", System.currentTimeMillis());
                    RemoteViews view = new RemoteViews(app.getPackageName(), R.layout.notification_undata);
                    notification.contentView = view;
                    // The content intent wraps an empty Intent, using R.string.app_name as the
                    // request code.
                    PendingIntent contentIntent = PendingIntent.getActivity(app, R.string.app_name, new Intent(),
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.contentIntent = contentIntent;
                    URL url = new URL(urlString);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // Total byte count from Content-Length, used as the divisor for the
                    // percentage.
                    final int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    // Fixed file name in external storage root, so each download replaces the
                    // previous package.
                    final String sdPath = Environment.getExternalStorageDirectory() + "/passenger.apk";
                    File ApkFile = new File(sdPath);
                    if (ApkFile.exists()) {
                        ApkFile.delete();
                    }
                    try {
                        ApkFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (ApkFile.exists()) {
                        ApkFile.delete();
                    }
                    // Opening the stream creates a fresh empty file at sdPath.
                    FileOutputStream fos = new FileOutputStream(ApkFile);
                    int count = 0;
                    byte buf[] = new byte[8 * 1024];
                    do {
                        // read returns -1 at end of stream; that value is added to count before
                        // the end check below.
                        int numread = is.read(buf);
                        count += numread;
                        // Float division before scaling: count 409600 of length 1638400 gives
                        // 0.25, then 25.
                        final int progress = (int) (((float) count / length) * 100);
                        // Refresh the notification at most once per second
                        if ((System.currentTimeMillis() - time) > 1000) {
                            Log.d("progress", progress + "");
                            // RemoteViews updates and notify run on the handler's thread; progress
                            // is a final per-chunk copy, so each posted runnable shows the value
                            // from its own iteration.
                            activity.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notification.contentView.setTextViewText(R.id.noti_tv, progress + "%");
                                    notification.contentView.setProgressBar(R.id.noti_pd, 100, progress, false);
                                    notificationManager.notify(R.id.noti_tv, notification);
                                }

                            });

                            // Reset after posting, so the next refresh waits another full second
                            // of elapsed time.
                            time = System.currentTimeMillis();
                        }

                        // Download finished: launch the installer and exit the app
                        if (numread <= 0) {
                            // Shows 100%, then opens the saved file with the package-archive MIME
                            // type. FLAG_ACTIVITY_NEW_TASK is required because the activity is
                            // started from the application context rather than from an Activity.
                            activity.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notification.contentView.setTextViewText(R.id.noti_tv, 100 + "%");
                                    notification.contentView.setProgressBar(R.id.noti_pd, 100, progress, false);
                                    notificationManager.notify(R.id.noti_tv, notification);

                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(Uri.fromFile(new File(sdPath)),
                                            "application/vnd.android.package-archive");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    app.startActivity(intent);
                                    app.exit();
                                }

                            });

                            // Leaves the loop without writing, since there are no bytes to write.
                            break;
                        } else {
                            // Writes only numread bytes, because the last chunk usually fills just
                            // part of buf.
                            fos.write(buf, 0, numread);
                        }
                    } while (!canceled);
                    if (canceled) {
                    }
                    fos.close();
                    is.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // Both error branches post the toast, since this code runs off the main
                    // thread.
                    activity.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            app.toast(app.getString(R.string.net_err));
                        }
                    });
                } catch (IOException e) {
                    activity.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            app.toast(app.getString(R.string.net_err));
                        }
                    });
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
