/*
 * Supplies an AdapterView with one row per DriverOrderInfo, showing order number, order date,
 * start and end day and city, a red dot for unseen orders and a status label. Trip data for each
 * row comes from DriverEncryptOrderInfo.getTravelInfo. setList replaces the backing list without
 * notifying observers, so callers must call notifyDataSetChanged afterwards.
 */
package com.pelroren.order.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelroren.busjie.R;
import com.pelroren.busjie.account.util.DriverEncryptOrderInfo;
import com.pelroren.order.mode.DriverOrderInfo;
import com.pelroren.order.mode.DriverTravelInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DriverOrderListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<DriverOrderInfo> mOrderList;

	public DriverOrderListAdapter(Context context,
			ArrayList<DriverOrderInfo> orderList) {
		mContext = context;
		mOrderList = orderList;

	}

	public void setList(ArrayList<DriverOrderInfo> list) {
		mOrderList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the widget shows no rows instead of throwing.
		return mOrderList == null ? 0 : mOrderList.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions yield null instead of an IndexOutOfBoundsException.
		return (position >= 0 && position < getCount()) ? mOrderList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflate and look up child views only for a new row; a recycled view already carries its
		// holder in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.driver_order_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.order_id_tv = (TextView) convertView
					.findViewById(R.id.order_id_textview);
			viewHolder.order_time_id = (TextView) convertView
					.findViewById(R.id.order_time_textview);

			// 出发时间
			viewHolder.order_start_time_tv = (TextView) convertView
					.findViewById(R.id.order_start_time);
			// 出发地点
			viewHolder.order_start_address_tv = (TextView) convertView
					.findViewById(R.id.order_start_address);

			// 结束时间
			viewHolder.order_end_time_tv = (TextView) convertView
					.findViewById(R.id.order_end_time);
			// 结束地点
			viewHolder.order_end_address_tv = (TextView) convertView
					.findViewById(R.id.order_end_address);

			// 支付状态
			viewHolder.order_pay_state_tv = (TextView) convertView
					.findViewById(R.id.txtPayState);

			//红点
			viewHolder.order_red_poing_imageview = (ImageView) convertView
			.findViewById(R.id.driver_order_list_item_posint_imageview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Unlike getItem, this indexes the list without a bounds check and relies on the widget
		// passing only positions below getCount.
		DriverOrderInfo orderinfo = mOrderList.get(position);

		// 订单号
		viewHolder.order_id_tv.setText("订单号：" + orderinfo.getOrderno());

		// 下单时间，orderinfo.getTime() 为long类型的毫秒时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// time is epoch milliseconds; for example 86400000 formats as 1970-01-02 when the default
		// time zone is UTC, and the result follows the default zone.
		viewHolder.order_time_id.setText(formatter.format(Long.valueOf(orderinfo.getTime())));

		// 起始时间信息

		DriverTravelInfo travelInfo = DriverEncryptOrderInfo.getInst()
				.getTravelInfo(orderinfo);

		SimpleDateFormat formatter1 = new SimpleDateFormat("MM月dd日");
		// starttime must be a numeric millisecond string; a non-numeric value makes Long.parseLong
		// throw NumberFormatException out of getView.
		viewHolder.order_start_time_tv.setText(formatter1
				.format(Long.parseLong(travelInfo.starttime)));

		viewHolder.order_start_address_tv.setText(travelInfo.startcity);

		viewHolder.order_end_time_tv.setText(formatter1
				.format(Long.parseLong(travelInfo.endtime)));

		viewHolder.order_end_address_tv.setText(travelInfo.endcity);

		// 小红点
		if(orderinfo.getIsNew()==1){
			
				viewHolder.order_red_poing_imageview.setVisibility(View.VISIBLE);
			
			
		}else{
				viewHolder.order_red_poing_imageview.setVisibility(View.GONE);
		}
		
		// States 1 to 6 map to unquoted, quoted, paid, completed, reviewed and taken by another;
		// any other value keeps whatever text the recycled view last showed.
		switch (orderinfo.getOrderState()) {
		case 1:
			viewHolder.order_pay_state_tv.setText("未报价");
			break;
		case 2:
			viewHolder.order_pay_state_tv.setText("已报价");
			break;
		case 3:
			viewHolder.order_pay_state_tv.setText("已支付");
			break;
		case 4:
			viewHolder.order_pay_state_tv.setText("已完成");
			break;
		case 5:
			viewHolder.order_pay_state_tv.setText("已评价");
			break;
		case 6:
			viewHolder.order_pay_state_tv.setText("被抢单");
			break;
		}
		return convertView;
	}

	/**
	 * Reparses a yyyy-MM-dd HH:mm:ss string into month-day form and returns null when parsing
	 * fails.
	 */
	private String getDateFormatStr(String strtime) {
		String pattern = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		String date = null;
		try {
			Date dt = formatter.parse(strtime);
			long lDate = dt.getTime();
			SimpleDateFormat formatter1 = new SimpleDateFormat("MM月dd日");
			date = formatter1.format(Long.valueOf(lDate));
		} catch (ParseException ex) {

		}
		return date;
	}

	/**
	 * Caches a row's child views so findViewById runs once per inflated row.
	 */
	public class ViewHolder {
		public TextView order_id_tv;
		public TextView order_time_id;
		public TextView order_start_time_tv;
		public TextView order_start_address_tv;
		public TextView order_end_time_tv;
		public TextView order_end_address_tv;
		public TextView order_pay_state_tv;
		public ImageView order_red_poing_imageview;
	}
}
