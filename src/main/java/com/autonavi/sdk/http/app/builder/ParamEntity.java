package com.autonavi.sdk.http.app.builder;

/**
 * Marks a request parameter object: its public fields are the request parameters and its
 * {@link com.autonavi.common.URLBuilder.Path} gives the address.
 */
public interface ParamEntity {
}
