/*
 * Static helpers that turn the integer codes of orders, payments, wallet transactions and status
 * fields into display labels, icon ids and color resource ids. They also build address strings,
 * mask a phone number, check for a connected network and show an animated ad dialog. The class
 * holds no fields, so the methods share no state and can be called in any order. Each lookup is a
 * switch over its code, and any code it does not list falls back to a fixed default or to an empty
 * string.
 */
package com.pelroren.busjie.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.pelroren.busjie.R;
import com.squareup.picasso.Picasso;

public class AppUtils {

	// 获取订单类型的图标
	public static int getOrderTypeIcon(int type) {
		// The initial value is also the fallback, so 0, negatives and codes above 13 get the same
		// icon as cases 2, 4, 5 and 9.
		int id = R.mipmap.icon_order_bus;
		// Cases 8 and 13 map to the same icon, and getOrderTypeString gives them the same label
		// too.
		switch (type) {
		case 1:
			id = R.mipmap.icon_order_plan;
			break;

		case 2:
		case 4:
		case 5:
		case 9:
			id = R.mipmap.icon_order_bus;
			break;

		case 6:
			id = R.mipmap.icon_order_car;
			break;

		case 7:
			id = R.mipmap.icon_order_meeting_car;
			break;
		case 8:
			id = R.mipmap.icon_order_appointment_bus;
			break;

		case 10:
			id = R.mipmap.icon_order_character;
			break;

		case 11:
			id = R.mipmap.icon_order_immediatelybus;
			break;

		case 12:
			id = R.mipmap.icon_order_free_bus;
			break;

		case 13:
			id = R.mipmap.icon_order_appointment_bus;
			break;

		case 3:
			id = R.mipmap.icon_order_train;
			break;

		default:
			break;
		}
		return id;

	}

	public static String getOrderTypeString(int type) {
		// The initial label is returned for every code the switch does not list, such as 0 or 14.
		String s = "巴士预约";
		switch (type) {
		case 2:
			s = "广告车";
			break;

		case 3:
			s = "接/送火车";
			break;

		case 4:
		case 9:
		case 5:
			s = "旅游包车";
			break;

		case 6:
			s = "单位班车";
			break;

		case 7:
			s = "会议用车";
			break;

		case 8:
			s = "预约巴士";
			break;

		case 1:
			s = "接/送飞机";
			break;

		case 10:
			s = "包车";
			break;

		case 11:
			s = "即时用车";
			break;

		case 12:
			s = "顺风车";
			break;

		case 13:
			s = "预约巴士";
			break;

		default:
			break;
		}
		return s;

	}

	/**
	 * 获取积分来源类型
	 * 
	 * @param type
	 * @return
	 */
	public static String getPointResourceType(int type) {
		// Unknown codes, including 0, give an empty string, so callers that show it get a blank
		// text.
		String s = "";
		switch (type) {
		case 1:
			s = "新用户注册奖励积分";
			break;

		case 2:
			s = "完善个人信息奖励积分";
			break;
		case 3:
			s = "首单成交奖励积分";
			break;
		case 4:
			s = "订单成交奖励积分";
			break;
		case 5:
			s = "评价司机奖励积分";
			break;
		case 6:
			s = "积分换购";
			break;
		}
		return s;
	}

	/**
	 * 拼接完整地址，缺少的市、省补在前面
	 * 
	 * @return
	 */
	public static String getAddress(String city, String special, String deital) {
		// A null detail becomes empty, so the result is built from the other parts alone. A null
		// city or special throws from contains.
		String deitalString = null;
		if (deital == null)
			deitalString = "";
		else
			deitalString = deital;
		// The special part is prefixed before the city, so both prefixes end up as city then
		// special. For example, with city "A", special "B" and detail "C", the result is "ABC".
		// With detail "BC", only the city is added, which also gives "ABC". An empty city or
		// special counts as contained and adds nothing.
		if (!deitalString.contains(special))
			deitalString = special + deitalString;
		if (!deitalString.contains(city))
			deitalString = city + deitalString;
		return deitalString;

	}

	// 拼接完整地址，并在前面加上括号中的名称
	public static String getAddressnew(String special, String city,
			String deital, String add_pro) {
		String deitalString = null;
		if (deital == null)
			deitalString = "";
		else
			deitalString = deital;
		if (!deitalString.contains(city))
			deitalString = city + deitalString;
		if (!deitalString.contains(special))
			deitalString = special + deitalString;
		if (!deitalString.contains(add_pro))
			deitalString = "(" + add_pro + ")" + deitalString;
		return deitalString;

	}

