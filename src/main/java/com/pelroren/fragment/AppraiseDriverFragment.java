/*
 * Shows the driver's head image and name on a rating screen, reading the driver record from the
 * static NewMapActivity.mDriverInfo once the view exists. onCreateView inflates the layout, and
 * onViewCreated then runs initView before initData, because initData writes into the widgets that
 * initView looks up. The back button, head image and send button all report to onClick, which acts
 * only on the back button by finishing the fragment.
 */
package com.pelroren.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.autonavi.common.impl.RoundDrawableFactory;
import com.pelroren.activity.NewMapActivity;
import com.pelroren.busjie.R;
import com.pelroren.common.CC;
import com.pelroren.map.fragmentcontainer.LaunchMode;
import com.pelroren.map.fragmentcontainer.NodeFragment;
import com.pelroren.model.DriverInfo;

public class AppraiseDriverFragment extends NodeFragment implements LaunchMode.launchModeSingleTask, View.OnClickListener {
	private LayoutInflater mInflater;
	private DriverInfo mDriverInfo;

	private ImageView mBackBtn;
	private ImageView mHead;
	private TextView mNameTextView;
	private RatingBar mRatingBar;
	private EditText mDesriptEditText;
	private TextView mLimitTextView;
	private Button mAppraiseSendBtn;
	/**
	 * Built once with the value 50 and handed to CC.bind each time a head image is loaded.
	 */
	private final RoundDrawableFactory headerImgFactory = new RoundDrawableFactory(50);

	private TextView mGoodAppraiseNum;
	private TextView mRankingNum;
	private TextView mOrderNum;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		return inflater.inflate(R.layout.appraise_driver_fragment, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initView(view);
		initData();
	}

	private void initView(View view) {
		mBackBtn = (ImageView) view.findViewById(R.id.appraise_driver_back_btn);
		mHead = (ImageView) view.findViewById(R.id.main_driver_head_imageview);
		mNameTextView = (TextView) view.findViewById(R.id.main_driver_name_textview);
		mRatingBar = (RatingBar) view.findViewById(R.id.main_driver_star);
		mDesriptEditText = (EditText) view.findViewById(R.id.description);
		mLimitTextView = (TextView) view.findViewById(R.id.limit);
		mAppraiseSendBtn = (Button) view.findViewById(R.id.appraise_send_btn);
		
		mBackBtn.setOnClickListener(this);
		mHead.setOnClickListener(this);
		mAppraiseSendBtn.setOnClickListener(this);
	}

	private void initData() {
		// Taken from a static field of the activity rather than from arguments, so that activity
		// must have stored a record before this view is created; a null here fails on the next
		// line.
		mDriverInfo = NewMapActivity.mDriverInfo;
		
		loadHead(mDriverInfo.driverheadurl);
		mNameTextView.setText(mDriverInfo.drivername);
		
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.appraise_driver_back_btn:
			finishFragment();
			break;
		default:
			break;
		}
	}
	
	private void loadHead(String headurl) {
		// A null or empty URL skips the bind, leaving whatever image the layout gives the view;
		// otherwise the view, URL, factory and R.drawable.sijitx go to CC.bind.
		if (!TextUtils.isEmpty(headurl)) {
			CC.bind(mHead, headurl, headerImgFactory, R.drawable.sijitx);
		}
	}

}
