/*
 * Shows a two-mode train-bus form whose lower half is swapped by a radio group between a "take"
 * layout and a "send" layout, with the take layout loaded first. Both modes go into the same
 * container through changeView, and each init method rebinds one shared set of widget fields to
 * the newly inflated layout, so the fields refer to whatever is on screen. Tapping either location
 * text opens MapFragment for a result with code 1 or 2, and onFragmentResult writes the returned
 * text into the matching field of the current layout. The three car-class images act as a
 * single-choice selector tracked by currentImageView.
 */
package com.pelroren.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelroren.busjie.R;
import com.pelroren.map.fragmentcontainer.NodeFragment;
import com.pelroren.map.fragmentcontainer.NodeFragmentBundle;

public class TrainBusFragment extends NodeFragment implements View.OnClickListener {
	private RadioGroup mRadioGroupTrainBus;
	private TextView mTextviewTakeTrainBusShang;
	private TextView mTextviewTakeTrainBusXia;
	private TextView mTextviewTakeTrainBusTime;
	private EditText mTdittextTakeTrainBusShift;
	private ImageView mTakeTrainOrderOrdinary;
	private ImageView mTakeTrainOrderComfort;
	private ImageView mTakeTrainOrderLuxury;
	private LinearLayout mTrainBusLinearlayoutLragmentContainer;
	private LayoutInflater mInflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflater is kept because changeView inflates the sub-layouts later, after this
		// method has returned.
		mInflater = inflater;

		return inflater.inflate(R.layout.train_bus, null);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mTrainBusLinearlayoutLragmentContainer = (LinearLayout) view
				.findViewById(R.id.train_bus_linearlayout_fragment_container);
		mRadioGroupTrainBus = (RadioGroup) view
				.findViewById(R.id.radioGroup_train_bus);
		mTrainBusLinearlayoutLragmentContainer.setOnClickListener(this);

		// Called directly because the listener set below only reacts to later changes of the
		// checked button.
		initTakeView();

