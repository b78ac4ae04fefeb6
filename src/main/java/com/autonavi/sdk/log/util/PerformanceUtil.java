/*
 * Records app performance samples (page lifecycle, callbacks, module loading, startup, network
 * requests, memory, traffic and CPU) as comma-separated lines in one text file per category under
 * external storage, and hands them off for upload. The public add…Task methods only queue a
 * Runnable on a one-thread executor, so sampling and file I/O run off the caller's thread, one
 * task at a time, in submission order. Each Runnable calls a private record method that formats
 * one line and passes it to writeLogToFile. After each write, while on Wi-Fi, checkFileSize sums
 * the directory and either starts an upload or clears it. The static bNeedPerformance flag gates
 * almost every step.
 */
package com.autonavi.sdk.log.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Debug;
import android.os.Environment;

import com.autonavi.common.impl.Analytics;
import com.autonavi.plugin.PluginManager;
import com.autonavi.sdk.http.NetworkImpl;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Log性能分析记录和上传
 */
public class PerformanceUtil {
    /** 每个性能记录文件最大长度 1M */
    private static final long PER_FILE_MAX_LEN = 1024 * 1024;
    /** 上传性能记录文件最小长度 10k */
    private static final int UPLOAD_MIN_SIZE = 10 * 1024;
    /** 上传性能记录文件最大长度 1M */
    private static final int UPLOAD_MAX_SIZE = 1024 * 1024;
    /** 是否需要进行性能分析 */
    private static boolean bNeedPerformance = true;
    /** 单线程写日志的线程池 */
    private static ExecutorService logService = Executors.newFixedThreadPool(1);

    /** 性能记录文件类型 */
    private static enum PerLogFile {
        /** 生命周期记录文件名和head */
        LIFE_CYCLE("time_lifecycle.txt", "PageName, PageState, Duration"),
        /** 回调记录文件名和head */
        CALLBACK("time_callback.txt", "Callback, State, Duration"),
        /** 模块加载记录文件名和head */
        MODULE_LOAD("time_module_load.txt", "ModuleName, LoadStartTime, IODuration, " +
                "VerifyDuration, OdexDuration, LoadDuration, CreateDuration"),
        /** 启动时间记录文件名和head */
        SPLASH("time_splash.txt", "InitDuration, SplashInitDuration, WaitNextPageDuration"),
        /** 页面启动时间记录文件名和head */
        PAGE_STARTUP("time_page_startup.txt", "PageName, StartTime, Duration"),
        /** 网络记录文件名和head */
        NETWORK("time_network.txt", "EventSource, RequestUrl, Rate(B/s), " +
                "TaskWaitDuration, RequestDuration, ReceiveDuration, " +
                "PrepareDuration, CallBackDuration, CachePrepareDuration, " +
                "CacheCallBackDuration"),
        /** 网络流量记录文件名和head */
        NETWORK_DATA("network_data.txt", "Receive, Send"),
        /** 内存记录文件名和head */
        MEM("mem.txt", "AvailMemSystem, ThreshSystem, LowMem, AppTotalUse, " +
                "AppPrivateUse, AppShareMem, AppMaxAvail, AppUse"),
        /** CPU记录文件名和head */
        CPU("cpu.txt", "CPU(%)");
        /**
         * Name of the file inside the profile directory that collects this category's lines.
         */
        private String fileName;
        /**
         * Column header line, written only when the file is still empty, so the header names must
         * match the field order of the matching String.format call.
         */
        private String head;

        private PerLogFile(String value, String head) {
            fileName = value;
            this.head = head;
        }
    }

    /**
     * 添加模块加载记录任务
     * 
     * @param moduleName 模块名
     * @param timestamps 模块各阶段时间
     */
    public static void addModuleLoadedTask(final String moduleName,
            final List<Analytics.ModuleLoadTimestamp> timestamps) {
        if (bNeedPerformance) {
            // Work is queued rather than run here; the single executor thread keeps appends to the
            // same file from interleaving.
            logService.execute(new Runnable() {

                @Override
                public void run() {
                    addModuleLoadedRecord(moduleName, timestamps);
                }
            });
        }
    }

