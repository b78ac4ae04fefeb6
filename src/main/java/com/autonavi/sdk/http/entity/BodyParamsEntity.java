/*
 * Form-encodes name/value pairs once at construction and writes the stored bytes as an
 * x-www-form-urlencoded request body.
 */
package com.autonavi.sdk.http.entity;

import com.autonavi.sdk.http.ProgressCallbackHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class BodyParamsEntity implements HttpEntity {
    /**
     * Fixed at construction, so repeated writeTo calls send identical bytes.
     */
    private byte[] content;

    @Override
    public void setProgressCallbackHandler(ProgressCallbackHandler progressCallbackHandler) {
    }

    public BodyParamsEntity(List<NameValuePair> params, String charSet, int encrypt) throws UnsupportedEncodingException {
        // Example: pairs a=1 and b='x y' become 'a=1&b=x+y'; the string is then turned into bytes
        // in the same charset.
        String paramsStr = URLEncodedUtils.format(params, charSet);
        this.content = paramsStr.getBytes(charSet);
    }

    @Override
    public String getContentType() {
        return "application/x-www-form-urlencoded";
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(this.content);
        out.flush();
    }
}
