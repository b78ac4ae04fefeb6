/*
 * Gathers the string constants that the code uses as data field names: one public static final
 * String per field, and nothing else in the class. Every value is a literal, so each is a
 * compile-time constant that Java copies into the classes that use it, and a changed value reaches
 * a caller only after that caller is recompiled. Several constants share one value: DATA and
 * ADDATE are both "data", and ADIMGLIST, IMGLST and IMG_LST are all "imglst". Editing only one
 * member of such a group splits uses that used to name the same key. Values are matched exactly,
 * and JSON member names are case-sensitive.
 */
package com.pelroren.busjie.coanstant;

/**
 * 数据名称的常量
 */

public class JsonName {

    /**
     * 根实体的key
     */
    public static final String DATA = "data";

    /**
     * 返回结果
     */
    public static final String RESULT = "result";

    /**
     * 操作类型
     */
    public static final String OPERATIONTYPE = "operationtype";

    /**
     * 账号
     */
    public static final String ACCOUNT = "account";

    /**
     * 开户行
     */
    public static final String OPEN_BANK = "openbank";

    /**
     * 银行卡list
     */
    public static final String BANK = "bank";

    /**
     * 银联卡总额
     */
    public static final String BANK_CARD_SUM = "bankcardsum";

    /**
     * 银行卡
     */
    public static final String CARD = "card";

    /**
     * 总额
     */
    public static final String TOTALMONEY = "totalmoney";

    /**
     * 未开票总额
     */
    public static final String NOTOPENT = "notopentotalmoney";

    /**
     * 金额
     */
    public static final String I_MONEY = "i_money";

    /**
     * 性别
     */
    public static final String GENDER = "gender";

    /**
     * 头像
     */
    public static final String IMG = "img";

    /**
     * 密码
     */
    public static final String PWD = "pwd";

    /**
     * 公钥模量
     */
    public static final String MODULUS = "modulus";

    /**
     * 公钥指数
     */
    public static final String PUBLIC_EXPONENT = "public_exponent";

    /**
     * 返回的key
     */
    public static final String KEY = "key";

    /**
     * 状态
     */
    public static final String STATUS = "status";

    /**
     * 页面状态
     */
    public static final String PAGESTAGE = "pagestate";

    /**
     * 是否可点击
     */
    public static final String ISCLICK = "isclick";

    /**
     * 返回信息
     */
    public static final String INFO = "info";

    /**
     * 是否已删除
     */
    public static final String ISDEL = "isdel";

    /**
     * 卖方的id
     */
    public static final String FK_SID = "fk_sid";

    /**
     * 里程
     */
    public static final String SUPERMILEAGE = "supermileage";

    /**
     * 城市编码
     */
    public static final String CITY_CODE = "citycode";

    /**
     * 车辆品牌的ID
     */
    public static final String BID = "bid";

    /**
     * 车辆品牌
     */
    public static final String BRAND = "brand";

    /**
     * 公司名字
     */
    public static final String COMPANY = "company";

    /**
     * 车辆类型
     */
    public static final String CAR_TYPE = "cartype";

    /**
     * 车辆类型的集合
     */
    public static final String CARTYPES = "cartypes";

    /**
     * 车牌号
     */
    public static final String F_Number = "fnumber";

    /**
     * 车头图片
     */
    public static final String CARHEAD = "carhead";

    /**
     * 是否补贴
     */
    public static final String ISSUBSIDY = "issubsidy";

    /**
     * 最低价
     */
    public static final String MINIMUMPRICE = "minimumprice";

    /**
     * 中间价
     */
    public static final String MIDDLEPRICE = "middleprice";

    /**
     * 最高价
     */
    public static final String HIGHESTPRICE = "highestprice";

    /**
     * 是否显示结束行程
     */
    public static final String ISSHOWENDOFSTROKE = "isshowendofstroke";

    /**
     * 订单号
     */
    public static final String ORDERNO = "orderno";


    /**
     * 司机id
     */
    public static final String CFID = "cfid";

    /**
     * 司机图像
     */
    public static final String DRI_IMG = "driimg";

    /**
     * 车辆图像
     */
    public static final String CAR_IMG = "carimg";

