/*
 * Feeds a ListView of orders. Each row shows the order number and date, the start and end cities
 * with their times, a status label chosen by the order-state code, and a marker for new orders.
 * The cities and times come from the TravelInfo that EncryptOrderInfo derives from each order. The
 * list is held by reference, and setList does not notify observers.
 */
package com.pelroren.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelroren.busjie.R;
import com.pelroren.busjie.account.util.EncryptOrderInfo;
import com.pelroren.model.OrderInfo;
import com.pelroren.model.TravelInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	private Context mContext;
	private List<OrderInfo> mOrderList;


	public OrderListAdapter(Context context, ArrayList<OrderInfo> mOrderInfos)
	{
		mContext = context;
		mOrderList = mOrderInfos;
	}

	public void setList(ArrayList<OrderInfo> orderInfos)
	{
		mOrderList = orderInfos;
	}
	
	@Override
	public int getCount() {

		return mOrderList == null ? 0 : mOrderList.size();
	}

	@Override
	public Object getItem(int position) {

		return position >= 0 && position < getCount() ? mOrderList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			// Child views are looked up once per inflated row and kept in the tag, so recycled
			// rows only rebind their data.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.order_list_item, null);

			holder = new ViewHolder();
			
			holder.order_id_tv = (TextView) convertView.findViewById(R.id.order_id_textview);
			holder.order_time_id = (TextView) convertView.findViewById(R.id.order_time_textview);
			holder.order_start_time_tv = (TextView) convertView.findViewById(R.id.order_start_time);
			holder.order_start_address_tv = (TextView) convertView.findViewById(R.id.order_start_address);	
			holder.order_end_time_tv = (TextView) convertView.findViewById(R.id.order_end_time);
			holder.order_end_address_tv = (TextView) convertView.findViewById(R.id.order_end_address);	
			holder.order_pay_state_tv = (TextView)convertView.findViewById(R.id.txtPayState);
			holder.order_red_poing_imageview = (ImageView)convertView.findViewById(R.id.order_list_item_point_imageview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OrderInfo orderinfo = mOrderList.get(position);
		holder.order_id_tv.setText("订单号："+orderinfo.getOrderno());
		// The order time is printed as eight digits: year, then month, then day.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		holder.order_time_id.setText(format.format(orderinfo.getTime()));
		
		
		// starttime and endtime are strings holding millisecond timestamps, and Long.parseLong
		// converts them. A non-numeric value throws NumberFormatException out of getView.
		TravelInfo travelinfo = EncryptOrderInfo.getInst().getTravelInfo(orderinfo);
		
		holder.order_start_time_tv.setText(getDateFormatStr(
				Long.parseLong(travelinfo.starttime)));
		holder.order_start_address_tv.setText(travelinfo.startcity);		
		holder.order_end_time_tv.setText(getDateFormatStr(
				Long.parseLong(travelinfo.endtime)));
		holder.order_end_address_tv.setText(travelinfo.endcity);		
		
		Log.d("OrderListAdapter", String.valueOf(orderinfo.getState()));
		
		// Codes 1 to 5 each set one fixed label. Any other code leaves the text view unchanged, so
		// a recycled row keeps the previous order's label.
		switch(orderinfo.getOrderstate())
		{
		case 1:
			holder.order_pay_state_tv.setText("未报价");
			break;
		case 2:
			holder.order_pay_state_tv.setText("已报价");
			break;
		case 3:
			holder.order_pay_state_tv.setText("已支付");
			break;
		case 4:
			holder.order_pay_state_tv.setText("已完成");
			break;
		case 5:
			holder.order_pay_state_tv.setText("已评价");
			break;	
		}
		
		// Only an isNew value of 1 shows the marker. Every other value hides it, which also clears
		// the marker on recycled rows.
		if(orderinfo.getIsNew()==1)
		{
			holder.order_red_poing_imageview.setVisibility(View.VISIBLE);
		}
		else{
			holder.order_red_poing_imageview.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	private String getDateFormatStr(long time)
	{
		// The formatter takes the long as a Number of milliseconds since the epoch and prints only
		// month and day.
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
		return format.format(time); 
	}
	
	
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
