/*
 * Runs after the view is inflated. initView wires the views and clicks, and initData takes the
 * order from NewMapActivity and the passenger from that order to fill the head image and name.
 * Tapping send reads the star rating and needs at least one whole star. It shows a progress dialog
 * and sends the driver's uid, the order id, the stars, the passenger uid and the text.
 * AppraiseListener closes the dialog. On success it sets an OK result for the page below and
 * closes this page; otherwise it shows a toast and leaves the page open for another try.
 */
package com.pelroren.map.fragment;

import android.content.DialogInterface;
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

import com.autonavi.common.Callback;
import com.autonavi.common.impl.RoundDrawableFactory;
import com.pelroren.busjie.R;
import com.pelroren.busjie.account.util.DriverEncryptOrderInfo;
import com.pelroren.busjie.account.util.DriverEncryptUserInfoHelper;
import com.pelroren.busjie.widget.ProgressDlg;
import com.pelroren.common.CC;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.common.utils.ToastHelper;
import com.pelroren.map.activity.NewMapActivity;
import com.pelroren.map.fragmentcontainer.NodeFragment;
import com.pelroren.map.fragmentcontainer.NodeFragmentBundle;
import com.pelroren.order.mode.DriverOrderInfo;
import com.pelroren.order.mode.PassengerInfo;
import com.pelroren.server.manager.DriverOrderManager;
import com.pelroren.server.response.PasrevaluatePassengerResponser;

/**
 * 评价乘客：订单取自NewMapActivity.mOrderInfo。评价成功后向上层返回"appraisesucess"（true）
 * 和评价id "vid"。
 */
public class AppraisePassengerFragment extends NodeFragment implements View.OnClickListener {
	/**
	 * This can be null when NewMapActivity has no order. sendAppraise then returns without doing
	 * anything.
	 */
	private DriverOrderInfo mOrder;
	private PassengerInfo mPassengerInfo;

	private ImageView mBackBtn;
	private ImageView mHead;
	private TextView mNameTextView;
	private RatingBar mRatingBar;
	private EditText mDesriptEditText;
	private Button mAppraiseSendBtn;

	private ProgressDlg mProgressDialog;

	/**
	 * One factory is kept for the page, so every bind of the head image uses the same round shape.
	 */
	private final RoundDrawableFactory headerImgFactory = new RoundDrawableFactory(50);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.appraise_passenger_fragment, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		initData();
	}

	private void initView(View view) {
		mBackBtn = (ImageView) view.findViewById(R.id.appraise_passenger_back_btn);
		mHead = (ImageView) view.findViewById(R.id.appraise_passenger_head_imageview);
		mNameTextView = (TextView) view.findViewById(R.id.appraise_passenger_name_textview);
		mRatingBar = (RatingBar) view.findViewById(R.id.appraise_passenger_star);
		mDesriptEditText = (EditText) view.findViewById(R.id.description);
		mAppraiseSendBtn = (Button) view.findViewById(R.id.appraise_send_btn);

		mBackBtn.setOnClickListener(this);
		mAppraiseSendBtn.setOnClickListener(this);
	}

	private void initData() {
		mOrder = NewMapActivity.mOrderInfo;
		// This may be null. The name and head image then keep what the layout shows, and the
		// request sends "" as the passenger uid.
		mPassengerInfo = DriverEncryptOrderInfo.getInst().getPassengerInfo(mOrder);
		if (mPassengerInfo != null) {
			// Without an image URL, CC.bind is not called and the layout's image stays.
			if (!TextUtils.isEmpty(mPassengerInfo.img)) {
				CC.bind(mHead, mPassengerInfo.img, headerImgFactory, R.drawable.sijitx);
			}
			mNameTextView.setText(mPassengerInfo.name);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.appraise_passenger_back_btn:
			finishFragment();
			break;
		case R.id.appraise_send_btn:
			sendAppraise();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交评价：星级和评价内容
	 */
	private void sendAppraise() {
		if (mOrder == null) {
			return;
		}
		// The cast drops the fraction, so 3.5 stars send 3, and 0.5 becomes 0, which the check
		// below rejects.
		int star = (int) mRatingBar.getRating();
		if (star <= 0) {
			ToastHelper.showToast("请为乘客评星级");
			return;
		}
		showProgressDialog("提交中...");
		// The description goes out exactly as typed, even when it is empty; only the star count is
		// required.
		DriverOrderManager.getPasrevaluateRequest(DriverEncryptUserInfoHelper.getInst().getUid(),
				mOrder.getOrderid(), star, mPassengerInfo == null ? "" : mPassengerInfo.uid,
				mDesriptEditText.getText().toString(), new AppraiseListener());
	}

	private class AppraiseListener implements Callback<PasrevaluatePassengerResponser> {

		@Override
		public void callback(PasrevaluatePassengerResponser responser) {
			dismissProgressDialog();
			// Success depends only on isSuccessRequest; there is no separate result flag as in
			// other responses.
			if (responser != null && responser.isSuccessRequest()) {
				ToastHelper.showLongToast("评价成功！");
				NodeFragmentBundle data = new NodeFragmentBundle();
				// The page below reads "appraisesucess" and "vid" from this bundle through its
				// fragment-result callback.
				data.putBoolean("appraisesucess", true);
				data.putString("vid", responser.vid);
				// The result is set before the page closes, so it is already there when
				// finishFragment hands control back to the page below.
				setResult(ResultType.OK, data);
				finishFragment();
			} else {
				// The server's message is shown when there is one; otherwise a fixed retry text is
				// shown.
				ToastHelper.showLongToast(responser != null && !TextUtils.isEmpty(responser.errorMessage)
						? responser.errorMessage : "评价失败，请稍后重试！");
			}
		}

		@Override
		public void error(Throwable ex, boolean callbackError) {
			dismissProgressDialog();
			// Transport errors get the same fixed retry text as a rejected request.
			ToastHelper.showLongToast("评价失败，请稍后重试！");
		}
	}

	private void showProgressDialog(String msg) {
		try {
			dismissProgressDialog();
			// msg is passed through unchanged; both callers pass a literal.
			mProgressDialog = new ProgressDlg(getActivity(), msg, "");
			mProgressDialog.setCancelable(true);
			// Cancelling only closes the dialog, while the request goes on and its listener still
			// runs.
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			mProgressDialog.show();
		} catch (Exception e) {
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
	}

	private void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
}