    /**
     * 车辆年限
     */
    public static final String CAR_AGE = "carage";

    /**
     * 座位数
     */
    public static final String SEAT_TOTAL = "seattotal";

    /**
     * 提交的id
     */
    public static final String PRID = "prid";

    /**
     * 类型
     */
    public static final String PTYPE = "ptype";

    /**
     * 类型二
     */
    public static final String PTYPE_TWO = "ptype_two";

    /**
     * 修改备注的备注
     */
    public static final String REMARKS_LOOK = "remarks_look";

    /**
     * 备注
     */
    public static final String REMARK = "remark";

    /**
     * 优惠券内容
     */
    public static final String COUPONS_CONTENT = "coupons_content";

    /**
     * 推送编号
     */
    public static final String PUSHNUMBER = "pushnumber";

    /**
     * 推送次数
     */
    public static final String PUSH_COUNT = "pushcount";

    /**
     * 是否出行
     */
    public static final String IS_TRIP = "istrip";

    /**
     * 是否退款
     */
    public static final String ISREFUND = "isrefund";

    /**
     * 是否是抢单
     */
    public static final String IS_ORDER = "isorder";

    /**
     * 获取订单的状态码
     */
    public static final String STATE = "state";

    /**
     * 过程
     */
    public static final String PROCESS = "process";

    /**
     * 推送id
     */
    public static final String PUSHID = "pushid";

    /**
     * 是否已评价
     */
    public static final String IS_EVALUATE = "isevaluate";

    /**
     * 广告图片集合
     */
    public static final String ADIMGLIST = "imglst";

    /**
     * 是否开发票
     */
    public static final String   ISOPENINVOICE = "isopeninvoice";

    /**
     * 总条目
     */
    public static final String TOTAL = "total";

    /**
     * 全部已付款的总额
     */
    public static final String MONEY_SUM = "moneysum";

    /**
     * 预约已付款的总额
     */
    public static final String ORDER_SUM = "ordersum";

    /**
     * 积分总额
     */
    public static final String INTEGRAL_SUM = "integralsum";

    /**
     * 积分记录的list
     */
    public static final String INTEGRAL_LIST = "integrallist";

    /**
     * 订单的list
     */
    public static final String ORDER_LIST = "orderlist";

    /**
     * 价格
     */
    public static final String PRICE = "price";

    /**
     * 车辆类型图片
     */
    public static final String CARITYPEIMG = "caritypeimg";

    /**
     * 司机评价
     */
    public static final String DVALUATE = "dvaluate";

    /**
     * 评分
     */
    public static final String SCORE = "score";

    /**
     * 积分
     */
    public static final String INTEGRAL = "integral";

    /**
     * 发票费用说明
     */
    public static final String INVOICEMONEYMSG = "invoicemoneymsg";

    /**
     * 退款发票费用说明
     */
    public static final String REFUNDINVOICEMONEYMSG = "refundinvoicemoneymsg";

    /**
     * 信息
     */
    public static final String MSG = "msg";

    /**
     * 行驶范围
     */
    public static final String DRIVING_RANGE = "drivingrange";

    /**
     * 详细地址
     */
    public static final String ADDRESS = "address";

    /**
     * 价格说明
     */
    public static final String AMSG = "amsg";

    /**
     * 备注
     */
    public static final String REMARKS = "remarks";

    /**
     * 天数
     */
    public static final String ODAYS = "odays";

    /**
     * 天数
     */
    public static final String DAYS = "days";

    /**
     * 乘车日期
     */
    public static final String WAYDATE = "waydate";

    /**
     * The value is the constant's name in lower case, like the neighbouring STAR and the later
     * PSTAR. A key lookup must match the literal character for character, so renaming the constant
     * is harmless but editing the string changes which field it names.
     */
    public static final String DSTAR = "dstar";

    /**
     * 广告数据
     */
    public static final String ADDATE = "data";

    /**
     * 司机列表
     */
    public static final String DRIVER_LIST = "driverlist";

    /**
     * 姓名
     */
    public static final String NAME = "name";

    /**
     * 是否已注册
     */
    public static final String IS_REG = "isreg";

    /**
     * 资源类型
     */
    public static final String RESOURCE_TYPE = "resourcetype";

