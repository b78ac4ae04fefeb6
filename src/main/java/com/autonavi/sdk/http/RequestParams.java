package com.autonavi.sdk.http;

import com.autonavi.sdk.http.entity.HttpEntity;
import com.autonavi.sdk.task.Priority;

import java.util.HashMap;

/**
 * Parameters, headers and body of one request.
 */
public class RequestParams {
    private static final String DEFAULT_CHARSET = "UTF-8";

    private final HashMap<String, String> queryStringParams = new HashMap<String, String>();
    private final HashMap<String, String> headers = new HashMap<String, String>();
    private HttpEntity bodyEntity;
    private Priority priority = Priority.UI_NORMAL;
    private int encrypt;

    public RequestParams() {
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.put(name, value);
    }

    public HashMap<String, String> getQueryStringParams() {
        return queryStringParams;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    /**
     * A request with a body is sent as POST.
     */
    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public HttpEntity getBodyEntity() {
        return bodyEntity;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public String getCharset() {
        return DEFAULT_CHARSET;
    }
}