    /**
     * 添加回调记录任务
     * 
     * @param eventSource 事件名
     * @param status 操作状态
     * @param duration 耗时
     */
    public static void addCallBackTask(final String eventSource, final String status,
            final int duration) {
        if (bNeedPerformance) {
            logService.execute(new Runnable() {

                @Override
                public void run() {
                    addCallBackRecord(eventSource, status, duration);
                }
            });
        }
    }

    /**
     * 添加请求过程记录任务
     * 
     * @param rt 请求过程对象
     */
    public static void addNetRequestTask(final Analytics.RequestTimes rt) {
        if (bNeedPerformance) {
            logService.execute(new Runnable() {

                @Override
                public void run() {
                    addNetRequestRecord(rt);
                }
            });
        }
    }

    /**
     * 添加页面启动时间记录
     * 
     * @param page 页面
     * @param startTime 启动开始时间
     * @param endTime 启动结束时间
     */
    public static void addPageStartupTimeTask(final Class<?> page, final long startTime,
            final long endTime) {
        // This task is queued without checking bNeedPerformance; addPageStartupTimeRecord checks
        // the flag when it runs.
        logService.execute(new Runnable() {

            @Override
            public void run() {
                addPageStartupTimeRecord(page, startTime, endTime);
            }
        });
    }

    /**
     * 添加启动过程记录任务
     * 
     * @param initDuration 引擎初始化耗时
     * @param splashInitDuration splash初始化耗时
     * @param waitNextPageDuration splash等待下一个页面初始化耗时
     */
    public static void addSplashTask(final int initDuration, final int splashInitDuration,
            final int waitNextPageDuration) {
        if (bNeedPerformance) {
            logService.execute(new Runnable() {

                @Override
                public void run() {
                    addSplashRecord(initDuration, splashInitDuration, waitNextPageDuration);
                }
            });
        }
    }

    /**
     * 添加页面生命周期记录任务
     * 
     * @param page 页面
     * @param state 事件
     * @param durationTime 操作耗时
     */
    public static void addPageLifeCycleTask(final Class<?> page, final String state,
            final int durationTime) {
        // A null page is dropped here, before queuing, because the task calls page.getName().
        if (bNeedPerformance && page != null) {
            logService.execute(new Runnable() {

                @Override
                public void run() {
                    addPageLifecycleRecord(page.getName(), state, durationTime);
                }
            });
        }
    }

    /**
     * 添加内存记录任务
     */
    public static void addMemTask() {
        if (bNeedPerformance) {
            logService.execute(new Runnable() {
                @Override
                public void run() {
                    addMemUsage();
                }
            });
        }
    }

    /**
     * Queues one sample of this uid's cumulative received and sent bytes.
     */
    public static void addNetUsageTask() {
        if (bNeedPerformance) {
            logService.execute(new Runnable() {
                @Override
                public void run() {
                    addNetUsage();
                }
            });
        }
    }

    /**
     * Queues a CPU sample; the task blocks the single log thread for about 360 ms while it
     * measures.
     */
    public static void addCpuUsageTask() {
        if (bNeedPerformance) {
            logService.execute(new Runnable() {
                @Override
                public void run() {
                    calculateCpuUsage();
                }
            });
        }
    }

