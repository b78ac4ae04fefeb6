/*
 * Holds the server endpoints the app calls, as string constants: two base prefixes, HOST and
 * BUSLK, plus endpoint paths built by appending a page name to one of them. BUSLK is HOST with the
 * buslk/ segment added. So a path written as HOST + "buslk/x.htm" and one written as BUSLK +
 * "x.htm" are the same string. Every field is a static final String built only from literals and
 * other such fields. Java therefore treats each as a compile-time constant and copies its value
 * into the classes that read it, so those classes must be recompiled after a value here changes.
 */
package com.pelroren.busjie.coanstant;

/**
 * Used only through its static fields; it declares no instance state and no methods.
 */
public class Net {



    /**
     * Root prefix for BUSLK and for the paths written as HOST + "buslk/...". It ends with a slash,
     * so segments appended to it start without one.
     */
    public static final String HOST						=	"https://app.coach-service.example/"; //  			共用API路由							
    /**
     * Written out as its own literal instead of being derived from HOST. A change to the host has
     * to be made here too, and in the other full literals below, to keep every endpoint on the
     * same server.
     */
    public static final String BUSLK						=	"https://app.coach-service.example/buslk/"; //			独卡商业用户共用API路由				

    /**
     * Unlike HOST and BUSLK, this value has no trailing slash, so any path joined to it must
     * supply its own leading separator.
     */
    public static final String IMGURL  = "https://app.coach-service.example/carApp";

    /**
     * Built from BUSLK, so it follows any change to that prefix; WXPAY_NOTIFY below is built the
     * same way.
     */
    public static final String ZHI_NOTIFY_UTL = BUSLK + "alipay.htm";// 支付宝异步通知接口
    public static final String WXPAY_NOTIFY = BUSLK + "wechatalipay.htm";// 微信服务器异步通知url

    /**
     * Spelled out in full instead of built from BUSLK. It currently equals BUSLK +
     * "alipayrecharge.htm", but it will not follow a later change to HOST or BUSLK.
     */
    public static final String ALIPAY_RECHARGE = "https://app.coach-service.example/buslk/alipayrecharge.htm";// 支付宝充值

    /**
     * Also a full literal: it currently equals BUSLK + "upgradenew.htm" and must be edited by hand
     * if the prefix changes.
     */
    public static final String UPGRADE = "https://app.coach-service.example/buslk/upgradenew.htm";//版本更新

    /**
     * HOST + "buslk/" + page gives the same string as BUSLK + page, so these agreement pages sit
     * under the same prefix as the BUSLK-based endpoints.
     */
    public static final String LOGIN_SERVICE							=	HOST + "buslk/serviceAgreement.htm"; // 协议地址
    public static final String E_COMMERCE								=	HOST + "buslk/E_commerceServiceAgreement.htm"; // 电商协议
    public static final String SERVICE_TERMS							=	HOST + "buslk/driverServiceProvision.htm.html"; // 服务条款

    public static final String VERIFICATION = HOST + "buslk/verificationpwd.htm";// 判断手机号是否注册，已注册 直接触发密码登陆，未注册 触发手机验证码。
                                                                                    // 获取手机号，和密码验证

    public static final String SYSTEMNOTIFICATIONLST = HOST + "buslk/systemNotificationlst.htm";//  获取系统通知列表
    public static final String SYSTEMNOTIFICATIONCONENTDETAIL = HOST + "buslk/systemNotificationConentdetail.htm";//  获取系统通知详情

    /**
     * Declared final static rather than static final. Modifier order has no effect in Java, so
     * this is a compile-time constant like the rest.
     */
    public final static String REDBAG = HOST + "buslk/T_ORDER_redpacketRulelist.htm";//获取红包列表

    /**
     * The only endpoint here not under HOST. RequestName.CODE is the parameter key described as
     * belonging to this weather query.
     */
    public static final String WEATHER="http://op.juhe.cn/onebox/weather/query";


    /**
     * Holds the same string as CHARTEREDBUS_ZFTEST further down, since both append
     * zftest_carmany.htm to BUSLK. ZFTEST, without the _carmany suffix, is a different page.
     */
    public static final String ZFTEST_CARMANY            = BUSLK+"zftest_carmany.htm";// 用户获取订单费用信息接口
    public static final String DAY_PLACEANORDER            = BUSLK + "day_placeanorder.htm";// 指派订单

    /**
     * Shares the pmyorderdetail stem with PMY_ORDER_DETAIL, PMY_ORDER_DETAIL_12,
     * PMY_ORDER_DETAIL_9 and PMY_ORDER_DETAIL_MUTIL_CAR. Only the suffix tells them apart, so
     * picking the wrong constant reaches a different detail endpoint.
     */
    public static final String PMY_ORDER_DETAIL_MUTIL_CAR_TRAIN_PLANE = BUSLK + "pmyorderdetail_1_3.htm";//乘客中程订单详情接口（为了进不同的详情页面）
    public static final String PMY_TRIPLST               = BUSLK + "pmytriplst.htm";// 乘客程列表