    /**
     * 有没有驾照
     */
    public static final String IS_DRIVING_LICENSE = "isdrivinglicense";

    /**
     * 内容
     */
    public static final String CONTENT = "content";

    /**
     * 司机id
     */
    public static final String DID = "did";

    /**
     * 资讯列表
     */
    public static final String NEWSLIST = "newslist";

    /**
     * 星级
     */
    public static final String STAR = "star";

    /**
     * 询价列表
     */
    public static final String INQUIRYLST = "inquirylst";

    /**
     * 订单的状态
     */
    public static final String ORDERSTATE = "orderstate";
    /**
     * It sits directly below ORDERSTATE with no comment of its own. Its value "oid" is not ORID
     * ("orid") or ORDERNO ("orderno"), despite the similar names, so choose the constant by its
     * literal rather than by how close the name looks.
     */
    public static final String OID = "oid";


    /**
     * 时间
     */
    public static final String TIME = "time";

    /**
     * 天
     */
    public static final String DAY = "day";

    /**
     * 车辆信息的ID
     */
    public static final String CAR_IDS = "carids";
    /**
     * It shares the value "title" with ADTITLE further down. The two are separate constants, so a
     * change to one leaves the other, and every caller compiled against it, still using "title".
     */
    public static final String TITLE = "title";

    /**
     * The value "eat" differs from IS_EAT ("iseat") later in the class. These are two distinct
     * keys, so swapping one constant for the other makes a caller look up a different field.
     */
    public static final String EAT = "eat";

    /**
     * 红包规则列表
     */
    public static final String RULELIST = "redpacketRulelist";

    /**
     * 红包金额
     */
    public static final String REDPACKETMONEY = "redpacketmoney";

    /**
     * 第一次支付金额
     */
    public static final String ONEPAYMONEY = "onepaymoney";

    /**
     * 第二次支付金额
     */
    public static final String TWOPAYMONEY = "twopaymoney";

    public static final String TN = "tn";

    /**
     * 距离
     */
    public static final String DISTANCE = "distance";

    /**
     * This undocumented key "live" is exactly the name lower-cased, like TIME and DAY nearby. It
     * does not equal IS_LIVE's "islive", which is a separate key rather than an alias.
     */
    public static final String LIVE = "live";

    /**
     * 订单id
     */
    public static final String ORID = "orid";

    /**
     * 价格总额
     */
    public static final String PRICE_SUM = "pricesum";

    /**
     * 第一次支付的补贴金额
     */
    public static final String ONEPAYMONEY_SUBSIDY = "onepaymoney_subsidy";

    /**
     * 第二次支付的补贴金额
     */
    public static final String TWOPAYMONEY_SUBSIDY = "twopaymoney_subsidy";

    /**
     * 返回的url路径
     */
    public static final String PATH = "path";

    /**
     * 优惠券id
     */
    public static final String COUPONSID = "couponsid";


    /**
     * 是否有效
     */
    public static final String EFFECTIVE = "effective";


    /**
     * 退款理由
     */
    public static final String REFUNDREASON = "refundreason";

    /**
     * 退款说明
     */
    public static final String REFUNDEXPLAIN = "refundexplain";

    /**
     * 退款金额
     */
    public static final String I_REFUNDMONEY = "i_refundmoney";

    /**
     * 用户姓名
     */
    public static final String USER_NAME = "username";

    /**
     * 图片ID
     */
    public static final String IMG_ID = "imgid";

    /**
     * 是否已报价
     */
    public static final String IS_QUOTE = "isquote";


    /**
     * 添加时间
     */
    public static final String ADD_TIME = "addtime";

    /**
     * 是否升级
     */
    public static final String IS_UP_GRADE = "isupgrade";

    /**
     * No description is given, and the literal "cdaytype" drops the underscore in the constant
     * name. An underscore in a name does not imply one in the value: compare PTYPE_TWO, whose
     * value "ptype_two" keeps it.
     */
    public static final String CDAY_TYPE = "cdaytype";

    /**
     * This is paired by spelling with IS_UP_GRADE ("isupgrade"), but the value here adds "qz"
     * after "is". The two keys never collide, and each has to be looked up on its own.
     */
    public static final String IS_QZ_UP_GRADE = "isqzupgrade";

