/*
 * Downloads one URL to a file path through CC.get and reports each step twice: to an optional
 * DownloadListener and as a Message to the handler. Every Message carries the status code in arg1,
 * progress in tenths of a percent in arg2, the app type from the constructor in what, and a File
 * or error text in obj when there is one. mState records start, loading, finish, error or cancel,
 * and startDownload, continueDownload and stopDownload check it to decide whether to issue a
 * request, cancel, or report an error. The single callback built in the constructor is passed to
 * every request, so its cancel flag and the progress persist across start, stop and continue.
 */
package com.pelroren.busjie.appdownload;

import android.os.Handler;
import android.os.Message;

import com.autonavi.common.Callback;
import com.pelroren.common.CC;
import com.pelroren.common.utils.CatchExceptionUtil;

import java.io.File;
import java.text.DecimalFormat;

/**
 * APP下载模块
 * 该类能够通过HTTP请求下载指定URL的文件并存放到指定路径下。
 * 
 */
public class AppDownloadeModel {

    // app类型
    private int APPTYPE;
    
    /**
     * These codes go into both mState and Message.arg1; mState begins at -1, meaning no download
     * has been requested.
     */
    public final static int DOWNLOAD_START = 0; // 开始下载
    public final static int DOWNLOAD_LOADING = 1; // 下载中
    public final static int DOWNLOAD_FINISH = 2; // 下载完成
    public final static int DOWNLOAD_ERROR = 3; // 下载失败
    public final static int DOWNLOAD_CANCEL = 4; // 下载取消

    private String mUrl = ""; // 需要下载的URL
    private String mLocalFilePath = ""; // 下载文件存放的路径
    private DownloadListener mListener; // 下载监听
    
    private Handler mHandler;

    /**
     * Tenths of a percent, 0 to 1000; it is not reset, so later START, continue and error messages
     * report the last value reached.
     */
    private int currentProgress ; // 当前进度
    // 当前状态
    private int mState = -1;

    public AppDownloadeModel(String url, String outFilePath,Handler messageHandler,int appType) {
        this.mUrl = url;
        this.mLocalFilePath = outFilePath;
        // The handler must not be null, because every path sends to it without a check.
        this.mHandler = messageHandler;
        this.APPTYPE = appType;
        // 监听回调
        mCallback = new DownloadCallback<File>() {
            // Returned by isCancelled; cancel() sets it and onCancelled clears it.
            boolean cancelled = false;

            @Override
            public void callback(File result) {
                // Since the parameter is a File, this check fails only for a null result, which is
                // then reported as an error.
                if (result instanceof File) {
                    if (mListener != null) {
                        mListener.onFinish(result);
                    }
                    mState = DOWNLOAD_FINISH;
                    //给Handler发送信息。
		            Message msg = new Message();
		            msg.arg1 = DOWNLOAD_FINISH;
		            msg.arg2 = currentProgress;
		            // The finished File travels in obj so the handler side can act on it.
		            msg.obj = result;
		            msg.what = APPTYPE;
		            mHandler.sendMessage(msg);
                } else {
                    if (mListener != null) {
                        mListener.onError("down result is not a File !");
                    }
                    mState = DOWNLOAD_ERROR;

                  //给Handler发送信息。
		            Message msg = new Message();
		            msg.arg1 = DOWNLOAD_ERROR;
		            msg.arg2 = currentProgress;
		            msg.what = APPTYPE;
		            msg.obj = "down result is not a File !";
		            mHandler.sendMessage(msg);
                }
            }

            @Override
            public void error(Throwable ex, boolean callbackError) {
                if (mListener != null)
                    mListener.onError("download error !");
                mState = DOWNLOAD_ERROR;

            	// 给Handler发送信息。
	            Message msg = new Message();
	            msg.arg1 = DOWNLOAD_ERROR;
	            msg.obj = "download error !";
	            msg.arg2 = currentProgress;
	            msg.what = APPTYPE;
	            mHandler.sendMessage(msg);
            }

            @Override
            public void onLoading(long total, long current) {
                // Example: 1 of 8 bytes gives 12.5 percent, formatted as "12.5", times 10 gives
                // 125.
                currentProgress = (int) (10 * getPercentValue(((double) current / (double) total) * 100));
                mState = DOWNLOAD_LOADING;
                if (mListener != null) {
                    mListener.onProgressChange(currentProgress);
                }

                Message msg = new Message();
                msg.arg1 = DOWNLOAD_LOADING;
                msg.what = APPTYPE;
                msg.arg2 = currentProgress;

                // One message goes out per onLoading call, with no throttling here.
                mHandler.sendMessage(msg);
            }

            @Override
            public void onCancelled() {
                // The flag is cleared once the cancel has taken effect, so a later start or
                // continue is not cancelled at once.
                cancelled = false;
                if (mListener != null) {
                    mListener.onPause();
                }
                mState = DOWNLOAD_CANCEL;

            	// 给Handler发送信息。
	            Message msg = new Message();
	            msg.arg1 = DOWNLOAD_CANCEL;
	            msg.what = APPTYPE;
	            msg.arg2 = currentProgress;
	            mHandler.sendMessage(msg);
            }

            @Override
            public String getSavePath() {
                return mLocalFilePath;
            }

            @Override
            public void cancel() {
                cancelled = true;
            }

            @Override
            public boolean isCancelled() {
                return cancelled;
            }

        };
    }