	public static String getOrderState(int state) {
		// Codes 1 to 14 have labels, and any other code gives an empty string.
		String s = "";
		switch (state) {
		case 1:
			s = "未报价";
			break;
		case 2:
			s = "已报价";
			break;
		case 3:
			s = "已支付";
			break;
		case 4:
			s = "已完成";
			break;
		case 5:
			s = "已评价";
			break;
		case 6:
			s = "被抢单";
			break;
		case 7:
			s = "无效";
			break;
		case 8:
			s = "线下支付";
			break;
		case 9:
			s = "已接单";
			break;
		case 10:
			s = "已过期";
			break;
		case 11:
			s = "已退单";
			break;
		case 12:
			s = "已取消";
			break;
		case 13:
			s = "未接单";
			break;
		case 14:
			s = "未支付";
			break;
		default:
			break;
		}
		return s;
	}

	/**
	 * 获取代购票状态
	 * 
	 * @param state
	 * @return
	 */
	public static String getOrderRequireState(int state) {
		// This lookup is zero-based, unlike getOrderState. Codes outside 0 to 3 give an empty
		// string.
		String s = "";
		switch (state) {
		case 0:
			s = "正在售票";
			break;
		case 1:
			s = "票已售完";
			break;
		case 2:
			s = "停止售票";
			break;
		case 3:
			s = "票已过期";
			break;
		default:
			break;
		}
		return s;
	}

	/**
	 * 获取大巴车消息状态
	 * 
	 * @param state
	 * @return
	 */
	public static String getPushState(int state) {
		// The codes match those in getPushStateColor, so a label and its color can be looked up
		// with the same value.
		String s = "";
		switch (state) {
		case 0:
			s = "未支付";
			break;
		case 1:
			s = "已预付";
			break;
		case 2:
			s = "已取消";
			break;
		case 3:
			s = "已退单";
			break;
		case 4:
			s = "已过期";
			break;
		case 5:
			s = "已付全款";
			break;
		default:
			break;
		}
		return s;
	}
	/**
	 * 获取大巴车消息状态的颜色
	 * 
	 * @param state
	 * @return
	 */
	public static int getPushStateColor(int state) {
		// Returns a color resource id, not a color value, so callers must resolve it through the
		// resources. Unknown codes fall to the default case and never return 0.
		int s =0;
		switch (state) {
		case 0:
			s = R.color.red;
			break;
		case 1:
			s = R.color.green_p;
			break;
		case 2:
			s = R.color.red;
			break;
		case 3:
			s = R.color.red;
			break;
		case 4:
			s = R.color.diver;
			break;
		case 5:
			s = R.color.green_p;
			break;
		default:
			s= R.color.text_black;
			
			break;
		}
		return s;
	}
	public static String getOrderPoolState(int state) {
		// The labels for codes 0, 3 and 4 match those in getPushState, but 1, 2 and 5 differ.
		String s = "";
		switch (state) {
		case 0:
			s = "未支付";
			break;
		case 1:
			s = "已支付";
			break;
		case 2:
			s = "订票失败";
			break;
		case 3:
			s = "已退单";
			break;
		case 4:
			s = "已过期";
			break;
		case 5:
			s = "被抢票";
			break;
		default:
			break;
		}
		return s;
	}

	/**
	 * 获取支付方式
	 * 
	 * @param state
	 * @return
	 */
	public static String getPlay(int state) {
		// Codes 1 to 5 name a payment method, and any other code gives an empty string.
		String s = "";
		switch (state) {

		case 1:
			s = "支付宝";
			break;
		case 2:
			s = "微信";

			break;
		case 3:
			s = "线下划款";
			break;
		case 4:
			s = "银行卡支付";
			break;
		case 5:
			s = "零钱支付";
			break;

		default:
			break;
		}
		return s;
	}

	/**
	 * 获取性别
	 * 
	 * @param sex
	 * @return
	 */
	public static String getGender(int sex) {
		// The default case gives the same label as code 1, so 0 or an unset value shows as case 1.
		String s = "";
		switch (sex) {

		case 1:
			s = "男";
			break;
		case 2:
			s = "女";

			break;

		default:
			s = "男";
			break;
		}
		return s;
	}

	/**
	 * 获取车型
	 * 
	 * @param car
	 * @return
	 */
	public static String getCarType(int car) {
		// As in getGender, any code other than 2 or 3 gets the label of code 1.
		String s = "";
		switch (car) {

		case 1:
			s = "普通型";
			break;
		case 2:
			s = "舒适型";

			break;
		case 3:
			s = "豪华型";
			break;

		default:
			s = "普通型";
			break;
		}
		return s;
	}

