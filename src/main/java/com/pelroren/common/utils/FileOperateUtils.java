/*
 * Builds File handles under either external storage or FileUtil.getFilesDir(), and reads or
 * rewrites whole files as strings. The create methods make any missing directories but never
 * create the file itself, so callers get a path to open or write. The read and write methods
 * report failure by returning an empty string or false instead of throwing.
 */
package com.pelroren.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class FileOperateUtils {

    /**
     * 创建sd卡里面的文件，如果不存在sd卡自动用手机内存
     *
     * @param context
     * @param filePath 不需要加/，文件夹路径
     * @param fileName eg：app.png
     * @return
     */
    public static File createSDCardFile(Context context, String filePath,
            String fileName) {
        // Uses external storage only when its state is exactly MEDIA_MOUNTED. Otherwise it falls
        // back to FileUtil.getFilesDir(). Any exception during this choice or the mkdirs call
        // makes the method return null.
        File fileDir = null;
        try {
            boolean sdCardExist = Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED);
            String path = null;
            if (sdCardExist) {
                fileDir = Environment.getExternalStorageDirectory();
                path = fileDir.getPath();
            } else {
                fileDir = FileUtil.getFilesDir();
                path = fileDir.getPath();
            }
            fileDir = new File(path, filePath);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            return new File(fileDir, fileName);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 创建File文件，不能通过系统selectpic直接读取，如果需要要先通过ImageUtils.makeBitmap转化
     *
     * @param context
     * @param filePath 文件夹
     * @param fileName
     * @return
     */
    public static File createFile(Context context, String filePath, String fileName) {
        //if not exists, create it
        File fileDir = FileUtil.getFilesDir();
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        // A null or empty filePath puts the file directly in the base directory.
        if (null != filePath && filePath.length() != 0) {
            fileDir = new File(fileDir, filePath);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
        }
        return new File(fileDir, fileName);
    }

    /**
     * Resolves against the same base directory as createFile, with the same optional subdirectory
     * handling.
     */
    public static File createCacheFile(Context context, String filePath, String fileName) {
        File cacheDir = FileUtil.getFilesDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        if (null != filePath && filePath.length() != 0) {
            cacheDir = new File(cacheDir, filePath);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }
        return new File(cacheDir, fileName);

    }

    public static String readStrFromFile(File file) {
        if (file == null) {
            return "";
        }
        if (!file.exists()) {
            return "";
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bdata = null;
            // The buffer is sized once from the file length. For example, a 2500-byte file is read
            // in chunks of 1024, 1024 and 452 bytes, copied at offsets 0, 1024 and 2048.
            int len = (int) file.length();
            if (len != -1) {
                bdata = new byte[len];
                int readsize = 0;
                int size = 0;
                byte[] temp = new byte[1024];
                while ((readsize = in.read(temp)) > 0) {
                    System.arraycopy(temp, 0, bdata, size, readsize);
                    size += readsize;
                }
            }
            in.close();
            // An empty file gives a zero-length array and so returns an empty string. Otherwise
            // the bytes are decoded with the platform default charset.
            if (bdata != null && bdata.length > 0) {
                return new String(bdata);
            }
        } catch (FileNotFoundException e) {
            CatchExceptionUtil.normalPrintStackTrace(e);
        } catch (IOException e) {
            CatchExceptionUtil.normalPrintStackTrace(e);
        }
        return "";
    }

    /**
     * 清空写入的文件
     *
     * @param file
     * @param msg
     * @return boolean true:写入成功；false:写入失败
     */
    public static boolean writeToFile(File file, String msg) {
        // The old file is deleted first so that createNewFile can succeed. createNewFile returns
        // false when the file still exists, and the method then returns false without writing.
        if (file.exists()) {
            file.delete();
        }
        boolean createNewFile = false;
        try {
            createNewFile = file.createNewFile();
            if (!createNewFile) {
                return createNewFile;
            }
        } catch (IOException e) {
            CatchExceptionUtil.normalPrintStackTrace(e);
            return createNewFile;
        }
        FileOutputStream fout = null;
        OutputStreamWriter osw = null;
        try {
            fout = new FileOutputStream(file);
            // No charset is given, so the text is encoded with the platform default.
            // readStrFromFile decodes with that same default.
            osw = new OutputStreamWriter(fout);
            try {
                osw.write(msg);
                osw.close();
                fout.close();
            } catch (IOException e) {
            }

            createNewFile = true;
        } catch (Exception e) {
            createNewFile = false;
        }
        return createNewFile;
    }
}
