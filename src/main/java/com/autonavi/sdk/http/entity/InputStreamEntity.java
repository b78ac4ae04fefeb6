/*
 * Sends a caller-supplied InputStream as a request body with a caller-chosen content type. writeTo
 * copies it into the OutputStream in 1024-byte chunks, flushes at end of input, and closes the
 * source whether the copy succeeds or fails.
 */
package com.autonavi.sdk.http.entity;

import com.autonavi.sdk.http.ProgressCallbackHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class InputStreamEntity implements HttpEntity {
    private InputStream content;
    private String contentType;

    /**
     * Progress is not reported; the handler is discarded.
     */
    @Override
    public void setProgressCallbackHandler(ProgressCallbackHandler progressCallbackHandler) {
    }

    public InputStreamEntity(InputStream inputStream, String contentType) throws UnsupportedEncodingException {
        this.content = inputStream;
        this.contentType = contentType;
    }

    @Override
    public String getContentType() {
        return this.contentType;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        byte[] buf = new byte[1024];
        try {
            while (true) {
                // read returns -1 only at end of stream; a zero-length read simply loops again.
                int len = this.content.read(buf);
                if (len != -1) {
                    out.write(buf, 0, len);
                } else {
                    out.flush();
                    break;
                }
            }
        } catch (Throwable th) {
            // copy failures are passed on to the caller; the stream is closed either way
            try {
                this.content.close();
            } catch (Throwable closeTh) {
            }
            // IOException is the only checked type the copy can throw, so these casts rethrow the
            // original exception with its own type and the final Error cast covers everything
            // left.
            if (th instanceof IOException) {
                throw (IOException) th;
            }
            if (th instanceof RuntimeException) {
                throw (RuntimeException) th;
            }
            throw (Error) th;
        }
        // The stream is closed after a clean copy too, so a second writeTo reads from a closed stream.
        try {
            this.content.close();
        } catch (Throwable th) {
        }
    }
}
