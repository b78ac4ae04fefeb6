/*
 * Builds the campus shuttle order form: it finds the widgets in the shuttle_bus layout and sends
 * their clicks through onClick. Four location labels each open MapFragment for a result with
 * request codes 1 to 4, and onFragmentResult writes the returned "lacation" text into the label
 * for the same code. Three vehicle images work as a single choice, with currentImageView tracking
 * which one carries the stroke background. Unlike the airport screen, the widgets are found
 * directly in the root view; no child layout is swapped in.
 */
package com.pelroren.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelroren.busjie.R;
import com.pelroren.map.fragmentcontainer.LaunchMode;
import com.pelroren.map.fragmentcontainer.NodeFragment;
import com.pelroren.map.fragmentcontainer.NodeFragmentBundle;

//校园班车
public class ShuttlebusFragment extends NodeFragment implements
		LaunchMode.launchModeSingleTask, View.OnClickListener {

	private LayoutInflater mInflater;
	// view
	private EditText mShuttleBusOrderPersonNumber;
	private TextView mShuttleBusOrderTimeSend;
	private TextView mShuttleBusOrderTimeTake;
	private TextView mShuttleBusOrderTimeSendLocation;
	private TextView mShuttleBusOrderTimeTakeOocation;
	private TextView mShuttleBusOrdera;
	private TextView mShuttleBusOrderb;

	private ImageView mShuttleOrderOrdinary;
	private ImageView mShuttleOrderComfort;
	private ImageView mShuttleOrderLuxury;
	/**
	 * This is the highlighted vehicle image. It starts as the ordinary type and handleImageView
	 * moves it.
	 */
	private ImageView currentImageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.mInflater = inflater;
		return inflater.inflate(R.layout.shuttle_bus, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mShuttleBusOrderPersonNumber = (EditText) view
				.findViewById(R.id.shuttle_bus_order_person_number);
		mShuttleBusOrdera = (TextView) view.findViewById(R.id.shuttle_bus_ordera);
		mShuttleBusOrderb = (TextView) view.findViewById(R.id.shuttle_bus_orderb);
		mShuttleBusOrderTimeSendLocation = (TextView) view
				.findViewById(R.id.shuttle_bus_order_time_send_location);
		mShuttleBusOrderTimeSend = (TextView) view
				.findViewById(R.id.shuttle_bus_order_time_send);
		mShuttleBusOrderTimeTake = (TextView) view
				.findViewById(R.id.shuttle_bus_order_time_take);
		mShuttleBusOrderTimeTakeOocation = (TextView) view
				.findViewById(R.id.shuttle_bus_order_time_take_location);

		mShuttleOrderOrdinary = (ImageView) view.findViewById(R.id.shuttle_order_ordinary);
		mShuttleOrderComfort = (ImageView) view.findViewById(R.id.shuttle_order_comfort);
		mShuttleOrderLuxury = (ImageView) view.findViewById(R.id.shuttle_order_luxury);
		// Starting with the ordinary image means the first tap on another type clears the ordinary
		// image's background.
		currentImageView = mShuttleOrderOrdinary;

		mShuttleBusOrderPersonNumber.setOnClickListener(this);
		mShuttleBusOrderTimeSendLocation.setOnClickListener(this);
		mShuttleBusOrderTimeSend.setOnClickListener(this);
		mShuttleBusOrderTimeTakeOocation.setOnClickListener(this);

		mShuttleOrderOrdinary.setOnClickListener(this);
		mShuttleOrderComfort.setOnClickListener(this);
		mShuttleOrderLuxury.setOnClickListener(this);
		mShuttleBusOrderTimeTake.setOnClickListener(this);
		mShuttleBusOrdera.setOnClickListener(this);
		mShuttleBusOrderb.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shuttle_bus_order_person_number:
			break;
		case R.id.shuttle_bus_order_time_send_location:// 出发地点
			// Request codes map to labels: 1 is the departure location, 2 is the take location, 3
			// is label a and 4 is label b.
			startFragmentForResult(MapFragment.class, 1);
			break;
		case R.id.shuttle_bus_order_time_take_location:
			startFragmentForResult(MapFragment.class, 2);
			break;
		case R.id.shuttle_bus_ordera:
			startFragmentForResult(MapFragment.class, 3);
			break;
		case R.id.shuttle_bus_orderb:
			startFragmentForResult(MapFragment.class, 4);
			break;

		case R.id.shuttle_order_ordinary:
			handleImageView(mShuttleOrderOrdinary);
			break;
		case R.id.shuttle_order_comfort:
			handleImageView(mShuttleOrderComfort);
			break;
		case R.id.shuttle_order_luxury:
			handleImageView(mShuttleOrderLuxury);
			break;
		}

	}



	/**
	 * 处理返回结果
	 */
	@Override
	public void onFragmentResult(Class<? extends NodeFragment> clazz,
			int requestCode, ResultType resultType, NodeFragmentBundle extraData) {
		super.onFragmentResult(clazz, requestCode, resultType, extraData);
		// These cases must mirror the codes in onClick; for example, code 3 from the map writes
		// its text into label a.
		switch (requestCode) {
		case 1:
			mShuttleBusOrderTimeSendLocation.setText(extraData
					.getCharSequence("lacation"));
			break;
		case 2:
			mShuttleBusOrderTimeTakeOocation.setText(extraData
					.getCharSequence("lacation"));
			break;
		case 3:
			mShuttleBusOrdera.setText(extraData.getCharSequence("lacation"));
			break;
		case 4:
			mShuttleBusOrderb.setText(extraData.getCharSequence("lacation"));
			break;

		}
	}

	/**
	 * 切换选中车型的边框背景
	 * 
	 * @param view
	 */
	@SuppressLint("NewApi")
	private void handleImageView(ImageView view) {
		// Example: with ordinary selected, tapping comfort clears ordinary's background, gives
		// comfort the stroke and makes comfort current.
		currentImageView.setBackground(null);
		view.setBackgroundResource(R.drawable.imageview_order_stroke_bg);
		currentImageView = view;
	}

}
