/*
 * Parameter holder for the Android image upload. avatar carries the image data, and imgtype, from
 * 1 to 4, marks which kind of image it is.
 */
package com.pelroren.server.request;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

/**
 * 上传图片Android
 */
@URLBuilder.Path(url = "buslk/imageupfileAnd.htm?", builder = AosURLBuilder.class, host = "buslk_url")
public class ImageupfileAndParam implements ParamEntity {
	public String key; //密码
	public String avatar; //名片图片数据
	public int imgtype; //图片标识 1:名片   2：验证图片（90度角）    3：验证图片（90度角左镜像）   4：验证图片（90度角右镜像）
}
