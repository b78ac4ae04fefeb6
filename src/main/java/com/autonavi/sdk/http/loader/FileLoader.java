package com.autonavi.sdk.http.loader;

import com.autonavi.sdk.http.ProgressCallbackHandler;
import com.autonavi.sdk.http.RequestParams;
import com.autonavi.sdk.http.URIRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/**
 * Saves the response into a file and reports progress; the progress handler can stop it.
 */
public class FileLoader implements Loader<File> {
    private final String savePath;
    private ProgressCallbackHandler progressHandler;
    private long total = -1;

    public FileLoader(String savePath) {
        this.savePath = savePath;
    }

    @Override
    public void setParams(RequestParams params) {
    }

    @Override
    public void setProgressCallbackHandler(ProgressCallbackHandler progressCallbackHandler) {
        this.progressHandler = progressCallbackHandler;
    }

    @Override
    public Loader<File> newInstance() {
        return new FileLoader(savePath);
    }

    @Override
    public File load(URIRequest request) throws IOException {
        total = request.getContentLength();
        InputStream is = request.getInputStream();
        try {
            return load(is);
        } finally {
            is.close();
        }
    }

    @Override
    public File load(InputStream is) throws IOException {
        if (savePath == null) {
            throw new IOException("no save path");
        }
        File file = new File(savePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        long current = 0;
        try {
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
                current += len;
                if (progressHandler != null && !progressHandler.updateProgress(total, current, false)) {
                    throw new InterruptedIOException("download stopped");
                }
            }
            out.flush();
        } finally {
            out.close();
        }
        if (progressHandler != null) {
            progressHandler.updateProgress(total < 0 ? current : total, current, true);
        }
        return file;
    }

    /**
     * The data is in the file, not in memory, so there is nothing to cache.
     */
    @Override
    public byte[] getRawCache() {
        return null;
    }
}
