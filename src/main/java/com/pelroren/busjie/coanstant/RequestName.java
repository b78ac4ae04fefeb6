/*
 * Collects the request parameter keys the app sends with its calls, each constant holding the
 * exact key text the server reads.
 */
package com.pelroren.busjie.coanstant;

public class RequestName {

    public static final  String PAGE                    =	"page";// 分页数
    /**
     * The key sent is pagesize, with no separator, even though the constant's name has one.
     */
    public static final  String PAGE_SIZE              =	"pagesize";// 每页的条数

    public static final  String SIGN_APP				=	"sign_app";// 用户交互客户端标识
    public static final  String MID                     =	"mid";// 用户唯一标识码
    public static final  String PHONE                   =	"phone";// 用户手机账户
    public static final  String UID                     =	"uid";// 用户id
    public static final  String CITY                    =	"city";// 城市
    public static final  String LAT                     =	"lat";// 纬度
    public static final  String LON                     =	"lon";// 经度
    public static final  String TIMESTAMP               =	"timestamp";// 当前系统时间戳
    public static final  String VERSION                 =	"version";// app版本号
    public static final  String ITTYPE                  =	"itype";// 1手机验证码登陆 2 密码登陆
    public static final  String HEADDATA                 =	"headdata";// 头信息

    /**
     * Only the key is defined here; the 50 and 51 codes in its comment are values callers must
     * supply themselves.
     */
    public static final  String M_TYPE					=	"mtype";// 司机和乘客区分  50是司机  51乘客
    public static final  String TYPE                      =	"type";// 微信支付传递标识
    public static final  String TID                      =	"tid";// 订单id
    public static final  String CODE                      =	"code";// 天气
    /**
     * Only key names are defined for YZ_MID and YZ_PHONE; computing their values is left to the
     * callers that build the request.
     */
    public static final  String YZ_MID                   =	"yzmid";// 验证码经参与得到的 sign值
    public static final  String YZ_PHONE                    =	"yzphone";// 验证码与手机id拼合成为一个新的字段
}