    public static final String PASSPRICECHOOSE_CARMANY            = BUSLK + "passpricechoose_carmany.htm";// 乘客选择专车的价格

    public static final String RESERVE_MANY_CAR_PLACEANORDER            = BUSLK + "reserve_manycar_placeanorder.htm";// 预约多人拼车

    /**
     * The suffix _1_3 here and _13 in PMYTRIPDETAIL_MULTICAR differ only by an underscore. They
     * are two separate endpoints.
     */
    public static final String PMYTRIPDETAIL_MULTICAR_TRAIN_PLANE = BUSLK + "pmytripdetail_1_3.htm";// 司机行程详情 (为了进不同的详情)

    public static final String PMYTRIPDETAIL_MULTICAR = BUSLK + "pmytripdetail_13.htm";// 乘客包车行程详情

    public static final String PMYTRIPDETAIL_12               = BUSLK + "pmytripdetail_12.htm";// 订单进行中行程详情

    public static final String PRICE_LIST_OLD            = BUSLK+"pricelist.htm";// 价格表

    public static final String ADDBANK                              = BUSLK + "addbankcard.htm";// 绑定银行卡

    public static final String BANK_CARD_RECHARGE                   = BUSLK + "bankcardrecharge.htm";// 获取银联短信验证码


    public static final String ORDERREFUND_CARMANY = BUSLK + "orderrefund_carmany.htm";//订单取消退款原因列表 乘客
    public static final String ORDERREFUNDCONENT = BUSLK + "orderrefundconent.htm";//订单取消退款原因详情 乘客

    public static final String DRIVER_SERVICE_PROVISION             =HOST+"buslk/driverServiceProvision.htm";//司机服务条款

    public static final String TRIAN_PLACEANORDER                   =BUSLK+"trian_placeanorder.htm";//订火车票下单
    public static final String CAR_DETAIL_CARMANY=BUSLK +"cardetail_carmany.htm";//车辆详情(乘客，巴士公司)
    /**
     * Carries no description. Its value is BUSLK followed by t_ORDER_cartypeLst.htm, with the
     * mixed case kept as part of the page name.
     */
    public static final String T_RODER_CARTYPELST= BUSLK +"t_ORDER_cartypeLst.htm";

    public static final String TRAVEL_PLACEANORDER                  =BUSLK+"travel_placeanorder.htm";//乘客填写基本信息 只显示有汽车后台给的行程的（跟订火车票下一个单）
    public static final String PLANE_PLACEANORDER					= BUSLK+"plane_placeanorder.htm";//订飞机票下单
    public static final String PMY_ORDERLST                         =BUSLK+"pmyorderlst.htm";//乘客订单列表
    public static final String DELETE_ORDER                         =BUSLK+"pdelorder.htm";//删除订单
    public static final String RIDE_PLACENORDER             =BUSLK+"ride_placeanorder.htm";//包车下单

    public static final String CARPOOLING_SEACHCARLIST= BUSLK +"carpooling_seachcarlist.htm";//拼车模块找车 获取找车列表
    public static final String CARPOOLING_SEACHCAR_DETAIL=BUSLK +"carpooling_seachcardetail.htm";//拼车模块车辆详情页面

    public static final String RIDE_SEARCHT_CAR_EMPTYCARPUBLISHLST   =BUSLK +"ride_searchT_CAR_emptycarpublishLst.htm";   //包车--找车－未满车列表
    public static final String RIDE_SEARCHT_CAR_EMPTYCARPUBLISHDEAIL =BUSLK +"ride_searchT_CAR_emptycarpublishDeail.htm"; //包车--空车车辆详情

    public static final String REALTIME_PLACEANORDER                =BUSLK+"realtime_placeanorder.htm"; //即时拼车

    public static final String RESERVE_PLACEANORDER                 =BUSLK+"reserve_placeanorder.htm"; //预约拼车

    public static final String GET_IDNTIFYING=BUSLK +"getidentifying.htm";// 获取验证码
    /**
     * The trailing 2 in positionreporting2, passmanuallogin2 and passengerhomepage2 is part of
     * each page name, not a parameter.
     */
    public static final String POSITIONREPORTING=BUSLK +"positionreporting2.htm";// 乘客上报自己的位置

    public static final String PASSMEANUAL_LOGIN=BUSLK +"passmanuallogin2.htm";//乘客登录接口
    public static final String PASSENGER_HOME_PAGE=BUSLK +"passengerhomepage2.htm";//乘客主界面接口