    /**
     * 添加模块加载记录
     * 
     * @param moduleName 模块名
     * @param timestamps 模块各阶段时间
     */
    private static void addModuleLoadedRecord(String moduleName,
            List<Analytics.ModuleLoadTimestamp> timestamps) {
        if (bNeedPerformance) {
            // A null list writes nothing, not even a line of zeros.
            if (timestamps == null) {
                return;
            }
            // 无效值为0L
            long[] times = new long[10];
            // Each step's timestamp goes into a fixed slot. A repeated step overwrites the earlier
            // value, and a step that never arrives leaves 0 in its slot.
            for (Analytics.ModuleLoadTimestamp stamp : timestamps) {
                switch (stamp.step) {
                    case LOAD_START:
                        times[0] = stamp.timestamp;
                        break;
                    case COPY_START:
                        times[1] = stamp.timestamp;
                        break;
                    case COPY_END:
                        times[2] = stamp.timestamp;
                        break;
                    case VERIFY_START:
                        times[3] = stamp.timestamp;
                        break;
                    case VERIFY_END:
                        times[4] = stamp.timestamp;
                        break;
                    case ODEX_START:
                        times[5] = stamp.timestamp;
                        break;
                    case ODEX_END:
                        times[6] = stamp.timestamp;
                        break;
                    case LOAD_END:
                        times[7] = stamp.timestamp;
                        break;
                    case CREATE_START:
                        times[8] = stamp.timestamp;
                        break;
                    case CREATE_END:
                        times[9] = stamp.timestamp;
                        break;
                    default:
                        break;
                }
            }

            // Writes the load start time, then durations. IO = COPY_END − COPY_START, Verify =
            // VERIFY_END − VERIFY_START, Odex = ODEX_END − ODEX_START, Load = LOAD_END −
            // LOAD_START, Create = CREATE_END − CREATE_START. For example, COPY_START 100 and
            // COPY_END 130 give IODuration 30. Any missing stamp enters the subtraction as 0.
            writeLogToFile(PerLogFile.MODULE_LOAD, String.format("%s, %d, %d, %d, %d, %d, %d",
                    moduleName, times[0], times[2] - times[1], times[4] - times[3], times[6]
                            - times[5], times[7] - times[0], times[9] - times[8]));
        }
    }

    /**
     * 添加回调记录
     * 
     * @param eventSource 事件名
     * @param status 操作状态
     * @param duration 耗时
     */
    private static void addCallBackRecord(String eventSource, String status, int duration) {
        if (bNeedPerformance) {
            // Fields are separated by " , ", unlike the ", " in the file header.
            String log = String.format("%s , %s , %d", eventSource, status, duration);
            writeLogToFile(PerLogFile.CALLBACK, log);
        }
    }

    /**
     * 添加请求过程记录
     * 
     * @param rt 请求过程对象
     */
    private static void addNetRequestRecord(Analytics.RequestTimes rt) {
        // rt is dereferenced without a null check, so a null argument throws on the executor
        // thread and no line is written.
        if (bNeedPerformance) {
            long taskCreateTime = rt.getTaskCreateTime();
            long taskStartTime = rt.getTaskStartTime();
            long requestStartTime = rt.getRequestStartTime();
            long receiveStartTime = rt.getReceiveStartTime();
            long requestEndTime = rt.getRequestEndTime();
            long prepareStartTime = rt.getPrepareStartTime();
            long prepareEndTime = rt.getPrepareEndTime();
            long callbackStartTime = rt.getCallbackStartTime();
            long callbackEndTime = rt.getCallbackEndTime();
            long cachePrepareStartTime = rt.getCachePrepareStartTime();
            long cachePrepareEndTime = rt.getCachePrepareEndTime();
            long cacheCallbackStartTime = rt.getCacheCallbackStartTime();
            long cacheCallbackEndTime = rt.getCacheCallbackEndTime();

            // Each duration is end − start only when both stamps are positive; otherwise it is
            // written as 0. For example, request start 1000 and receive start 1250 give
            // RequestDuration 250. A request that never reached the cache phases logs 0 for both
            // cache columns.
            String log = String.format("%s, %s, %d, %d, %d, %d, %d, %d, %d, %d",
                    rt.getEventSource(),
                    rt.getRequestUrl(),
                    rt.getRate(),
                    (taskStartTime > 0 && taskCreateTime > 0) ? (taskStartTime - taskCreateTime) : 0L,
                    (receiveStartTime > 0 && requestStartTime > 0) ? (receiveStartTime - requestStartTime)
                            : 0L,
                    (requestEndTime > 0 && receiveStartTime > 0) ? (requestEndTime - receiveStartTime)
                            : 0L,
                    (prepareEndTime > 0 && prepareStartTime > 0) ? (prepareEndTime - prepareStartTime)
                            : 0L,
                    (callbackEndTime > 0 && callbackStartTime > 0) ? (callbackEndTime - callbackStartTime)
                            : 0L,
                    (cachePrepareEndTime > 0 && cachePrepareStartTime > 0) ? (cachePrepareEndTime - cachePrepareStartTime)
                            : 0L,
                    (cacheCallbackEndTime > 0 && cacheCallbackStartTime > 0) ? (cacheCallbackEndTime - cacheCallbackStartTime)
                            : 0L);
            writeLogToFile(PerLogFile.NETWORK, log);
        }
    }