	/**
	 * 获取交易类型
	 * 
	 * @param type
	 * @return
	 */
	public static String getResourceType(int type) {
		// Codes 1 to 6 here match the codes listed for getResourceTypeIocn, so a row's label and
		// icon come from the same value.
		String s = "";
		switch (type) {
		case 1:
			s = "收入";
			break;
		case 2:
			s = "提现";
			break;
		case 3:
			s = "充值";
			break;
		case 4:
			s = "支出";
			break;
		case 5:
			s = "收益";
			break;
		case 6:
			s = "退款";
			break;
		}
		return s;
	}

	/**
	 * 获取交易类型的图标
	 * 
	 * @param type
	 *            :1 为收入 2 为提现 3 为充值 4 为支出 5 为 收益 6 为退款
	 * @return 默认为收益图标
	 */
	public static int getResourceTypeIocn(int type) {
		// Starting from the case 5 icon makes it the default that the Javadoc describes, so
		// unknown codes never return 0.
		int s = R.mipmap.icon_shou;
		switch (type) {
		case 1:
			s = R.mipmap.icon_hong;
			break;
		case 2:
			s = R.mipmap.icon_ti;
			break;
		case 3:
			s = R.mipmap.icon_chong;
			break;
		case 4:
			s = R.mipmap.icon_zi;
			break;
		case 6:
			s = R.mipmap.icon_tui;
			break;

		case 5:
			s = R.mipmap.icon_shou;
			break;
		}
		return s;
	}

	/**
	 * 1：表示收入，用加号“+” 2：表示支出，用减号“-”
	 * 
	 * @param type
	 * @return
	 */
	public static String getPayType(int type) {
		// Only 1 and 2 give a sign, and any other code gives an empty string, so an amount shows
		// with no sign.
		String s = "";
		switch (type) {
		case 1:
			s = "+";
			break;
		case 2:
			s = "-";
			break;

		}
		return s;
	}

	/**
	 * 支出交易状态
	 * 
	 * @param state
	 * @return
	 */
	public static String getPayState(int state) {
		// Codes other than 0 to 2 give an empty string.
		String s = "";
		switch (state) {
		case 0:
			s = "处理中";
			break;
		case 1:
			s = "交易成功";
			break;
		case 2:
			s = "交易失败";
			break;

		}
		return s;
	}

	/**
	 * 获取银行卡的图标
	 * 
	 * @param bankName
	 * @return
	 */
	public static int getBankIcon(String bankName) {
		// No match leaves 0, which is not a valid resource id, so callers must check for it before
		// setting an image. A null bankName throws NullPointerException, because a switch on a
		// String calls hashCode on it.
		int bank = 0;
		switch (bankName) {
		case "中国银行":
			bank = R.mipmap.icon_zhongguo;
			break;
		case "工商银行":
			bank = R.mipmap.icon_gongshang;
			break;
		case "建设银行":
			bank = R.mipmap.icon_jianshe;
			break;
		case "交通银行":
			bank = R.mipmap.icon_jiaotong;
			break;
		case "农业银行":
			bank = R.mipmap.icon_nonye;
			break;
		case "邮政银行":
			bank = R.mipmap.icon_youzheng;
			break;
		case "中信银行":
			bank = R.mipmap.icon_zhongxin;
			break;
		case "光大银行":
			bank = R.mipmap.icon_guangda;
			break;
		case "民生银行":
			bank = R.mipmap.icon_minsheng;
			break;
		case "华夏银行":
			bank = R.mipmap.icon_huaxia;
			break;
		case "广发银行":
			bank = R.mipmap.icon_guangfa;
			break;
		case "深圳发展银行":
			bank = R.mipmap.icon_shenfa;
			break;

		case "招商银行":
			bank = R.mipmap.icon_zhaoshang;
			break;
		case "兴业银行":
			bank = R.mipmap.icon_xingye;
			break;
		case "浦发银行":
			bank = R.mipmap.icon_pufa;
			break;
		case "平安银行":
			bank = R.mipmap.icon_pingan;
			break;
		case "北京银行":
			bank = R.mipmap.icon_beijing;
			break;
		case "北京农商银行":
			bank = R.mipmap.icon_beijingnonshang;
			break;
		}

		return bank;
	}