    public static final String PASSPRICE_CHOOSE= BUSLK +"passpricechoose.htm";               //选择车价
    /**
     * PRICE_LIST and PRICELIST_CARMANY hold the same string, so either name reaches the same
     * endpoint. PRICE_LIST_OLD points to pricelist.htm, without the _carmany suffix.
     */
    public static final String PRICE_LIST=BUSLK +"pricelist_carmany.htm";                    //运营商价格表 car_many
    public static final String PRICELIST_CARMANY=BUSLK +"pricelist_carmany.htm";             //运营商价格表 car_many

    public static final String CLEANPASSPRICECHOOSE_CARMANY=BUSLK +"cleanPasspricechoose_carmany.htm";                    // 有几种车可供选择

    public static final String ZFTEST            = BUSLK+"zftest.htm";// 用户获取订单费用信息接口

    public static final String PMYTRIPDETAIL_MULTICAR_FREEBUS = BUSLK + "pmytripdetail_88.htm";// 乘客拼车行程

    public static final String PMY_ORDER_DETAIL_MUTIL_CAR = BUSLK + "pmyorderdetail_13.htm";// 乘客包车订单详情

    public static final String ORDER_REQUIRE= BUSLK +"orderrequire.htm"; //预定订单需求列表

    /**
     * Identical to ORDERREFUND_CARMANY, which appends the same orderrefund_carmany.htm page.
     * CANCEL_ORDER further down is a separate endpoint built from cancelorder.htm.
     */
    public static final String CANCEL_TRIP= BUSLK +"orderrefund_carmany.htm"; //取消订单

    public static final String CHARTEREDBUSINQUIRYLST= BUSLK +"charteredbusinquirylst.htm"; //乘客端跟踪信息接口（询价与公布价格）

    public static final String CHARTEREDBUS_ZFTEST= BUSLK +"zftest_carmany.htm";//包车乘客端，支付之前总费用接口

    public static final String CHARTERDBUS_PRICECONTROLLST               =BUSLK+"charteredbus_pricecontrolLst.htm";//包车乘客端获取价格控制接口

    public static final String UNPAY= BUSLK +"unionpayAlipay.htm"; //乘客端银联支付之前调用统一接口

    public static final String SEARCH_CAR= BUSLK +"searchcar.htm"; //乘客端包车独驴找车接口

    public static final String SEARCH_CAR_DETAIL= BUSLK +"searchcardetail.htm";  //乘客端包车独驴找车车辆详情页面

    public static final String CARPOOLING_CONFIRM_CAR            = BUSLK + "carpooling_confirmcar.htm";//拼车模块乘客确认车辆

    public static final String CONFIRMENDOFSTROKE= BUSLK +"confirmendofstroke.htm";//乘客行程结束

    public static final String FRONTEND_ERROR            =BUSLK+"frontenderror.htm";     //前端错误上报
    public static final String IMAGEUPFILEAND            =BUSLK+"imageupfileIos.htm";     //上传图片
    public static final String CAR_DETAIL            =BUSLK+"cardetail.htm";     //车辆详情(乘客，巴士公司)
    /**
     * Despite the plain name, this appends pmyorderdetail_88.htm. That is the same _88 suffix that
     * PMYTRIPDETAIL_MULTICAR_FREEBUS uses for trips, while PMY_ORDER_DETAIL_12 and
     * PMY_ORDER_DETAIL_9 use other suffixes.
     */
    public static final String PMY_ORDER_DETAIL            =BUSLK+"pmyorderdetail_88.htm";     //乘客单程订单详情

    public static final String PMY_ORDER_DETAIL_12            =BUSLK+"pmyorderdetail_12.htm";     //乘客单程订单详情

    public static final String PMY_ORDER_DETAIL_9            =BUSLK+"pmyorderdetail_9.htm";     //乘客拼车订单详情

    public static final String PMY_TRIP_DETAIL            =BUSLK+"pmytripdetail.htm";     //乘客行程中

    public static final String PMY_TRIP_DETAIL_9            =BUSLK+"pmytripdetail_9.htm";     //乘客包程程中

    public static final String COMMODITY_LST            =BUSLK+"commoditylst.htm";     //商品列表

    public static final String COMMODITY_DETAIL            =BUSLK+"commoditydetail.htm";     //商品详情

    public static final String INTERAL_EXCHANGE_LST            =BUSLK+"integralexchangelst.htm";     //兑换记录列表

    public static final String INTEGRAL_EXCHANGE            =BUSLK+"integralexchange.htm";     //星值兑换

    public static final String MY_INTEGRAL            =BUSLK+"myintegral.htm";     //我的星值

