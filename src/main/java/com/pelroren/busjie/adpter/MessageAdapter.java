package com.pelroren.busjie.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelroren.busjie.R;
import com.pelroren.busjie.util.NormalUtil;
import com.pelroren.driveruser.DriverRequireDetail;

import java.util.List;

/**
 * 消息适配器
 *
 */
public class MessageAdapter extends BaseAdapter{
		private Context context;
		private List<DriverRequireDetail> list;
		private LayoutInflater inflater;
		/**
		 * The list is held by reference, not copied; changes to it show only after
		 * notifyDataSetChanged on this adapter.
		 */
		public MessageAdapter(Context context,List<DriverRequireDetail> list){
			this.context=context;
			this.list=list;
			inflater=LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids are not stable when the list is reordered.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through the tag set on first inflation, so every field shown must
			// be set on each call, not only when a row is created.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder=new ViewHolder();
				// Inflating with a null parent means layout params from the row's root element are
				// not applied.
				convertView = inflater.inflate(R.layout.message_item, null);
				viewHolder.relativeLayout=(RelativeLayout)convertView.findViewById(R.id.driver_message_relativelayout);
				viewHolder.imageView=(ImageView)convertView.findViewById(R.id.driver_message_imageview);
				viewHolder.location=(TextView)convertView.findViewById(R.id.driver_message_textview_location);
				viewHolder.date=(TextView)convertView.findViewById(R.id.driver_message_textview_date);
				viewHolder.isRead=(TextView)convertView.findViewById(R.id.driver_message_textview_isread);
				viewHolder.orderNumber=(TextView)convertView.findViewById(R.id.driver_message_textview_ordernumber);
				viewHolder.isOffer=(TextView)convertView.findViewById(R.id.driver_message_textview_isodrer);		
				convertView.setTag(viewHolder);
			}
			else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.location.setText(NormalUtil.getOrderType(list.get(position).getOrdertype()));
			viewHolder.date.setText(list.get(position).getStartdate());
			viewHolder.orderNumber.setText(list.get(position).getOrderno());
			viewHolder.isOffer.setText(NormalUtil.getMflag(list.get(position).getMflag()));
			// The read case sets the grey look and the 已读 label; the unread case puts back the
			// row layout's own colours and label, so a recycled row shows its own item's state.
			if (list.get(position).isRead()) {
				viewHolder.relativeLayout.setBackgroundColor(Color.WHITE);
				viewHolder.location.setTextColor(Color.GRAY);
				viewHolder.orderNumber.setTextColor(Color.GRAY);
				viewHolder.date.setTextColor(Color.GRAY);
				viewHolder.isOffer.setTextColor(Color.GRAY);
				viewHolder.isRead.setTextColor(Color.GRAY);
				viewHolder.isRead.setText("已读");
			} else {
				int black = context.getResources().getColor(R.color.black_3);
				viewHolder.relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.driver_photo_bg));
				viewHolder.location.setTextColor(black);
				viewHolder.orderNumber.setTextColor(black);
				viewHolder.date.setTextColor(black);
				viewHolder.isOffer.setTextColor(black);
				viewHolder.isRead.setTextColor(black);
				viewHolder.isRead.setText("未读");
			}
			return convertView;
		}
		class ViewHolder{
			RelativeLayout relativeLayout;
			ImageView imageView;
			TextView location;
			TextView date;
			TextView isRead;
			TextView orderNumber;
			TextView isOffer;
		}
}
