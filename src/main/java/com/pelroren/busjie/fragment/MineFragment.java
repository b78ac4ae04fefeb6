/*
 * Shows the user's profile details. Each time the fragment resumes, it posts the app's shared
 * request params to a passenger-view endpoint through XDataUtils, with a progress dialog showing
 * until a callback arrives. On success it fills the name, gender, company, city and phone text
 * views and a circular avatar from the response's data object; otherwise it toasts the message.
 */
package com.pelroren.busjie.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelroren.busjie.R;
import com.pelroren.busjie.utils.AppUtils;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.x.utils.xutils.bitmap.CircleTransform;
import com.x.utils.xutils.data.XDataUtils;
import com.x.utils.xutils.data.XDataUtilsImpl;
import com.x.utils.xutils.string.XString;

import org.json.JSONObject;

/**
 * 个人信息
 */

public class MineFragment extends BaseFragment
{
	@Bind(R.id.tv) TextView tv;// 姓名
	@Bind(R.id.tv_1) TextView tv1;// 性别
	@Bind(R.id.tv_2) TextView tv2;// 企业名称
	@Bind(R.id.tv_3) TextView tv3;// 城市
	@Bind(R.id.tv_4) TextView tv4;// 手机号
	@Bind(R.id.iv) ImageView iv;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState)
	{
		// The layout is inflated without a parent. The ButterKnife binding must follow it so the
		// @Bind fields are set before any view is touched.
		View v = inflater.inflate(R.layout.f_mine, null);
		ButterKnife.bind(this, v);

		activity.setTitle("我的信息");

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume()
	{
		// Fetching here instead of on creation means the profile reloads every time the fragment
		// comes back to the foreground.
		getData();
		super.onResume();
	}

	private void getData()
	{
		XDataUtilsImpl dataUtils = new XDataUtils(activity);
		RequestParams params = app.getParams_2();

		dataUtils.setNetMode(1);
		// The dialog opened here is dismissed in both the success and the network-error callbacks,
		// so either outcome closes it.
		activity.showDialog(getString(R.string.net_down));
		dataUtils.getData("https://app.transit.example/api/viewpassenger.htm", params, new XDataUtilsImpl.CallBack()
		{
			@Override
			public void doRes(String res)
			{
				activity.dialog.dismiss();
				setData(res);
			}

			@Override
			public void doNetErr()
			{
				activity.dialog.dismiss();
			}
		});
	}

	private void setData(String res)
	{
		JSONObject r = XString.getJSONObject(res);
		JSONObject data = XString.getJSONObject(r, "data");

		if(XString.getBoolean(r, "status"))
		{
			tv.setText(XString.getStr(data, "username"));
			// Gender arrives as an integer code and AppUtils.getGender turns it into display text.
			tv1.setText(AppUtils.getGender(XString.getInt(data, "gender")));
			tv2.setText(XString.getStr(data, "entname"));
			tv3.setText(XString.getStr(data, "city"));
			tv4.setText(XString.getStr(data, "phone"));
			// The avatar path is relative and is appended to the server base; a failed load shows
			// the default mipmap, and CircleTransform crops the image to a circle.
			Picasso.with(activity).load("http://api.transit.example/carApp" + XString.getStr(data, "path"))
			       .error(R.mipmap.home_wo_default)
					.transform(new CircleTransform())
			       .into(iv);
		}
		else
		{
			// When status is false, the message is read from the data object, not from the top
			// level of the response.
			app.toast(XString.getStr(data, "msg"));
		}
	}
}
