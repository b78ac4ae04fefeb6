/*
 * Request body contract: a sender takes getContentType for the header, may attach a progress
 * handler, then calls writeTo to stream the body.
 */
package com.autonavi.sdk.http.entity;

import com.autonavi.sdk.http.ProgressCallbackHandler;

import java.io.IOException;
import java.io.OutputStream;

public interface HttpEntity {
    String getContentType();

    void setProgressCallbackHandler(ProgressCallbackHandler progressCallbackHandler);

    void writeTo(OutputStream outputStream) throws IOException;
}
