/*
 * Loads the passenger's registration profile into an edit form, lets the user change it, and posts
 * it back to the server. The city and province fields are filled from the loaded profile, from the
 * city dialog, or from a request-code-2 result, and `sendData` reads them at submit time.
 * `headdata` is filled only after the photo picker returns a path. On a successful save, the
 * cached profile response is deleted. The app then opens either the red-packet screen or the main
 * screen, and finishes the host activity.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.MainActivity;
import com.pelroren.busjie.activity.PickPhotoActivity;
import com.pelroren.busjie.entity.ResultType;
import com.pelroren.busjie.activity.RedBagActivity;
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

public class LoginMainFragment extends BaseFragment {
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

    @Bind(R.id.bt)
    Button bt;

    /**
     * Rebuilt on every submit: "2" when rb1 is checked, otherwise "1".
     */
    private String gender;
    /**
     * Base64 text of the picked photo file. It stays null until a picker result is encoded, and it
     * is only sent when non-null.
     */
    private String headdata;
    private String entname;
    /**
     * Both are kept in fields because the city box shows only the city, while the submit needs the
     * province too. Either can still be null if no source has set it.
     */
    private String city;
    private String province;
    private String userName;
    /**
     * Path of the last photo returned by the picker.
     */
    private String mHeadurl;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_edit_info, null);
        ButterKnife.bind(this, v);
        // The edit-info layout is reused here with a registration title and a save label on the
        // button.
        activity.setTitle("注册信息");
        bt.setText("保存");
        return v;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetched only after the views are bound, so `setData` can write into them.
        getData();
    }

    private void getData() {
        XDataUtilsImpl dataUtils = new XDataUtils(activity);
        RequestParams params = app.getParams_2();
        dataUtils.setNetMode(1);
        // The progress dialog is dismissed in both callbacks, so neither a reply nor a network
        // error leaves it open.
        activity.showDialog(getString(R.string.net_down));
        dataUtils.getData("https://app.coachapp.example/api/viewpassenger.htm", params, new XDataUtilsImpl.CallBack() {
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

    /**
     * Fills the form only when "status" is true; otherwise it toasts data's "msg". Gender 0 or 1
     * checks rb and 2 checks rb1; any other value leaves both unchanged. For example, a loaded
     * gender of 2 checks rb1, so saving without changes sends "2" again.
     */
    private void setData(String res) {
        JSONObject r = XString.getJSONObject(res);
        JSONObject data = XString.getJSONObject(r, "data");
        if (XString.getBoolean(r, "status")) {
            et.setText(XString.getStr(data, "username"));
            switch (XString.getInt(data, "gender")) {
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
            city = XString.getStr(data, "city");
            province = XString.getStr(data, "province");
            // The returned "path" is relative and gets appended to the host prefix. The picture is
            // cropped round, and the default image is shown on error.
            Picasso.with(activity).load("http://app.coachapp.example/carApp" + XString.getStr(data, "path"))
                    .error(R.mipmap.home_wo_default)
                    .transform(new CircleTransform()).into(iv);
        } else {
            app.toast(XString.getStr(data, "msg"));
        }
    }

    /**
     * The dialog is built once and stored in et3's tag, so later taps reopen the same dialog
     * instead of making a new one. `setError(null)` first clears any error shown on the box.
     */
    @OnClick(R.id.et_3)
    void getAdress() {
        et3.setError(null);
        CitySelectDialog cityDialog;
        if (et3.getTag() == null) {
            cityDialog = new CitySelectDialog(activity, 1);
            final CitySelectDialog dialog = cityDialog;
            cityDialog
                    .setOnSelectCityListener(new CitySelectDialog.selectCityListener() {
                        @Override
                        public void onSelect(String city) {
                            et3.setText(city);
                            // The qualified name is needed because the callback parameter `city`
                            // shadows the field. Both values are read from the dialog, not from
                            // the parameter.
                            LoginMainFragment.this.city = dialog.getCity();
                            province = dialog.getProvent();
                        }
                    });
            et3.setTag(cityDialog);
        } else {
            cityDialog = (CitySelectDialog) et3.getTag();
        }
        cityDialog.show();
    }

    @OnClick(R.id.iv)
    void getPhoto() {
        Intent intent = new Intent(activity, PickPhotoActivity.class);
        intent.putExtra("title", "获取图片");
        intent.putExtra("crop", true);
        intent.putExtra("option", PhotoSelectOptions.DEFALUT);
        intent.putExtra("filename", "header.jpg");
        // Request code 1 routes the cropped result to the first branch of `onActivityResult`.
        startActivityForResult(intent, 1);
    }

    /**
     * 点击按钮提交登记信息
     *
     **/
    @OnClick(R.id.bt)
    void sendData() {
        // `checkData` toasts the first problem it finds, and nothing is sent when it returns
        // false.
        if (checkData()) {
            AsyncHttpClient client = XHttp.getClient();
            RequestParams params = app.getParams_2();
            // Any state other than rb1 checked yields "1", including when neither button is
            // checked.
            if (rb1.isChecked()) {
                gender = "2";
            } else {
                gender = "1";
            }
            // The username is trimmed before sending, while the unit name is sent as typed.
            userName = et.getText().toString().trim();
            entname = et2.getText().toString();
            if (!userName.isEmpty()) {
                params.add("username", userName);
            }
            params.add("gender", gender);
            if (!entname.isEmpty()) {
                params.add("entname", entname);
            }
            params.add("province", province);
            params.add("city", city);
            if (headdata != null) {
                params.add("headdata", headdata);
            }
            // Attaches "1.cr" from the cache directory as the file part, creating it empty when
            // absent. An IOException is only printed, and the post still goes ahead.
            try {
                File cacheFile = activity.getCacheDir();
                if (cacheFile.exists()) {
                    cacheFile = new File(cacheFile.getPath() + "/1.cr");
                    if (!cacheFile.exists()) {
                        cacheFile.createNewFile();
                    }
                }
                params.put("file", cacheFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
            client.post(activity, "https://app.coachapp.example/api/updatepassenger.htm", params, new TextHttpResponseHandler() {

                /**
                 * 开始请求时显示进度对话框。
                 */
                @Override
                public void onStart() {
                    activity.showDialog(getString(R.string.net_up));
                    super.onStart();
                }

                /**
                 * 失败则会弹回个吐司。
                 */
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString,
                                      Throwable throwable) {
                    activity.dialog.dismiss();
                    app.toast(getString(R.string.net_err));
                }

                /**
                 * 成功则清除缓存并跳转页面
                 */
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    activity.dialog.dismiss();
                    //解析返回的json数据。
                    JSONObject res = XString.getJSONObject(responseString);
                    JSONObject data = XString.getJSONObject(res, "data");
                    if (XString.getBoolean(res, "status")) {
                        // Deletes the cached profile response so the next profile load fetches
                        // fresh data.
                        new XDataUtils(app).deleteData("https://app.coachapp.example/api/viewpassenger.htm");
                        // A positive amount, such as 5.0, opens RedBagActivity carrying that
                        // amount; otherwise MainActivity opens. Both paths finish the host
                        // activity, so Back does not return to this form.
                        if (XString.getDouble(data, "redpacketmoney") > 0) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), RedBagActivity.class);
                            intent.putExtra("redpacketmoney",
                                    XString.getDouble(data, "redpacketmoney"));
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            startActivity(new Intent(getActivity(), MainActivity.class));
                            getActivity().finish();
                        }
                    } else {
                        app.toast(XString.getStr(data, "msg"));
                    }
                }
            });
        }
    }

    /**
     * 进行输入数据格式的验证。名字不可为空或全为空格，城市和单位不可为空。
     **/
    private boolean checkData() {
        // The checks run in order and stop at the first failure. For example, "  " passes the
        // first check but fails the second, and the name box is then emptied. The city box is
        // checked before the unit box (et2).
        boolean valid = false;
        if (TextUtils.isEmpty(et.getText().toString())) {
            app.toast("请输入名字");
        } else if (TextUtils.isEmpty(et.getText().toString().trim())) {
            app.toast("名字不能全为空格");
            et.setText("");
        } else if (TextUtils.isEmpty(et3.getText().toString())) {
            app.toast("城市不能为空");
        } else if (TextUtils.isEmpty(et2.getText().toString())) {
            app.toast(" 单位不能为空");
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker must set its result code to the ordinal of `ResultType.OK`, not to
        // `Activity.RESULT_OK`.
        if (requestCode == 1 && resultCode == ResultType.OK.ordinal()) {
            String result = data.getStringExtra("photopath");
            if (!TextUtils.isEmpty(result)) {
                mHeadurl = result;
                // The 400×400 compressed bitmap is used only for the round preview. `headdata`
                // encodes the original file at `result`, and the bitmap is recycled at the end.
                Bitmap bitmap = CameraUtil.getCompressBitmap(result, 400, 400);
                iv.setImageBitmap(XBitMap.createCirclImage(bitmap));
                try {
                    // If encoding fails, `headdata` keeps its previous value, which is null or an
                    // earlier photo.
                    headdata = Base64.encodeFromFile(result);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bitmap.recycle();
            }
        } else if (requestCode == 2 && resultCode == 1) {
            city = data.getStringExtra("city");
            province = data.getStringExtra("province");
            if (city != null) {
                et3.setText(city);
            }
        }
    }
}
