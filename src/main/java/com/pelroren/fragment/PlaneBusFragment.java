/*
 * Builds the airport shuttle order screen by inflating a shell layout and placing the
 * take_plane_bus form inside its container, then wiring the form's widgets to onClick. A radio
 * group switches between pickup and drop-off by rewriting the labels, so the airport terminal
 * becomes either the boarding or the alighting point. Tapping the boarding or alighting label
 * opens MapFragment for a result with request code 1 or 2, and onFragmentResult writes the
 * returned "lacation" text into the matching label. Three vehicle images work as a single choice,
 * with currentImageView tracking which one carries the highlight background.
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
import com.pelroren.map.fragmentcontainer.LaunchMode;
import com.pelroren.map.fragmentcontainer.NodeFragment;
import com.pelroren.map.fragmentcontainer.NodeFragmentBundle;

//机场班车
public class PlaneBusFragment extends NodeFragment implements
		LaunchMode.launchModeSingleTask, View.OnClickListener {

	/**
	 * Kept from onCreateView so that changeView can inflate later; onViewCreated runs after
	 * onCreateView, so it is set before changeView uses it.
	 */
	private LayoutInflater mInflater;
	// view
	private LinearLayout mPlaneBusLinearlayoutLragmentContainer;
	/**
	 * Lives in the outer layout, not in the swapped form, so a later changeView call does not
	 * replace it.
	 */
	private RadioGroup mRadioGroupPlaneBus;
	private TextView mTextviewTakePlaneBusTime, mTextviewTakePlaneBusShang,
			mTextviewTakePlaneBusXia;
	private EditText mTdittextTakePlaneBusShift;
	/**
	 * currentImageView is the vehicle image that currently carries the stroke background, and
	 * handleImageView clears it before moving the highlight.
	 */
	private ImageView mTakePlaneOrderOrdinary, mTakePlaneOrderComfort,
			mTakePlaneOrderLuxury, currentImageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.mInflater = inflater;
		return inflater.inflate(R.layout.plane_bus, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The container must be found before changeView runs, because changeView clears it and
		// adds the form to it.
		mPlaneBusLinearlayoutLragmentContainer = (LinearLayout) view
				.findViewById(R.id.plane_bus_linearlayout_fragment_container);
		// The form's widgets are looked up in this inflated child, which changeView has just
		// attached to the container.
		View viewDefualt = changeView(R.layout.take_plane_bus);
		mRadioGroupPlaneBus = (RadioGroup) view
				.findViewById(R.id.radioGroup_plane_bus);// 接送切换
		mTextviewTakePlaneBusTime = (TextView) viewDefualt
				.findViewById(R.id.textview_send_plane_bus_time);// 预计时间
		mTdittextTakePlaneBusShift = (EditText) viewDefualt
				.findViewById(R.id.edittext_take_plane_bus_shift);// 航班
		mTextviewTakePlaneBusShang = (TextView) viewDefualt
				.findViewById(R.id.textview_take_plane_bus_shang);// 上车
		mTextviewTakePlaneBusXia = (TextView) viewDefualt
				.findViewById(R.id.textview_take_plane_bus_xia);// 下车

		mTakePlaneOrderOrdinary = (ImageView) viewDefualt
				.findViewById(R.id.take_plane_order_ordinary);// 普通车型
		mTakePlaneOrderComfort = (ImageView) viewDefualt
				.findViewById(R.id.take_plane_order_comfort);// 商务车型
		mTakePlaneOrderLuxury = (ImageView) viewDefualt
				.findViewById(R.id.take_plane_order_luxury);// 豪华车型
		// The ordinary type starts as the selection, so the first tap on another type clears the
		// ordinary image's background.
		currentImageView = mTakePlaneOrderOrdinary;

		mTextviewTakePlaneBusTime.setOnClickListener(this);
		mTdittextTakePlaneBusShift.setOnClickListener(this);
		mTextviewTakePlaneBusShang.setOnClickListener(this);
		mTextviewTakePlaneBusXia.setOnClickListener(this);

		mTakePlaneOrderOrdinary.setOnClickListener(this);
		mTakePlaneOrderComfort.setOnClickListener(this);
		mTakePlaneOrderLuxury.setOnClickListener(this);

		// Labels change only when the checked button changes; until then they show the layout's
		// own text.
		mRadioGroupPlaneBus
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.radiobutton_plane_take_bus:// 接人

							// Pickup: the passenger lands at terminal 2, so boarding is fixed
							// there and the alighting point is left for the user.
							mTextviewTakePlaneBusTime.setText("预计落地时间");
							mTdittextTakePlaneBusShift.setHint("航班号");
							mTextviewTakePlaneBusShang.setText("上车：北京机场2号航站楼");
							mTextviewTakePlaneBusXia.setText("下车：回哪里？");
							break;
						case R.id.radiobutton_plane_send_bus:// 送人

							// Drop-off reverses the pickup case: boarding is chosen by the user
							// and alighting is fixed at the terminal.
							mTextviewTakePlaneBusTime.setText("预计起飞时间");
							mTdittextTakePlaneBusShift.setHint("航班号");
							mTextviewTakePlaneBusShang.setText("上车：哪里接您");
							mTextviewTakePlaneBusXia.setText("下车：北京首都机场2号航站楼");
							break;
						}
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_plane_order_ordinary:
			handleImageView(mTakePlaneOrderOrdinary);
			break;
		case R.id.take_plane_order_comfort:
			handleImageView(mTakePlaneOrderComfort);
			break;
		case R.id.take_plane_order_luxury:
			handleImageView(mTakePlaneOrderLuxury);
			break;
		case R.id.textview_take_plane_bus_shang:

			// Request code 1 means boarding and 2 means alighting; these codes must match the
			// cases in onFragmentResult.
			startFragmentForResult(MapFragment.class, 1);
			break;
		case R.id.textview_take_plane_bus_xia:
			startFragmentForResult(MapFragment.class, 2);
			break;
		// 航班
		case R.id.edittext_take_plane_bus_shift:
			break;
		// 预计时间
		case R.id.textview_send_plane_bus_time:
			break;

		}

	}

	/**
	 * 用指定布局替换容器中的内容
	 */
	private View changeView(int id) {
		// Each call replaces everything in the container, so widget fields taken from an earlier
		// form would point at detached views.
		View view = mInflater.inflate(id, null);
		mPlaneBusLinearlayoutLragmentContainer.removeAllViews();
		mPlaneBusLinearlayoutLragmentContainer.addView(view);
		return view;
	}

	/**
	 * 处理返回结果
	 */
	@Override
	public void onFragmentResult(Class<? extends NodeFragment> clazz,
			int requestCode, ResultType resultType, NodeFragmentBundle extraData) {
		super.onFragmentResult(clazz, requestCode, resultType, extraData);
		// The request code shows which label opened the map: 1 fills the boarding label and 2
		// fills the alighting label.
		switch (requestCode) {
		case 1:
			mTextviewTakePlaneBusShang.setText(extraData
					.getCharSequence("lacation"));
			break;
		case 2:
			mTextviewTakePlaneBusXia.setText(extraData
					.getCharSequence("lacation"));
			break;
		}
	}

	@SuppressLint("NewApi")
	private void handleImageView(ImageView view) {
		// Clears the old highlight before setting the new one, so a repeat tap on the selected
		// image leaves it highlighted. The NewApi suppression covers setBackground.
		currentImageView.setBackground(null);
		view.setBackgroundResource(R.drawable.imageview_order_stroke_bg);
		currentImageView = view;
	}
}