    /**
     * 添加启动过程记录
     * 
     * @param initDuration 引擎初始化耗时
     * @param splashInitDuration splash初始化耗时
     * @param waitNextPageDuration splash等待下一个页面初始化耗时
     */
    private static void addSplashRecord(int initDuration, int splashInitDuration,
            int waitNextPageDuration) {
        if (bNeedPerformance) {
            // The three durations are written as passed; no arithmetic is done here.
            String log = String.format("%d , %d , %d", initDuration, splashInitDuration,
                    waitNextPageDuration);
            writeLogToFile(PerLogFile.SPLASH, log);
        }
    }

    /**
     * 添加页面生命周期记录
     * 
     * @param pageName 页面名
     * @param state 经过生命周期方法名
     * @param durationTime 操作耗时
     */
    private static void addPageLifecycleRecord(String pageName, String state, int durationTime) {
        if (bNeedPerformance) {
            String log = String.format("%s , %s , %d", pageName, state, durationTime);
            writeLogToFile(PerLogFile.LIFE_CYCLE, log);
        }
    }

    /**
     * Logs the class's simple name, the start time, and endTime − startTime. For example, 5000 and
     * 5320 give a duration of 320.
     */
    private static void addPageStartupTimeRecord(Class<?> page, long startTime, long endTime) {
        if (bNeedPerformance) {
            String log = String.format("%s , %d , %d", page.getSimpleName(), startTime, endTime
                    - startTime);
            writeLogToFile(PerLogFile.PAGE_STARTUP, log);
        }
    }

