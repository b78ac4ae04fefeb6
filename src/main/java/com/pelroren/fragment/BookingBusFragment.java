/*
 * Lets the user pick start, waypoint and end locations and one of three order-type images for a
 * bus booking. Each location text opens MapFragment for a result with request code 1, 2 or 3, and
 * onFragmentResult uses that same code to choose which text receives the returned "lacation"
 * value, so the codes in onClick and onFragmentResult must stay matched. The three images share
 * one highlight: currentImageView holds the marked image, and handleImageView moves the stroke
 * background from it to the tapped one.
 */
package com.pelroren.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelroren.busjie.R;
import com.pelroren.map.fragmentcontainer.LaunchMode;
import com.pelroren.map.fragmentcontainer.NodeFragment;
import com.pelroren.map.fragmentcontainer.NodeFragmentBundle;

public class BookingBusFragment extends NodeFragment implements LaunchMode.launchModeSingleTask, View.OnClickListener {
	private LayoutInflater mInflater;
	
	private TextView mBookingBusOrderTimeStart;
	private TextView mBookingBusOrderTimeStartLocation;
	private TextView mBookingBusOrderWayTime;
	private TextView mBookingBusOrderWayLocation;
	private TextView mBookingBusOrderTimeEnd;
	private TextView mBookingBusOrderTimeEndLocation;
	
	private ImageView mBookingOrderOrdinary;
	private ImageView mBookingOrderComfort;
	private ImageView mBookingOrderLuxury;
	/**
	 * The image that carries the selection stroke now; handleImageView clears its background
	 * before marking another, so it must be set before any image click arrives.
	 */
	private ImageView currentImageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		return inflater.inflate(R.layout.booking_bus, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mBookingBusOrderTimeStart = (TextView) view.findViewById(R.id.booking_bus_order_time_start);
		mBookingBusOrderTimeStartLocation = (TextView) view.findViewById(R.id.booking_bus_order_time_start_location);
		mBookingBusOrderWayTime = (TextView) view.findViewById(R.id.booking_bus_order_way_time);
		mBookingBusOrderWayLocation = (TextView) view.findViewById(R.id.booking_bus_order_way_location);
		mBookingBusOrderTimeEnd = (TextView) view.findViewById(R.id.booking_bus_order_time_end);
		mBookingBusOrderTimeEndLocation = (TextView) view.findViewById(R.id.booking_bus_order_time_end_location);
		
		mBookingOrderOrdinary = (ImageView) view.findViewById(R.id.booking_order_ordinary);
		mBookingOrderComfort = (ImageView) view.findViewById(R.id.booking_order_comfort);
		mBookingOrderLuxury = (ImageView) view.findViewById(R.id.booking_order_luxury);
		// Starting on the ordinary option gives the first handleImageView call a view to clear;
		// whether that image shows a stroke at first depends on the layout.
		currentImageView = mBookingOrderOrdinary;		
		
		mBookingBusOrderTimeStart.setOnClickListener(this);
		mBookingBusOrderTimeStartLocation.setOnClickListener(this);
		mBookingBusOrderWayTime.setOnClickListener(this);
		mBookingBusOrderWayLocation.setOnClickListener(this);
		mBookingBusOrderTimeEnd.setOnClickListener(this);
		mBookingBusOrderTimeEndLocation.setOnClickListener(this);
		mBookingOrderOrdinary.setOnClickListener(this);
		mBookingOrderComfort.setOnClickListener(this);
		mBookingOrderLuxury.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.booking_bus_order_time_start_location:
			// Request code 1 stands for the start location, 2 for the waypoint and 3 for the end,
			// matching the cases in onFragmentResult.
			startFragmentForResult(MapFragment.class, 1);
			break;
		case R.id.booking_bus_order_way_location:
			startFragmentForResult(MapFragment.class, 2);
			break;
		case R.id.booking_bus_order_time_end_location:
			startFragmentForResult(MapFragment.class, 3);
			break;
		case R.id.booking_order_ordinary:
			handleImageView(mBookingOrderOrdinary);
			break;
		case R.id.booking_order_comfort:
			handleImageView(mBookingOrderComfort);
			break;
		case R.id.booking_order_luxury:
			handleImageView(mBookingOrderLuxury);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onFragmentResult(Class<? extends NodeFragment> clazz,
			int requestCode, ResultType resultType, NodeFragmentBundle extraData) {
		// The request code alone picks the target text, whatever the result type; for example a
		// result for code 2 puts the bundle's "lacation" char sequence into
		// mBookingBusOrderWayLocation. For codes 1 to 3 extraData is read directly, so those
		// results must carry a bundle.
		super.onFragmentResult(clazz, requestCode, resultType, extraData);
		switch (requestCode) {
		case 1:
			mBookingBusOrderTimeStartLocation.setText(extraData.getCharSequence("lacation"));
			break;
		case 2:
			mBookingBusOrderWayLocation.setText(extraData.getCharSequence("lacation"));
			break;
		case 3:
			mBookingBusOrderTimeEndLocation.setText(extraData.getCharSequence("lacation"));
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("NewApi")
	private void handleImageView(ImageView imageView){
		// Clearing the old background first keeps at most one image stroked; tapping the image
		// that is already marked clears and then re-sets the same view, so it stays marked.
		currentImageView.setBackground(null);
		imageView.setBackgroundResource(R.drawable.imageview_order_stroke_bg);
		currentImageView = imageView;
	}

}