    /**
     * 可以抢单的车辆
     */
    public static final String REQ_CARID = "reqcarid";

    /**
     * 企业名称
     */
    public static final String ENT_NAME = "entname";

    /**
     * 电话
     */
    public static final String PHONE = "phone";

    /**
     * The value "omsg" stands apart from MSG ("msg") and AMSG ("amsg"). All three are separate
     * keys, so substituting one for another makes the caller read a different member name.
     */
    public static final String  OMSG = "omsg";

    /**
     * 是否已设置密码
     */
    public static final String IS_SET_UPPWD = "issetuppwd";

    /**
     * 是否提现
     */
    public static final String IS_REMITS = "isremits";

    /**
     * The undocumented key "cid" is not the same literal as CFID ("cfid"), CARID ("carid") or
     * CAR_IDS ("carids"). Each of those keys needs its own constant, and none of them stands in
     * for this one.
     */
    public static final String CID = "cid";

    /**
     * 车辆数量
     */
    public static final String CAR_SUM = "carsum";

    /**
     * 车座位
     */
    public static final String CARSEAT = "carseat";

    /**
     * The value "carnum" is neither "carnumber", which belongs to CAR_NUMBER near the end of the
     * class, nor "carsum" from CAR_SUM just above. The names look alike, but the three keys
     * differ.
     */
    public static final String CARNUM = "carnum";

    /**
     * 车辆类型
     */
    public static final String CCAR_TYPE = "ccartype";

    /**
     * 车子座位 carseat_carname
     */
    public static final String CARSEAT_CARNAME = "carseat_carname";

    /**
     * "btype" is one of several type-style keys, alongside PTYPE ("ptype"), CAR_TYPE ("cartype"),
     * RESOURCE_TYPE ("resourcetype") and ORDER_TYPE ("ordertype"). Each has a different literal,
     * and none is an alias of another.
     */
    public static final String BTYPE = "btype";

    /**
     * 航班号
     */
    public static final String FLIGHT_NUMBER = "flightnumber";

    /**
     * 图片一
     */
    public static final String IMGONE = "imgone";

    /**
     * 图片集合
     */
    public static final String IMGLST = "imglst";

    /**
     * 我的钱包的list
     */
    public static final String WALLET_LST = "walletlst";

    /**
     * 图片二
     */
    public static final String IMGTWO = "imgtwo";

    /**
     * 车辆集合
     */
    public static final String CARS = "cars";

    /**
     * 温度
     */
    public static final String TEMPERATURE = "temperature";

    /**
     * 天气
     */
    public static final String WEATHER = "weather";

    /**
     * 现金或者代金券
     */
    public static final String IS_CASH = "iscash";

    /**
     * Unlike the lower-case field names around it, this literal is upper case with underscores.
     * Like every constant here it is inlined at compile time, so a new value reaches callers only
     * when they are rebuilt.
     */
    public static final String WEATHER_KEY = "YOUR_WEATHER_KEY";

    /**
     * 价格id
     */
    public static final String PRICE_ID = "priceid";

    //开始时间
    public static final String   START_TIME = "starttime";
    //结束时间
    public static final String   END_TIME = "endtime";