    private static void calculateCpuUsage() {
        if (bNeedPerformance) {
            try {
                // /proc/stat is read twice, with a pause in between. CPU usage is the app's share
                // of the ticks that pass between the two reads.
                RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
                String load = reader.readLine();
                // In the usual /proc/stat first line, "cpu" is followed by two spaces, so
                // splitting on one space leaves an empty token at index 1. Index 2 is user, 3
                // nice, 4 system, 5 idle, 6 iowait, 7 irq and 8 softirq.
                String[] toks = load.split(" ");
                // /proc/<pid>/stat gives this process's own tick counters.
                int myPid = android.os.Process.myPid();
                String path = "/proc/" + myPid + "/stat";
                RandomAccessFile pidReader = new RandomAccessFile(path, "r");
                String pidLoad = pidReader.readLine();
                String[] pidToks = pidLoad.split(" ");
                // Idle ticks are kept apart from busy ticks, then added back in the total.
                long idleTime1 = Long.parseLong(toks[5]);
                long cpuTime1 = Long.parseLong(toks[2]) + Long.parseLong(toks[3])
                        + Long.parseLong(toks[4]) + Long.parseLong(toks[6])
                        + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);
                // Fields 13–16 (0-based) of the per-process stat line are utime, stime, cutime and
                // cstime.
                long utime1 = Long.parseLong(pidToks[13]);
                long stime1 = Long.parseLong(pidToks[14]);
                long cutime1 = Long.parseLong(pidToks[15]);
                long cstime1 = Long.parseLong(pidToks[16]);
                try {
                    // The 360 ms sampling window; an interrupt only shortens it.
                    Thread.sleep(360);
                } catch (Exception e) {
                }
                // seek(0) rereads the live proc file through the same open handle, so no second
                // open is needed.
                reader.seek(0);
                load = reader.readLine();
                reader.close();
                toks = load.split(" ");
                pidReader.seek(0);
                pidLoad = pidReader.readLine();
                pidReader.close();
                pidToks = pidLoad.split(" ");
                long idleTime2 = Long.parseLong(toks[5]);
                long cpuTime2 = Long.parseLong(toks[2]) + Long.parseLong(toks[3])
                        + Long.parseLong(toks[4]) + Long.parseLong(toks[6])
                        + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);
                // Total ticks elapsed, busy plus idle. For example, 30 busy and 6 idle give 36.
                long cputime = cpuTime2 + idleTime2 - (cpuTime1 + idleTime1);
                long utime2 = Long.parseLong(pidToks[13]);
                long stime2 = Long.parseLong(pidToks[14]);
                long cutime2 = Long.parseLong(pidToks[15]);
                long cstime2 = Long.parseLong(pidToks[16]);
                // Ticks this process and its waited-for children used in the same window.
                long appCpuTime = utime2 - utime1 + stime2 - stime1 + cutime2
                        - cutime1 + cstime2 - cstime1;
                // Written as a fraction, not multiplied by 100. For example, 9 app ticks out of 36
                // total logs 0.25. A zero window divides to NaN rather than throwing, because the
                // division is done in float.
                String log = String.format("%s",
                        Float.toString((float) appCpuTime / cputime));
                writeLogToFile(PerLogFile.CPU, log);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    private static void addMemUsage() {
        if (bNeedPerformance) {
            int kUnit = 1024;
            // Requires PluginManager.getApplication() to return a usable context.
            ActivityManager am = (ActivityManager) PluginManager.getApplication().getSystemService(
                    Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            Debug.MemoryInfo debugMem = new Debug.MemoryInfo();
            // Debug.MemoryInfo reports PSS and dirty sizes already in kB, so these values are not
            // divided by kUnit.
            Debug.getMemoryInfo(debugMem);
            Runtime rt = Runtime.getRuntime();
            // Every byte value written from here is converted to kB with integer division.
            long maxMemoryForProcess = rt.maxMemory() / kUnit;
            // App use is Java heap in use (total − free) plus allocated native heap. For example,
            // 8 MB of Java heap plus 4 MB of native heap is 12582912 bytes, which logs as 12288.
            long currentAllocatedMemoryForProcess = (rt.totalMemory() - rt.freeMemory())
                    + Debug.getNativeHeapAllocatedSize();
            currentAllocatedMemoryForProcess /= kUnit;
            // Field order must follow the MEM header: availMem, threshold, lowMemory flag, total
            // PSS, private dirty, shared dirty, max heap, app use.
            String log = String.format("%d, %d, %b, %d, %d, %d, %d, %d", memoryInfo.availMem / kUnit,
                    memoryInfo.threshold / kUnit, memoryInfo.lowMemory,
                    debugMem.getTotalPss(), debugMem.getTotalPrivateDirty(),
                    debugMem.getTotalSharedDirty(),
                    maxMemoryForProcess, currentAllocatedMemoryForProcess);
            writeLogToFile(PerLogFile.MEM, log);
        }
    }

    private static void addNetUsage() {
        if (bNeedPerformance) {
            int uid = android.os.Process.myUid();
            // These are cumulative byte counters for the uid, not the traffic since the last
            // sample, so readers must diff successive lines.
            long mBytesBegin = TrafficStats.getUidRxBytes(uid);
            long tBytesBegin = TrafficStats.getUidTxBytes(uid);
            // Integer division to KB drops any remainder below 1024 bytes.
            String log = String.format("%d , %d", mBytesBegin / 1024, tBytesBegin / 1024);
            writeLogToFile(PerLogFile.NETWORK_DATA, log);
        }
    }

    /**
     * Only checks the flag; no sample is taken or written.
     */
    private static void addPowerUsage() {
        if (bNeedPerformance) {

        }
    }

    /**
     * 将性能日志信息写入文件
     * 
     * @param logFile 日志文件类型
     * @param log 日志信息
     */
    public static void writeLogToFile(PerLogFile logFile, String log) {
        if (bNeedPerformance) {
            BufferedWriter bfw = null;
            try {
                // Files go under <external storage>/autonavi/profile, the same directory
                // checkFileSize scans.
                String sdDir = Environment.getExternalStorageDirectory().getPath();
                File logDir = new File(sdDir + File.separator + "autonavi" + File.separator
                        + "profile");
                if (!logDir.exists()) {
                    logDir.mkdirs();
                }
                File trackerLogFile = new File(logDir, logFile.fileName);
                // Once a file reaches 1 MB, new records for that category are dropped while it
                // stays that size. The size check after the write still runs.
                if (trackerLogFile.length() < PER_FILE_MAX_LEN) {
                    bfw = new BufferedWriter(new FileWriter(trackerLogFile, true));
                    // The length is read after the append-mode writer is opened, which leaves the
                    // file unchanged, so 0 still means a new or empty file and the header goes
                    // first.
                    if (trackerLogFile.length() == 0) {
                        bfw.append(logFile.head);
                        bfw.newLine();
                    }
                    bfw.append(log);
                    bfw.newLine();
                    bfw.flush();
                    // The writer is closed here and closed again in finally, so an exception
                    // part-way through still releases the file.
                    bfw.close();
                }

                // Upload and cleanup are checked only on Wi-Fi. The check runs after every write
                // attempt, including one skipped for size.
                if (NetworkImpl.getInstance().isWifiConnected()) {
                    checkFileSize();
                }
            } catch (Throwable e) {

            } finally {
                // Any Throwable thrown while writing was swallowed above, so callers and the
                // executor thread never see write failures.
                try {
                    if (bfw != null) {
                        bfw.close();
                    }
                } catch (Throwable e) {

                }
            }
        }
    }

    /**
     * 检查上传性能日志文件是否达到合适的大小
     */
    private static void checkFileSize() {
        // Runs on the log thread through writeLogToFile and, unlike the record methods, does not
        // check bNeedPerformance.
        try {
            String sdDir = Environment.getExternalStorageDirectory().getPath();
            File logDir = new File(sdDir + File.separator + "autonavi" + File.separator
                    + "profile");
            if (logDir.exists()) {
                // A null result (an unreadable directory) and an empty directory both end the
                // check.
                File[] tempList = logDir.listFiles();
                if (tempList == null || tempList.length == 0) {
                    return;
                }
                // Sums the lengths of every entry in the directory, not just the category files
                // listed in PerLogFile.
                int totalSize = 0;
                for (File file : tempList) {
                    totalSize += file.length();
                }
                // Uploads when 10 KB ≤ total < 1 MB and internet is available. For example, three
                // 4 KB files total 12288 bytes and upload. Below 10 KB nothing happens, and the
                // files keep growing.
                if (totalSize >= UPLOAD_MIN_SIZE && totalSize < UPLOAD_MAX_SIZE
                        && NetworkImpl.getInstance().isInternetConnected()) {
                    PerfEncodeUtil.uploadPerformanceTask();
                } else if (totalSize >= UPLOAD_MAX_SIZE) {
                    // At 1 MB or more, the files are deleted instead of uploaded, whether or not
                    // there is a connection. Later writes start fresh files with their headers.
                    for (File file : tempList) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