    public static final String MY_INTEGRAL_DETAILLST            =BUSLK+"myintegraldetaillst.htm";     //星值兑换记录/商品列表

    public static final String REDBAGRULE_PASSENGER            =BUSLK+"redpacketRule_passenger.htm";     //红包规则 乘客

    public static final String PASSENGER_INTEGRAL_RULE      =BUSLK+"passengerintegralrule.htm";     //乘客星值规则

    public static final String CHARTEREDBUS_ORDERSDRIVERLST            =BUSLK+"charteredbus_ordersdriverlst.htm";     //乘客订单之待派单 司机列表（司机接单前）

    public static final String CHARTEREDBUS_TRIPDRIVERLST            =BUSLK+"charteredbus_tripdriverlst.htm";     //乘客订单之待派单 司机列表（司机接单后）

    public static final String CHARTEREDBUS_PMYTRIPDETAIL            =BUSLK+"charteredbus_pmytripdetail.htm";     //乘客行程中详情

    public static final String CHARTEREDBUS_PMYORDERDETAIL            =BUSLK+"charteredbus_pmyorderdetail.htm";     //乘客订单详情

    public static final String MY_GET_INTEGRAL= BUSLK +"sentintegral.htm";//我赚星值

    public static final String POCKET_MONEYLST             =BUSLK+"pocketmoneylst.htm";       //邮箱账单列表

    public static final String MY_WALLET             =BUSLK+"mywallet.htm";       //我的钱包

    public static final String RECHARGE             =BUSLK+"recharge.htm";       //充值

    public static final String WECHAT_RECHARGE             =BUSLK+"wechatrecharge.htm";       //微信充值

    public static final String BANKLIST             =BUSLK+"bankcardlst.htm";       //获取银行卡列表

    public static final String DELETEBANK            =BUSLK+"editbankcard.htm";       //编辑修改删除银行卡

    public static final String SMALL_CHANGEPAY             =BUSLK+"smallchangepay.htm";       //补零钱

    public static final String SET_UP_PWD             =BUSLK+"setuppwd.htm";       //设置密码接口

    /**
     * This and the next four constants are written as HOST + "buslk/" + page, which yields the
     * same strings as BUSLK + page.
     */
    public static final String ADVERTISING             = HOST + "buslk/T_AD_advertisingLst.htm"; // 开屏广告

    public static final String BUSLKCOUPONS_TEST             = HOST + "buslk/buslkcouponsTest.htm";       //优惠券

    public static final String UPDATE_PASSENGER             = HOST +"buslk/updatepassenger.htm";//编辑乘客个人资料接口

    public static final String VIEW_PASSENGER             = HOST +"buslk/viewpassenger.htm";//查看乘客个人资料接口

    public static final String SUBMIT_FEED_BACK             = HOST +"buslk/submitfeedback.htm";//提交意见反馈

    public static final String CANCEL_ORDER = BUSLK+"cancelorder.htm"; //乘客取消订单

    public static final String CARPOOLING_ORDER_LST= BUSLK +"carpooling_orderlst.htm";//拼车列表
    public static final String CARPOOLING_ORDER_DETAIL= BUSLK +"carpooling_orderdetail.htm";//拼车订单详情
    public static final String CARPOOLING_ORDER_REFUND= BUSLK +"carpooling_orderrefund.htm";//拼车订单退款
    public static final String CARPOOLING_ORDERDEL= BUSLK +"carpooling_orderdel.htm";//删除坐车订单

    /**
     * The four express-information endpoints cover delete, set default, add and list. Each is a
     * separate page under BUSLK.
     */
    public static final String DELE_EXPRESSIN_FOR_MATION      = BUSLK +"delexpressinformation.htm";//删除默认快递信息
    public static final String DEFAUL_TEXPRESSIN_FOR_MATION   =BUSLK +"defaultexpressinformation.htm";// 设置用户常用的快递信息
    public static final String ADD_EXPRESSIN_FOR_MATION       = BUSLK +"addexpressinformation.htm";//  添加快递信息
    public static final String EXPRESSIN_FOR_MATION_LST      = BUSLK +"expressinformationlst.htm";// 获取用户快递信息列表

    public static final String APPLY_FOR       = BUSLK +"applyfor.htm";//  发起退款订单接口

    public static final String TRIP_ORDER_IMAGE        = BUSLK +"triporderimage.htm";//  司机行程图片
    public static final String ADIMAGESLST   	=BUSLK+"adimageslst.htm";          //  获取轮播图

    public static final String LONINSTATEHANDLE= BUSLK +"loninstatehandle.htm";// 退出登录

    public static final String DRIVER_VALUATE   =BUSLK+"drivervaluate.htm";   //司机评价乘客
}