    //订单类型
    public static final String  ORDER_TYPE = "ordertype";
    //优惠券数量
    public static final String COUPONSNUM = "couponsnum";
    //车辆的名称
    public static final String CAR_NAME = "carname";
    //结束日期
    public static final String END_DATE = "enddate";
    //开始日期
    public static final String START_DATE = "startdate";
    //车次
    public static final String TRAIN_NUMBER = "trainnumber";
    //出发地址
    public static final String START_ADDRESS = "startaddress";
    //目的地址
    public static final String END_ADDRESS = "endaddress";
    //车辆id
    public static final String CARID = "carid";
    //id
    public static final String ID = "id";
    /**
     * The value "waysum" is the name lower-cased. It is separate from the other sum keys such as
     * MONEY_SUM ("moneysum"), ORDER_SUM ("ordersum") and PRICE_SUM ("pricesum"), whose values drop
     * the underscore found in their names.
     */
    public static final String WAYSUM = "waysum";
    //出发城市
    public static final String START_CITY = "startcity";
    //出发省份
    public static final String START_PROVINCE = "startprovince";
    //城市名称
    public static final String CITY_NAME = "cityname";
    /**
     * This plain "province" key is distinct from the prefixed START_PROVINCE ("startprovince") and
     * END_PROVINCE ("endprovince"). All three can appear as members of one JSON object without
     * clashing, because their literals differ.
     */
    public static final String PROVINCE = "province";
    //目的城市
    public static final String END_CITY = "endcity";
    //目的省份
    public static final String END_PROVINCE = "endprovince";
    /**
     * The value "citytwo" is distinct from CITY ("city"), CITY_NAME ("cityname") and CITY_CODE
     * ("citycode"). Four keys share this stem, so copy the literal you need rather than choosing a
     * constant from its name alone.
     */
    public static final String CITY_TWO = "citytwo";
    //结束小时
    public static final String END_HOUR = "endhour";
    //起点经度
    public static final String SLON = "slon";
    //乘车的终点经度
    public static final String ELON = "elon";
    //乘车的起始点的纬度
    public static final String SLAT = "slat";
    //乘车的终点的纬度
    public static final String ELAT = "elat";
    //司机照片
    public static final String DRIVER_IMG = "driverimg";
    //消息推送
    public static final String MESSAGE = "message";
    //开始
    public static final String START = "start";
    //第一次支付金额
    public static final String ONE_PAY_MONEY = "onepaymoney";
    //第二次支付金额
    public static final String TWO_PAY_MONEY = "twopaymoney";
    //发票id
    public static final String IID = "iid";
    //抬头
    public static final String HEAD = "head";
    //名字
    public static final String I_NAME = "i_name";
    //公司信息
    public static final String I_CONTENT = "i_content";
    //地址
    public static final String I_ADDRESS = "i_address";
    //电话
    public static final String I_PHONE = "i_phone";
    //是否是配送
    public static final String I_ISDELIVERY = "i_isdelivery";
    //发票材质类型
    public static final String I_MATERIALTYPE = "i_materialtype";
    //经度
    public static final String LON = "lon";
    //纬度
    public static final String LAT = "lat";
    //报价数量
    public static final String I_QUOTEDSUM = "i_quotedsum";
    //是否选中
    public static final String IS_CHOICE = "ischoice";
    //评价
    public static final String VALUATE = "valuate";
    //是否工作日
    public static final String IS_WEEK_DAY = "isweekday";
    //乘客评价
    public static final String PVALUATE = "pvaluate";
    //乘客评价时间
    public static final String PVALUATETIME = "pvaluatetime";
    //广告列表
    public static final String AD_LIST = "adlist";
    //拼车列表
    public static final String CAR_POOLING_LST = "carpoolinglst";
    //链接
    public static final String URL = "url";
    //座位
    public static final String SEAT = "seat";
    //开屏广告
    public static final String OPENADIMG = "openad";
    //司机报价
    public static final String PRICEDRIVERSUM = "pricedriversum";
    //意向报价id
    public static final String INTENT_BID = "intentbid";
    /**
     * This holds the key "islive". The "is" prefix is part of the literal, so it never matches
     * LIVE's "live", and the two constants cannot be used interchangeably.
     */
    public static final String IS_LIVE= "islive";
    /**
     * This duplicates INTENT_BID on the line above: both are "intentbid". Code using either reads
     * the same key today. Because the values are inlined into callers, changing only one would
     * make the two groups of callers look up different members.
     */
    public static final String INTENTBID = "intentbid";
    // 广告的图片集合
    public static final String IMG_LST= "imglst";
    // 广告的图片
    public static final String ADIMGURL= "imgurl";
    // 广告状态
    public static final String ADISRIGHT = "status";
    // 广告的标题
    public static final String ADTITLE = "title";
    // 广告总数
    public static final String ADTOTAL = "total";
    // 广告链接
    public static final String ADWEBURL = "conurl";
    // 是否退款
    public static final String IS_REFUND = "isrefund";
    // 退款金额
    public static final String REFUNDMONEY= "refundmoney";
    //补助说明
    public static final String SUBSIDY_CONTENT = "subsidy_content";
    //金额
    public static final String MONEY = "money";
    //单价
    public static final String PRICE_ONE = "priceone";
    //是否含餐
    public static final String IS_EAT = "iseat";
    //报价
    public static final String QUOTED = "quoted";
    //报价补贴
    public static final String QUOTED_SUBSIDY = "quoted_subsidy";
    //超里程
    public static final String SUPER_MILEAGE = "supermileage";
    //是否拼车
    public static final String IS_CARPOOLING = "iscarpooling";
    //车辆图片二
    public static final String CARIMGTWO = "carimgtwo";
    //车辆图片三
    public static final String CARIMGTHREE = "carimgthree";
    //车辆图片四
    public static final String CARIMGFOUR = "carimgfour";
    //车辆类型
    public static final String CARTYPE = "cartype";
    //车辆类型图片
    public static final String CAR_ITYPEPE_IMG = "caritypeimg";
    //车牌号码
    public static final String CAR_NUMBER = "carnumber";
    //城市
    public static final String CITY = "city";
    //编码
    public static final String CODES = "codes";
    //驾驶
    public static final String DRIVING = "driving";
    //时长
    public static final String DURATION = "duration";
    //司机评价时间
    public static final String DVALUATE_TIME = "dvaluatetime";
    //编辑时间
    public static final String EDITTIME = "edittime";
    /**
     * The undocumented key "eid" is separate from ID ("id"), DID ("did"), PID ("pid") and UID
     * ("uid"). Each id-style key in this class is its own literal, and they are not
     * interchangeable.
     */
    public static final String EID = "eid";
    /**
     * Unlike most values here, this one keeps the underscore, as "fk_crid", matching the shape of
     * FK_SID ("fk_sid"). Writing it without the underscore would name a different key.
     */
    public static final String FK_CRID = "fk_crid";
    //图片数量
    public static final String IMG_SUM = "imgsum";
    //简介
    public static final String INTRODUCTION = "introduction";
    //是否已删除
    public static final String IS_DEL = "isdel";
    /**
     * The key "isjobcard" is the name lower-cased with the underscore removed. No other constant
     * in the class carries this literal.
     */
    public static final String IS_JOBCARD = "isjobcard";
    //发票抬头
    public static final String I_HEAD = "i_head";
    //支付订单号
    public static final String MONEY_ORDER_NO = "moneyorderno";
    //昵称
    public static final String NICK_NAME = "nickname";
    //订单广告列表
    public static final String ORDERADLST = "orderadlst";
    //订单需求状态
    public static final String ORDER_REQUIRE_STATE = "orderrequirestate";
    //超时
    public static final String OVERTIME = "overtime";
    /**
     * This has the same value, "overtime", as OVERTIME on the line above, so either constant names
     * the identical key. If one literal is ever edited, callers compiled against the other will
     * keep reading "overtime".
     */
    public static final String OVER_TIME = "overtime";
    //支付状态
    public static final String PAY_STATE = "paystate";
    //支付方式
    public static final String PAY_TYPE = "paytype";
    /**
     * The key "pid" is distinct from PRID ("prid"), PK_ID ("pk_id") and PUSHID ("pushid"). PID and
     * PK_ID sit together here but name different members.
     */
    public static final String PID = "pid";
    /**
     * The value "pk_id" keeps its underscore, the same way FK_SID and FK_CRID do. A lookup with
     * "pkid" would therefore not match this key.
     */
    public static final String PK_ID = "pk_id";
    /**
     * This is the third star-style key, after STAR ("star") and DSTAR ("dstar"). The three
     * literals differ only in their leading letter, so a one-character slip in any of them selects
     * another key.
     */
    public static final String PSTAR = "pstar";
    //推送状态
    public static final String PUSHSTATE = "pushstate";
    //实时
    public static final String REAL_TIME = "realtime";
    //原因
    public static final String REASON = "reason";
    //补贴
    public static final String SUBSIDY = "subsidy";
    //车型
    public static final String TYPE_OF_CAR = "typeofcar";
    //用户id
    public static final String UID = "uid";
    //邮编
    public static final String ZIP_CODE = "zipcode";
}
