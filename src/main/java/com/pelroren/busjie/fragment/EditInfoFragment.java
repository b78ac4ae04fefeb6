/*
 * Loads the passenger profile into an edit form, lets the user pick a city and an avatar, and
 * posts the edited profile. getData fetches the profile, and setData fills the widgets plus the
 * city and province fields. The city dialog and onActivityResult later replace city, province and
 * headdata, which sendData reads once checkData passes. The post carries the form values, the
 * Base64 avatar when one was picked, and an empty placeholder file. On a success status it drops
 * the cached profile response and finishes the activity; otherwise it toasts the server message.
 */
package com.pelroren.busjie.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.PickPhotoActivity;
import com.pelroren.busjie.entity.ResultType;
import com.pelroren.common.utils.Base64;
import com.pelroren.common.utils.CameraUtil;
import com.pelroren.common.utils.PhotoSelectOptions;
import com.pelroren.busjie.view.CitySelectDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.x.utils.xutils.bitmap.CircleTransform;
import com.x.utils.xutils.bitmap.XBitMap;
import com.x.utils.xutils.data.XDataUtils;
import com.x.utils.xutils.data.XDataUtilsImpl;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.string.XString;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class EditInfoFragment extends BaseFragment {

	@Bind(R.id.et)
	EditText et;
	@Bind(R.id.et_2)
	EditText et2;
	@Bind(R.id.et_3)
	EditText et3;
	@Bind(R.id.rb)
	RadioButton rb;
	@Bind(R.id.rb_1)
	RadioButton rb1;
	@Bind(R.id.iv)
	ImageView iv;
	/**
	 * city and province are what the submit sends; they start from the server profile and are
	 * replaced by a city pick.
	 */
	private String city, entname;
	private String mHeadurl;
	/**
	 * Base64 text of a picked avatar. It stays null until a photo is picked, and while null the
	 * field is left out of the submit.
	 */
	private String headdata;
	private String gender;
	private String userName;
	private String province;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.f_edit_info, null);
		ButterKnife.bind(this, v);
		activity.setTitle("修改信息");
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getData();

	}

	private void getData() {
		XDataUtilsImpl dataUtils = new XDataUtils(activity);
		RequestParams params = app.getParams_2();
		dataUtils.setNetMode(1);
		activity.showDialog(getString(R.string.net_down));
		dataUtils.getData("https://app.transit.example/api/viewpassenger.htm", params,
				new XDataUtilsImpl.CallBack() {

					@Override
					public void doRes(String res) {
						activity.dialog.dismiss();
						setData(res);
					}

					@Override
					public void doNetErr() {
						activity.dialog.dismiss();
					}
				});
	}

	private void setData(String res) {
		JSONObject r = XString.getJSONObject(res);
		JSONObject data = XString.getJSONObject(r, "data");
		if (XString.getBoolean(r, "status")) {
			et.setText(XString.getStr(data, "username"));
			// Unset (0) and 1 both check rb; any other value leaves both buttons unchanged.
			switch (XString.getInt(data, "gender")) {// 0表示未填写性别，1表示男，2表示女
			case 0:
				rb.setChecked(true);
				break;
			case 1:
				rb.setChecked(true);
				break;
			case 2:
				rb1.setChecked(true);
				break;
			}
			et2.setText(XString.getStr(data, "entname"));
			et3.setText(XString.getStr(data, "city"));
			// Kept from the profile, so a submit without a new city pick still sends the current
			// city and province.
			city = XString.getStr(data, "city");
			province = XString.getStr(data, "province");
			Picasso.with(activity)
					.load("http://app.transit.example/carApp"
							+ XString.getStr(data, "path"))
					.error(R.mipmap.home_wo_default)
					.transform(new CircleTransform()).into(iv);
		} else
			app.toast(XString.getStr(data, "msg"));

	}

	@OnClick(R.id.et_3)
	void getAdress() {
		et3.setError(null);
		CitySelectDialog c;
		// The dialog is built on the first tap and cached in the field's tag, so later taps reuse
		// it together with its current selection.
		if (et3.getTag() == null) {
			c = new CitySelectDialog(activity, 1);
			final CitySelectDialog dialog = c;
			c.setOnSelectCityListener(new CitySelectDialog.selectCityListener() {
				@Override
				public void onSelect(String city) {
					et3.setText(city);
					// The displayed text comes from the callback argument, while the submitted
					// city and province come from the dialog's getters.
					EditInfoFragment.this.city = dialog.getCity();
					province = dialog.getProvent();
				}
			});
			et3.setTag(c);
		} else {
			c = (CitySelectDialog) et3.getTag();
		}
		c.show();
	}

	@OnClick(R.id.iv)
	void getPhoto() {
		Intent intent = new Intent(activity, PickPhotoActivity.class);
		intent.putExtra("title", "获取图片");
		intent.putExtra("crop", true);
		intent.putExtra("option", PhotoSelectOptions.DEFALUT);
		intent.putExtra("filename", "header.jpg");
		// Request code 0x01 is matched in onActivityResult to handle the picked avatar.
		startActivityForResult(intent, 0x01);
	}

	@OnClick(R.id.bt)
	void sendData() {
		if (checkData()) {

			// Only rb1 gives "2". Every other state, including an unset profile that was shown as
			// rb, submits "1".
			if (rb1.isChecked()) {
				gender = "2";
			} else
				gender = "1";
			userName = et.getText().toString().trim();
			entname = et2.getText().toString();
			AsyncHttpClient client = XHttp.getClient();
			RequestParams params = app.getParams_2();
			// checkData has already rejected an empty or blank name and an empty company, so these
			// checks skip nothing in the current flow.
			if (!userName.isEmpty())

				params.add("username", userName);
			params.add("gender", gender);
			if (!entname.isEmpty())

				params.add("entname", entname);

			params.add("province", province);
			params.add("city", city);

			if (headdata != null)
				params.add("headdata", headdata);
			// 附带上传缓存目录中的占位文件
			try {
				// The file is named 1.cr inside the cache directory and is created empty when
				// absent. An IOException from creating or attaching it skips the "file" part, and
				// the post still goes out.
				File f = activity.getCacheDir();
				if (f.exists()) {
					f = new File(f.getPath() + "/1.cr");
					if (!f.exists()) {
						f.createNewFile();
					}
				}
				params.put("file", f);
			} catch (IOException e) {
				e.printStackTrace();
			}
			client.post(activity, "https://app.transit.example/api/updatepassenger.htm", params,
					new TextHttpResponseHandler() {

						@Override
						public void onStart() {
							// The dialog opens when the request starts and is closed in both
							// outcome handlers.
							activity.showDialog(getString(R.string.net_up));
							super.onStart();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							activity.dialog.dismiss();
							app.toast(getString(R.string.net_err));
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							activity.dialog.dismiss();
							JSONObject res = XString.getJSONObject(responseString);
							JSONObject data = XString.getJSONObject(res,
									"data");
							if (XString.getBoolean(res, "status")) {
								// The cached profile response is dropped so the next profile load
								// fetches fresh data, then the screen closes.
								new XDataUtils(app).deleteData("https://app.transit.example/api/viewpassenger.htm");
								activity.finish();
							} else
								app.toast(XString.getStr(data, "msg"));
						}
					});
		}

	}

	/**
	 * Checks run in order and stop at the first failure with a toast: empty name, blank name,
	 * empty city, then empty company. A name of "  " hits the second branch, and the field is
	 * cleared.
	 */
	private boolean checkData() {
		boolean bl = false;
		if (TextUtils.isEmpty(et.getText().toString())) {
			app.toast("请输入名字");
		} else if (TextUtils.isEmpty(et.getText().toString().trim())) {
			app.toast("名字不能全为空格");
			et.setText("");
		} else if (TextUtils.isEmpty(et3.getText().toString())) {
			app.toast("城市不能为空");
		} else if (TextUtils.isEmpty(et2.getText().toString())) {
			app.toast(" 单位不能为空");
		} else

			bl = true;
		return bl;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is compared with the ordinal of ResultType.OK. The bitmap from
		// CameraUtil, called with 400 and 400, is used only for display; headdata is encoded from
		// the file at the returned path.
		if (requestCode == 0x01 && resultCode == ResultType.OK.ordinal()) {// 头像
			String result = data.getStringExtra("photopath");
			if (!TextUtils.isEmpty(result)) {
				mHeadurl = result;
				Bitmap bitmap = CameraUtil.getCompressBitmap(result, 400, 400);
				iv.setImageBitmap(XBitMap.createCirclImage(bitmap));
				// 保存头像
				try {
					headdata = Base64.encodeFromFile(result);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Recycled once the displayed image has been set. If encoding failed, headdata
				// keeps its previous value.
				bitmap.recycle();
			}
		} else if (requestCode == 0X02 && resultCode == 1) {// 城市
			city = data.getStringExtra("city");
			province = data.getStringExtra("province");
			if (city != null)
				et3.setText(city);
		}
	}

}