	public static boolean isNetworkAvailable(Context ctx) {
		// Returns true as soon as any network reports connected. It returns false when the service
		// or the info array is missing, or when nothing is connected.
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] netinfo = cm.getAllNetworkInfo();
			if (netinfo != null) {
				for (int i = 0; i < netinfo.length; i++) {
					if (netinfo[i].isConnected()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 获取选择车型的 图标
	 * 
	 * @param orderType
	 * @return
	 */
	public static int getCarSelecticon(int orderType) {
		// Codes 3 and 4 share an icon, and unknown codes get the case 5 icon.
		int carImage = 0;
		switch (orderType) {
		case 1:
			carImage = R.mipmap.icon_car_select_mpv_seven;
			break;
		case 2:
			carImage = R.mipmap.icon_car_select_minibus_fifteen;
			break;
		case 3:
			carImage = R.mipmap.icon_car_select_minibus_twenty;
			break;
		case 4:
			carImage = R.mipmap.icon_car_select_minibus_twenty;
			break;
		case 5:
			carImage = R.mipmap.icon_car_select_thirty_nine;
			break;
		case 6:
			carImage = R.mipmap.icon_car_select_forty_seven;
			break;
		case 7:
			carImage = R.mipmap.icon_car_select_fifty_one;
			break;
		case 8:
			carImage = R.mipmap.icon_car_select_fifty_five;
			break;
		case 9:
			carImage = R.mipmap.icon_car_select_fifty_seven;
			break;

		default:
			carImage = R.mipmap.icon_car_select_thirty_nine;
			break;
		}
		return carImage;
	}

	// 获取乘车类型
	public static String getTypeOfCar(int state) {
		// Code 0 and any unknown code both give the same label.
		String s = "";
		switch (state) {
		case 0:
			s = "未知";
			break;
		case 1:
			s = "单程";
			break;
		case 2:
			s = "往返";
			break;
		default:
			s = "未知";
			break;
		}
		return s;
	}

	public static String GetMaskNumber(String mobile) {
		// Keeps the first three characters, puts four asterisks in place of indices 3 to 6 and
		// keeps the rest. For example, "12345678901" becomes "123****8901". Input shorter than 7
		// characters throws StringIndexOutOfBoundsException, and null throws NullPointerException.
		String s = mobile.substring(0, 3) + "****"
				+ mobile.substring(7, mobile.length());
		return s;
	}

	// 弹出广告对话框，显示和关闭时带缩放动画
	public static void adOpen(Activity activity, String uri) {
		// The layout is inflated with no parent, and the dialog takes it as its content through
		// setView.
		final View pv = activity.getLayoutInflater()
				.inflate(R.layout.p_ad, null);
		final AlertDialog d = new AlertDialog.Builder(activity).setView(pv)
				.create();
		ImageView image = (ImageView) pv.findViewById(R.id.iv);
		// The passed uri is appended to a fixed base URL. The placeholder shows while the image
		// loads and stays in place if the load fails.
		Picasso.with(activity)
				.load("http://media.example/carApp" + uri)
				.placeholder(R.mipmap.ad_placeholder)
				.error(R.mipmap.ad_placeholder).into(image);
		// A color of 0 is fully transparent, so only the inflated layout is visible and not the
		// dialog's default frame.
		d.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Outside touches are ignored, so the dialog closes only through the two views wired below
		// or the back key.
		d.setCanceledOnTouchOutside(false);
		Button tv = (Button) pv.findViewById(R.id.tv);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scales the Y axis from full height to zero over 200 ms. With no pivot given, it
				// collapses toward the top edge.
				Animation a = new ScaleAnimation(1, 1, 1, 0);
				a.setDuration(200);
				pv.startAnimation(a);
				a.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Dismissing only when the animation ends lets the collapse be seen.
						// Dismissing at once would remove the window before it plays.
						d.dismiss();
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
			}
		});
		View vstart=pv.findViewById(R.id.v_start);
		// This view closes the dialog with the same collapse as the button above.
		vstart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Animation a = new ScaleAnimation(1, 1, 1, 0);
				a.setDuration(200);
				pv.startAnimation(a);
				a.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						d.dismiss();
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
			}
		});
		// The grow-in starts only once the window is shown, because an animation started earlier
		// would run before the view is visible.
		d.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// The reverse of the close animation: Y grows from zero to full height from the
				// top edge.
				Animation a = new ScaleAnimation(1, 1, 0, 1);
				a.setDuration(200);
				pv.startAnimation(a);
			}
		});
		d.show();
	}

}