    /**
     * 注册监听
     * 
     * @param listener
     */
    public void registListener(DownloadListener listener) {
        this.mListener = listener;
    }

    /**
     * 创建下载任务
     */
    public void startDownload() {
        // A repeat start while already started, loading or finished is refused: the listener gets
        // an error but the handler still receives DOWNLOAD_START with the current progress. The
        // initial state -1, an error and a cancel pass through to a new request.
        if (mState >= 0 && mState != DOWNLOAD_ERROR && mState != DOWNLOAD_CANCEL) {
            if (mListener != null) {
                mListener.onError("download operate error !");
            }
            mState = DOWNLOAD_START;

            // 给Handler发送信息。
            Message msg = new Message();
            msg.arg1 = DOWNLOAD_START;
            msg.arg2 = currentProgress;
            msg.what = APPTYPE;
            mHandler.sendMessage(msg);
            return;
        }

        // The request goes out first, then state and listener are updated; the START message
        // carries whatever progress the callback last recorded.
        CC.get(mCallback, mUrl);
        mState = DOWNLOAD_START;

        if (mListener != null) {
            mListener.onStart();
        }

        Message msg = new Message();
        msg.arg1 = DOWNLOAD_START;
        msg.arg2 = currentProgress;
        msg.what = APPTYPE;
        mHandler.sendMessage(msg);
    }

    /**
     * 继續下載
     */
    public void continueDownload() {
        // Continuing is only accepted from the cancelled or failed state; every other state
        // sends a loading message with an error.
        if (mState == DOWNLOAD_CANCEL || mState == DOWNLOAD_ERROR) {
            // State moves straight to LOADING without passing START, and the listener gets
            // onContinue rather than onStart.
            CC.get(mCallback, mUrl);
            mState = DOWNLOAD_LOADING;
            if (mListener != null) {
                mListener.onContinue();
            }

            Message msg = new Message();
            msg.arg1 = DOWNLOAD_LOADING;
            msg.what = APPTYPE;
            msg.arg2 = currentProgress;

            mHandler.sendMessage(msg);
        } else {
            if (mListener != null) {
                mListener.onError("download operate error !");
            }

            Message msg = new Message();
            msg.arg1 = DOWNLOAD_LOADING;
            msg.what = APPTYPE;
            msg.arg2 = currentProgress;

            mHandler.sendMessage(msg);
        }
    }

    /**
     * 停止下载
     */
    public void stopDownload() {
        if (mState == DOWNLOAD_LOADING || mState == DOWNLOAD_START) {
            // This only sets the flag; mState stays START or LOADING until onCancelled runs and
            // sets DOWNLOAD_CANCEL.
            mCallback.cancel();
        } else {
            if (mListener != null) {
                mListener.onError("download operate error !");
            }
            Message msg = new Message();
            // A refused stop sends an error message but leaves mState unchanged.
            msg.arg1 = DOWNLOAD_ERROR;
            msg.what = APPTYPE;
            msg.arg2 = currentProgress;
            msg.obj ="download operate error !"; 
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 判斷是否正在下載
     * @return
     */
    public boolean isDownload() {
        // Still true after stopDownload until onCancelled arrives, since the cancel only raises a
        // flag.
        if (mState == DOWNLOAD_START || mState == DOWNLOAD_LOADING) {
            return true;
        }
        return false;
    }

    /**
     * 取得当前进度
     * @return
     */
    public double getCurrentProgress() {
        // Tenths of a percent as a double, e.g. 125.0 for 12.5 percent.
        return currentProgress;
    }

    /**
     * 
     * 下载回调的默认空实现
     */
    public class DownloadCallback<ResultType> implements Callback<ResultType>,
            Callback.ProgressCallback, Callback.Cancelable {

        @Override
        public void onStart() {
        }

        @Override
        public void onLoading(long total, long current) {
        }

        @Override
        public void onCancelled() {
        }

        @Override
        public String getSavePath() {
            return null;
        }

        @Override
        public void callback(ResultType result) {
        }

        @Override
        public void error(Throwable ex, boolean callbackError) {
        }

        @Override
        public void cancel() {
        }

        @Override
        public boolean isCancelled() {
            return false;
        }
    }

    // 网络请求转调函数包含的监听
    private DownloadCallback<File> mCallback;

    /**
     * Rounds to one decimal by formatting with "#.#" and parsing back, e.g. 33.333 gives "33.3"
     * and 40.0 gives "40", which parses to 40.0. If parsing throws, it logs and returns 0.
     */
    public static double getPercentValue(double value) {

        double dvalue = 0;

        try {

            DecimalFormat df = new DecimalFormat("#.#");
            String temp = df.format(value);
            dvalue = Double.valueOf(temp);

        } catch (Exception e) {
            CatchExceptionUtil.normalPrintStackTrace(e);
        }

        return dvalue;
    }
    /**
     * Progress reaches the listener in tenths of a percent, and onPause is what a cancel triggers.
     */
    public interface DownloadListener {
        /**
         * 下載開始
         */
        public void onStart();

        /**
         * 暂停下载
         */
        public void onPause();

        /**
         * 继续下载
         */
        public void onContinue();

        /**
         * 下載失敗，失敗原因
         * 
         * @param message
         */
        public void onError(String message);

        /**
         * 下載進度（千分比）
         * 
         * @param process
         */
        public void onProgressChange(double process);

        /**
         * 下載完成，下载的文件
         * 
         * @param apkFile
         */
        public void onFinish(File apkFile);
    }
}
