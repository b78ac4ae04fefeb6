/*
 * Collects a travel-bus order: start and end times and addresses, a passenger count, a car class,
 * meal and lodging flags, and up to ten intermediate pass points, then hands them to
 * OrderPushFragment as a bundle. Addresses come back from MapFragment through onFragmentResult,
 * keyed by request code: 10 and 11 for start and end, and the row index for each pass point. Times
 * come from a DatePickerDialog that writes the formatted value into the tapped TextView and into
 * mPassPointTimeMaps under that view's tag. mPassPointViewIndex is both the number of pass-point
 * rows and the position of the next one, and onFragmentResult relies on row i being child i of
 * mPassPointLayout.
 */
package com.pelroren.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.sdk.util.JsonHelper;
import com.pelroren.busjie.R;
import com.pelroren.busjie.data.MapSelectAdressInfo;
import com.pelroren.common.utils.AvoidDoubleClickListener;
import com.pelroren.common.utils.ToastHelper;
import com.pelroren.map.fragmentcontainer.LaunchMode;
import com.pelroren.map.fragmentcontainer.NodeFragment;
import com.pelroren.map.fragmentcontainer.NodeFragmentBundle;
import com.pelroren.map.widget.DatePickerDialog;
import com.pelroren.busjie.entity.PassingStationInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelOrderFragment extends NodeFragment implements
		LaunchMode.launchModeSingleTask, View.OnClickListener {

	/**
	 * Formatted times keyed by the tag of the TextView they were picked for: a row index for pass
	 * points, or 10 and 11 for the start and end times.
	 */
	private Map<Integer, String> mPassPointTimeMaps = new HashMap<Integer, String>();
	/**
	 * Pass-point addresses keyed by row index; only rows whose address was chosen appear here, and
	 * only these rows are sent under "codes".
	 */
	private Map<Integer, MapSelectAdressInfo> mLocationResults = new HashMap<Integer, MapSelectAdressInfo>();
	/**
	 * Kept above the highest row index, which is 9 given the ten-row limit, so map results for the
	 * start and end never collide with a pass-point row.
	 */
	private static final int START_RESULT_CODE = 10;
	private static final int END_RESULT_CODE = START_RESULT_CODE + 1;
	private CheckBox mTrevelBusOrderCheckboxEat;
	private CheckBox mTrevelBusOrderCheckboxEatStay;
	private Button mTrevelBusOrderButtonPush;
	private LinearLayout mPassPointLayout;
	private ImageView mBackImageView;
	private ImageView mPassPointAddImageView;
	private ImageView mPassPointMinusImageView;
	private EditText mTravelBusOrderPersonNumber;
	private TextView mTrevelBusOrderTimeStart;
	private TextView mTrevelBusOrderTimeStartLocation;
	private TextView mTrevelBusOrderTimeEnd;
	private TextView mTrevelBusOrderTimeEndLocation;
	private ImageView mImageviewOrderOrdinary;
	private ImageView mImageviewOrderComfort;
	private ImageView mImageviewOrderLuxury;
	private LayoutInflater mInflater;
	/**
	 * Starts at 0; onViewCreated adds the first row and leaves it at 1.
	 */
	private int mPassPointViewIndex = 0;
	private ImageView currentImageView;
	private MapSelectAdressInfo mStartAdressinfo;
	private MapSelectAdressInfo mEndAdressinfo;

	/**
	 * 1, 2 or 3 for the ordinary, comfort and luxury images; sent as a string under "cartype".
	 */
	private int cartype = 1;
	private int live = 0; // 1是住宿 0不需要住宿
	private int eat = 0; // 1是吃饭 0不需要吃饭

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept for getPassPointLayout, which inflates each new pass-point row.
		mInflater = inflater;
		return inflater.inflate(R.layout.travel_order, null);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mPassPointLayout = (LinearLayout) view
				.findViewById(R.id.travel_order_passpoint_layout);
		mTravelBusOrderPersonNumber = (EditText) view
				.findViewById(R.id.travel_bus_order_person_number);
		mTrevelBusOrderTimeStart = (TextView) view
				.findViewById(R.id.trevel_bus_order_time_start);
		mTrevelBusOrderTimeStartLocation = (TextView) view
				.findViewById(R.id.trevel_bus_order_time_start_location);
		mTrevelBusOrderTimeEnd = (TextView) view
				.findViewById(R.id.trevel_bus_order_time_end);
		mTrevelBusOrderTimeEndLocation = (TextView) view
				.findViewById(R.id.trevel_bus_order_time_end_location);
		mTrevelBusOrderCheckboxEat = (CheckBox) view
				.findViewById(R.id.trevel_bus_order_checkbox_eat);
		mTrevelBusOrderCheckboxEatStay = (CheckBox) view
				.findViewById(R.id.trevel_bus_order_checkbox_eat_stay);
		mImageviewOrderOrdinary = (ImageView) view
				.findViewById(R.id.imageview_order_ordinary);
		mImageviewOrderComfort = (ImageView) view
				.findViewById(R.id.imageview_order_comfort);
		mImageviewOrderLuxury = (ImageView) view
				.findViewById(R.id.imageview_order_luxury);
		mPassPointAddImageView = (ImageView) view
				.findViewById(R.id.travel_order_add_imageview);
		mPassPointMinusImageView = (ImageView) view
				.findViewById(R.id.travel_order_minus_imageview);
		currentImageView = mImageviewOrderOrdinary;
		mTrevelBusOrderButtonPush = (Button) view
				.findViewById(R.id.trevel_bus_order_button_push);
		mBackImageView = (ImageView) view
				.findViewById(R.id.travel_order_back_btn);

		// Adds row 0 before any listener is set, so the form opens with one pass point.
		mPassPointLayout.addView(getPassPointLayout(), mPassPointViewIndex++);

		mBackImageView.setOnClickListener(this);
		mTravelBusOrderPersonNumber.setOnClickListener(this);
		mTrevelBusOrderTimeStartLocation.setOnClickListener(this);
		mTrevelBusOrderTimeEndLocation.setOnClickListener(this);
		mTrevelBusOrderButtonPush.setOnClickListener(this);
		mImageviewOrderOrdinary.setOnClickListener(this);
		mImageviewOrderLuxury.setOnClickListener(this);
		mImageviewOrderComfort.setOnClickListener(this);

		mTrevelBusOrderTimeStart.setOnClickListener(this);
		mTrevelBusOrderTimeEnd.setOnClickListener(this);

		mPassPointAddImageView.setOnClickListener(this);
		mPassPointMinusImageView.setOnClickListener(this);

		mTrevelBusOrderCheckboxEat
				.setOnCheckedChangeListener(new OrderOnCheckedChangeListener());
		mTrevelBusOrderCheckboxEatStay
				.setOnCheckedChangeListener(new OrderOnCheckedChangeListener());
	}

	/**
	 * 途经点设置
	 */
	private View getPassPointLayout() {
		View view = mInflater.inflate(R.layout.travel_passpoint_layout, null);
		final TextView time_textview = (TextView) view
				.findViewById(R.id.travel_order_passpoint_time);
		final TextView address_textview = (TextView) view
				.findViewById(R.id.travel_order_passpoint_address);

		// Both views carry the row index: the time picker uses it as the mPassPointTimeMaps key
		// and the address tap uses it as the request code. For example the third row added gets
		// tag 2, and its map result arrives with requestCode 2.
		address_textview.setTag(Integer.valueOf(mPassPointViewIndex));
		time_textview.setTag(Integer.valueOf(mPassPointViewIndex));

		time_textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTime(time_textview);
			}

		});

		address_textview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startFragmentForResult(MapFragment.class,
						(Integer) address_textview.getTag());
			}
		});

		return view;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.travel_order_back_btn: // 返回
			finishFragment();
			break;
		case R.id.trevel_bus_order_time_start: // 选择时间 上车
			// The tag is set before the picker opens so the chosen time is also stored in
			// mPassPointTimeMaps under 10; the end time below uses 11.
			mTrevelBusOrderTimeStart.setTag(Integer.valueOf(START_RESULT_CODE));
			selectTime(mTrevelBusOrderTimeStart);
			break;

		case R.id.trevel_bus_order_time_start_location:
			// 上点 选择地址
			startFragmentForResult(MapFragment.class, START_RESULT_CODE);
			break;

		case R.id.trevel_bus_order_time_end: // 选择时间 下车
			mTrevelBusOrderTimeEnd.setTag(Integer.valueOf(END_RESULT_CODE));
			selectTime(mTrevelBusOrderTimeEnd);
			break;

		case R.id.trevel_bus_order_time_end_location:
			// 下点 选择地址
			startFragmentForResult(MapFragment.class, END_RESULT_CODE);
			break;

		case R.id.travel_order_add_imageview:
			// Rows take indexes 0 to 9, so once ten rows exist the index is 10 and only the toast
			// appears.
			if (mPassPointViewIndex < 0 || mPassPointViewIndex >= 10) {
				ToastHelper.showLongToast("途经点已达到上限！");
				return;
			}
			// 增加中间点
			mPassPointLayout.addView(getPassPointLayout(), mPassPointViewIndex);
			mPassPointMinusImageView.setVisibility(View.VISIBLE);
			mPassPointViewIndex++;
			break;
		case R.id.travel_order_minus_imageview:
			// Removes the last row only, together with its entries in mLocationResults and
			// mPassPointTimeMaps. The minus button hides once a single row is left.
			if (mPassPointViewIndex - 1 >= 0) {
				mPassPointLayout.removeViewAt(mPassPointViewIndex - 1);
				mLocationResults.remove(mPassPointViewIndex - 1);
				mPassPointTimeMaps.remove(mPassPointViewIndex - 1);
			}
			// For example, with three rows the index is 3: child 2 and key 2 are removed and the
			// index drops to 2.
			mPassPointViewIndex--;
			if (mPassPointViewIndex <= 1)
				mPassPointMinusImageView.setVisibility(View.GONE);
			break;
		case R.id.imageview_order_ordinary: // 快车
			cartype = 1;
			handleImageView(mImageviewOrderOrdinary);
			break;

		case R.id.imageview_order_comfort: // 专车
			cartype = 2;
			handleImageView(mImageviewOrderComfort);
			break;
		case R.id.imageview_order_luxury: // 豪车
			cartype = 3;
			handleImageView(mImageviewOrderLuxury);
			break;

		case R.id.trevel_bus_order_button_push: // 下单
			if (isCompleteMsg()) {
				// Builds the bundle OrderPushFragment reads; ordertype is the fixed string "5"
				// here.
				NodeFragmentBundle bundle = new NodeFragmentBundle();
				bundle.putString("ordertype", "5");
				bundle.putString("starttime", mTrevelBusOrderTimeStart.getText()
						.toString());
				bundle.putString("startprovince", mStartAdressinfo.mProvince);
				bundle.putString("startcity", mStartAdressinfo.mCity);
				bundle.putString("startaddress", mStartAdressinfo.mAdress);

				bundle.putString("endtime", mTrevelBusOrderTimeEnd.getText()
						.toString());
				bundle.putString("endprovince", mEndAdressinfo.mProvince);
				bundle.putString("endcity", mEndAdressinfo.mCity);
				bundle.putString("endaddress", mEndAdressinfo.mAdress);

				// parseInt throws NumberFormatException if the text is not a whole number;
				// isCompleteMsg only checks that it is not empty.
				bundle.putInt("total", Integer
						.parseInt(mTravelBusOrderPersonNumber.getText()
								.toString()));
				bundle.putString("cartype", String.valueOf(cartype));
				// null when no pass point has an address, otherwise a JSON array string.
				bundle.putString("codes", getPassingStationInfoArray());
				bundle.putInt("live", live);
				bundle.putInt("eat", eat);
				startFragment(OrderPushFragment.class, bundle);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFragmentResult(Class<? extends NodeFragment> clazz,
			int requestCode, ResultType resultType, NodeFragmentBundle extraData) {
		super.onFragmentResult(clazz, requestCode, resultType, extraData);

		// Cancelled or empty results leave every field unchanged; the extras must hold a
		// MapSelectAdressInfo under "result".
		if (resultType == ResultType.OK && extraData != null) {
			MapSelectAdressInfo info = (MapSelectAdressInfo) extraData
					.getSerializable("result");
			TextView tv = null;
			switch (requestCode) {
			case START_RESULT_CODE:
				mStartAdressinfo = info;
				mTrevelBusOrderTimeStartLocation.setText(info.mAdress);
				break;

			case END_RESULT_CODE:
				mEndAdressinfo = info;
				mTrevelBusOrderTimeEndLocation.setText(info.mAdress);
				break;

			default:
				// Any other code is a pass-point row index, so it doubles as that row's child
				// position in mPassPointLayout.
				mLocationResults.put(requestCode, info);
				tv = (TextView) mPassPointLayout.getChildAt(requestCode)
						.findViewById(R.id.travel_order_passpoint_address);
				tv.setText(info.mAdress);
				break;
			}
		}
	}

	/**
	 * 判断是否填写完整
	 */
	private boolean isCompleteMsg() {
		// Both addresses must have been chosen and the person count filled; the location texts are
		// also compared with their placeholder strings. Times and pass points are not checked.
		if (mStartAdressinfo != null && mEndAdressinfo != null
				&& !TextUtils.isEmpty(mTravelBusOrderPersonNumber.getText())
				&& !mTrevelBusOrderTimeStartLocation.getText().toString()
						.equals("选择上车地点")
				&& !mTrevelBusOrderTimeEndLocation.getText().toString()
						.equals("选择终点"))
			return true;
		else
			ToastHelper.showLongToast("信息未填写完全");
		return false;
	}

	private String getPassingStationInfoArray() {
		// Returns null rather than an empty array when no pass-point address was chosen.
		if (mLocationResults.size() <= 0)
			return null;
		JSONArray array = new JSONArray();
		// 只遍历已选择地址的途经点
		for (Map.Entry<Integer, MapSelectAdressInfo> entry : mLocationResults
				.entrySet()) {
			// Each entry goes through JsonHelper to a JSON string and is parsed back into a
			// JSONObject; time is null for a row whose time was never picked, and an entry that
			// fails to parse is left out after its stack trace is printed. Entries follow the
			// HashMap's iteration order.
			PassingStationInfo info = new PassingStationInfo();
			info.province = entry.getValue().mProvince;
			info.city = entry.getValue().mCity;
			info.address = entry.getValue().mAdress;
			info.time = mPassPointTimeMaps.get(entry.getKey());
			try {
				JSONObject obj = new JSONObject(JsonHelper.toJSon(info));
				array.put(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.e("TravelOrderFragment",
				"debug -- getPassingStationInfoArray()  str = "
						+ array.toString());
		return array.toString();
	}

	/**
	 * setBackground needs API level 16, hence the suppression; the stroke moves from the previous
	 * image to the tapped one.
	 */
	@SuppressLint("NewApi")
	private void handleImageView(ImageView imageView) {
		currentImageView.setBackground(null);
		imageView.setBackgroundResource(R.drawable.imageview_order_stroke_bg);
		currentImageView = imageView;
	}

	/**
	 * 选择时间
	 */
	private void selectTime(final TextView textView) {
		long lDefaultTimeString = System.currentTimeMillis(); // 默认时间
		// The window runs from about 16.7 minutes (1,000,000 ms) before now to 90 days ahead, as
		// the other order forms allow.
		long lMinTime = lDefaultTimeString - 1000000; // 允许的最小时间
		// 86400000 ms is one day, so the upper bound lies 90 days after now.
		long lMaxTime = lDefaultTimeString + 86400000L * 90; // 允许的最大时间
		// 可选的小时数
		int[] validHour = new int[24];
		for (int i = 0; i < 24; i++) {
			validHour[i] = i;
		}
		final DatePickerDialog dialog = new DatePickerDialog(getActivity(),
				"时间选择", // 标题
				lDefaultTimeString, // 开始选中的时间
				lMinTime, // 最小时间
				lMaxTime, // 最大时间
				5, // 分钟间隔
				validHour); // 可选的小时数
		dialog.setCancelable(true);
		dialog.show();
		dialog.setPosOnClickListener(new AvoidDoubleClickListener() {

			@Override
			public void onViewClick(View v) {
				long time = dialog.getSelectedTime();
				// The selected millisecond time is formatted to the minute with the default locale
				// and time zone, e.g. yyyy-MM-dd HH:mm.
				SimpleDateFormat dateformat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				String str = dateformat.format(new Date(time));
				textView.setText(str);
				dialog.dismiss();
				// Picking a time again for the same view replaces the earlier entry, since the key
				// is the view's tag.
				mPassPointTimeMaps.put((Integer) textView.getTag(), str);
			}
		});
		dialog.setNegOnClickListener(new AvoidDoubleClickListener() {

			@Override
			public void onViewClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * One listener class serves both checkboxes, telling them apart by view id; checking sets eat
	 * or live to 1 and clearing sets it back to 0, and both values go into the order bundle as
	 * ints.
	 */
	class OrderOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton view, boolean isChecked) {
			switch (view.getId()) {
			case R.id.trevel_bus_order_checkbox_eat:
				if (isChecked) {
					eat = 1;
				} else {
					eat = 0;
				}

				break;

			case R.id.trevel_bus_order_checkbox_eat_stay:

				if (isChecked) {
					live = 1;
				} else {
					live = 0;
				}
				break;

			default:
				break;
			}
		}
	}
}