		mRadioGroupTrainBus
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each switch inflates a fresh layout and discards the old one, so
						// anything typed or chosen in the other mode is lost.
						switch (checkedId) {
						case R.id.radiobutton_take_bus:
							initTakeView();
							break;
						case R.id.radiobutton_send_bus:
							initSendView();
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * Image whose background currently carries the selection stroke; handleImageView clears it
	 * before highlighting the next one, so it must be set before any image is clicked, which the
	 * init methods do.
	 */
	private ImageView currentImageView;

	private void initTakeView() {
		View viewDefualt = changeView(R.layout.take_train_bus);

		// Lookups use the take-layout ids; initSendView fills the same fields from the send-layout
		// ids, which is why onClick lists both sets of ids.
		mTextviewTakeTrainBusTime = (TextView) viewDefualt
				.findViewById(R.id.textview_take_train_bus_time);

		System.out.println("mTextviewTakeTrainBusTime"
				+ mTextviewTakeTrainBusTime);

		mTdittextTakeTrainBusShift = (EditText) viewDefualt
				.findViewById(R.id.edittext_take_train_bus_shift);
		mTextviewTakeTrainBusShang = (TextView) viewDefualt
				.findViewById(R.id.textview_take_train_bus_shang);
		mTextviewTakeTrainBusXia = (TextView) viewDefualt
				.findViewById(R.id.textview_take_train_bus_xia);

		mTakeTrainOrderOrdinary = (ImageView) viewDefualt
				.findViewById(R.id.take_train_order_ordinary);
		mTakeTrainOrderComfort = (ImageView) viewDefualt
				.findViewById(R.id.take_train_order_comfort);
		mTakeTrainOrderLuxury = (ImageView) viewDefualt
				.findViewById(R.id.take_train_order_luxury);

		// Reset to the ordinary image because the previous one belonged to the layout that
		// changeView just removed.
		currentImageView = mTakeTrainOrderOrdinary;
		mTextviewTakeTrainBusTime.setOnClickListener(this);
		mTdittextTakeTrainBusShift.setOnClickListener(this);
		mTextviewTakeTrainBusShang.setOnClickListener(this);
		mTextviewTakeTrainBusXia.setOnClickListener(this);

		mTakeTrainOrderOrdinary.setOnClickListener(this);
		mTakeTrainOrderComfort.setOnClickListener(this);
		mTakeTrainOrderLuxury.setOnClickListener(this);
	}

	private void initSendView() {

		// Same wiring as initTakeView, but against send_train_bus and its send_ ids.
		View viewSend = changeView(R.layout.send_train_bus);

		mTextviewTakeTrainBusTime = (TextView) viewSend
				.findViewById(R.id.textview_send_train_bus_time);

		System.out.println("mTextviewTakeTrainBusTime"
				+ mTextviewTakeTrainBusTime);

		mTdittextTakeTrainBusShift = (EditText) viewSend
				.findViewById(R.id.edittext_send_train_bus_shift);
		mTextviewTakeTrainBusShang = (TextView) viewSend
				.findViewById(R.id.textview_send_train_bus_shang);
		mTextviewTakeTrainBusXia = (TextView) viewSend
				.findViewById(R.id.textview_send_train_bus_xia);

		mTakeTrainOrderOrdinary = (ImageView) viewSend
				.findViewById(R.id.send_train_order_ordinary);
		mTakeTrainOrderComfort = (ImageView) viewSend
				.findViewById(R.id.send_train_order_comfort);
		mTakeTrainOrderLuxury = (ImageView) viewSend
				.findViewById(R.id.send_train_order_luxury);

		currentImageView = mTakeTrainOrderOrdinary;
		mTextviewTakeTrainBusTime.setOnClickListener(this);
		mTdittextTakeTrainBusShift.setOnClickListener(this);
		mTextviewTakeTrainBusShang.setOnClickListener(this);
		mTextviewTakeTrainBusXia.setOnClickListener(this);

		mTakeTrainOrderOrdinary.setOnClickListener(this);
		mTakeTrainOrderComfort.setOnClickListener(this);
		mTakeTrainOrderLuxury.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Request codes 1 and 2 are the only ones onFragmentResult handles; the take-layout cases
		// below reuse them, since only one layout exists at a time and the fields point at it.
		case R.id.textview_send_train_bus_shang: // 出发地点
			// 跳转到地图
			// 请求码区分不同的地址
			startFragmentForResult(MapFragment.class, 1);
			break;
		case R.id.textview_send_train_bus_xia: // 目的地
			startFragmentForResult(MapFragment.class, 2);
			break;

		case R.id.send_train_order_ordinary: // 快车
			handleImageView(mTakeTrainOrderOrdinary);
			break;

		case R.id.send_train_order_comfort: // 专车
			handleImageView(mTakeTrainOrderComfort);
			break;
		case R.id.send_train_order_luxury: // 豪车
			handleImageView(mTakeTrainOrderLuxury);
			break;

		case R.id.textview_take_train_bus_shang: // 出发地点
			// 跳转到地图
			// 请求码区分不同的地址
			startFragmentForResult(MapFragment.class, 1);
			break;
		case R.id.textview_take_train_bus_xia: // 目的地
			startFragmentForResult(MapFragment.class, 2);
			break;

		case R.id.take_train_order_ordinary: // 快车
			handleImageView(mTakeTrainOrderOrdinary);
			break;

		case R.id.take_train_order_comfort: // 专车
			handleImageView(mTakeTrainOrderComfort);
			break;
		case R.id.take_train_order_luxury: // 豪车
			handleImageView(mTakeTrainOrderLuxury);
			break;

		default:
			break;
		}
	}

	/**
	 * 替换当前view
	 * 
	 * @param layoutId
	 *            布局id
	 */
	private View changeView(int layoutId) {
		// Removing all children before adding keeps exactly one sub-layout in the container; the
		// returned view is the one the init methods search for their widgets.
		View view = mInflater.inflate(layoutId, null);
		mTrainBusLinearlayoutLragmentContainer.removeAllViews();
		mTrainBusLinearlayoutLragmentContainer.addView(view);
		return view;
	}

	@Override
	public void onFragmentResult(Class<? extends NodeFragment> clazz,
			int requestCode, ResultType resultType, NodeFragmentBundle extraData) {
		super.onFragmentResult(clazz, requestCode, resultType, extraData);
		// Code 1 fills the departure field and code 2 the destination field, with the CharSequence
		// stored under "lacation"; any other code changes nothing.
		switch (requestCode) {
		case 1:
			mTextviewTakeTrainBusShang.setText(extraData
					.getCharSequence("lacation"));
			break;

		case 2:
			mTextviewTakeTrainBusXia.setText(extraData
					.getCharSequence("lacation"));
			break;
		default:
			break;
		}
	}

	/**
	 * setBackground needs API level 16, hence the NewApi suppression. Tapping the already selected
	 * image clears its stroke and sets it again, so it stays highlighted.
	 */
	@SuppressLint("NewApi")
	private void handleImageView(ImageView imageView) {
		currentImageView.setBackground(null);

		imageView.setBackgroundResource(R.drawable.imageview_order_stroke_bg);

		currentImageView = imageView;
	}
}
