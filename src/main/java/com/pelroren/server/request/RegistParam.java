/*
 * Parameter entity with no fields, bound by its Path annotation to buslk/getidentifying.htm? under
 * the buslk_url host key through AosURLBuilder.
 */
package com.pelroren.server.request;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

@URLBuilder.Path(builder = AosURLBuilder.class, host = "buslk_url", url = "buslk/getidentifying.htm?")
public class RegistParam implements ParamEntity {

}
