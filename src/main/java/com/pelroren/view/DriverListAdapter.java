/*
 * Feeds a ListView of driver offers. Each row shows a DriverInfo's car image, plate, company, name
 * and price, plus an order button that forwards clicks to the listener given at construction. The
 * list is held by reference, not copied. Callers that change the list or call setList must call
 * notifyDataSetChanged for the view to redraw.
 */
package com.pelroren.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelroren.busjie.R;
import com.pelroren.common.CC;
import com.pelroren.model.DriverInfo;

import java.util.List;

public class DriverListAdapter extends BaseAdapter {

	private Context mContext;
	private List<DriverInfo> mDriverList;
	private View.OnClickListener  mOrderCarLinstner;

	public DriverListAdapter(Context Context, List<DriverInfo> list,View.OnClickListener orderCarListener) {
		mContext = Context;
		mDriverList = list;
		this.mOrderCarLinstner = orderCarListener;
	}

	
	/**
	 * Replaces the backing list without notifying observers.
	 */
	public void setList (List<DriverInfo> list){
		mDriverList = list;
	}
	
	@Override
	public int getCount() {

		// A null list counts as empty, so the adapter can be built before data arrives.
		return mDriverList == null ? 0 : mDriverList.size();
	}

	@Override
	public Object getItem(int position) {

		// Out-of-range positions return null instead of throwing.
		return position >= 0 && position < getCount() ? mDriverList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Each row is inflated once and its child views are cached in a ViewHolder stored as the
		// tag, so recycled rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.driver_list_item, null);

			holder = new ViewHolder();
			holder.driver_car_number = (TextView) convertView.findViewById(R.id.driver_car_number);
			holder.driver_company = (TextView) convertView.findViewById(R.id.driver_company);
			holder.driver_name = (TextView) convertView.findViewById(R.id.driver_name);
			holder.driver_car_logo =(ImageView)convertView.findViewById(R.id.car_image_imageview);
			holder.driver_price = (TextView)convertView.findViewById(R.id.quoted_price_texiview);
			holder.passager_order_car = (Button)convertView.findViewById(R.id.choose_driver_car_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DriverInfo driverinfo = mDriverList.get(position);
		CC.bind(holder.driver_car_logo, driverinfo.carimgurl);
		holder.driver_car_number.setText("车牌："+driverinfo.carnumber);
		holder.driver_company.setText("公司："+driverinfo.company);
		holder.driver_name.setText("司机："+driverinfo.drivername);
		holder.driver_price.setText(driverinfo.price+"元");
		// Drivers whose ischoice flag is set get no order button.
		if (driverinfo.ischoice)
		{
			holder.passager_order_car.setVisibility(View.GONE);
		}else
		{
			// recycled rows may have the button hidden
			holder.passager_order_car.setVisibility(View.VISIBLE);
			holder.passager_order_car.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mOrderCarLinstner!=null)
					{
						// The row position travels in the clicked view's tag, so the shared
						// listener can tell which driver was picked; tapping the third row passes
						// tag 2.
						v.setTag(position);
						mOrderCarLinstner.onClick(v);
					}
				}
			});
		}
		return convertView;
	}

	public class ViewHolder {

		public ImageView driver_car_logo;
		public TextView driver_car_number;
		public TextView driver_company;
		public TextView driver_name;
		public TextView driver_price;
		public Button passager_order_car;
	}
}
