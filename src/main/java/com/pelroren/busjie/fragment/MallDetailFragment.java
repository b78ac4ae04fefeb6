/*
 * Shows one commodity: it posts the "cid" from the host activity's intent to the detail endpoint,
 * then fills the image, the "integral" value and the HTML introduction. When the intent's "from"
 * extra is "el", the button is hidden. Otherwise the button opens AddressListFragment inside
 * AddActivity, passing the same cid. After layout, the top of view `v` is recorded in `maxTop`.
 */
package com.pelroren.busjie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.AddActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.string.XString;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class MallDetailFragment extends BaseFragment {
    @Bind(R.id.iv)
    ImageView iv;
    @Bind(R.id.nv)
    NestedScrollView nv;
    @Bind(R.id.tv)
    TextView tv;
    @Bind(R.id.tv_1)
    TextView tv1;
    @Bind(R.id.ll)
    LinearLayout ll;
    @Bind(R.id.v)
    View v;
    @Bind(R.id.bt)
    Button bt;
    /**
     * Reused on every click, so the "cid" extra is simply overwritten each time.
     */
    private Intent intent = new Intent();
    /**
     * Top offset of `v` within its parent, available only after the first layout.
     */
    int maxTop;
    int where;

    @Nullable
    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_mall_detail, container, false);
        activity.setTitle("商品详情");
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting defers the read until after layout, because `getTop()` is 0 before then. Inside
        // `run`, `v` is the field, since the parameter here is named `view`.
        this.v.post(new Runnable() {
            @Override
            public void run() {
                maxTop = v.getTop();
            }
        });
        String str = activity.getIntent().getStringExtra("from");
        if (TextUtils.equals("el", str)) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            bt.setVisibility(View.INVISIBLE);
        } else {
            bt.setVisibility(View.VISIBLE);
        }
        getData();
    }

    @OnClick(R.id.bt)
    void toAddressList() {
        intent.putExtra("cid", activity.getIntent().getStringExtra("cid"));
        activity.startFragment(AddActivity.class, AddressListFragment.class, intent);
    }

    private void getData() {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("id", activity.getIntent().getStringExtra("cid"));
        client.post("https://app.coachapp.example/api/commoditydetail.htm", params, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // Shown after `super.onStart()`, and dismissed in both the failure and success
                // callbacks.
                activity.showDialog(getString(R.string.net_down));
            }

            @Override
            public void onFailure(
                    int statusCode,
                    Header[] headers,
                    String responseString,
                    Throwable throwable) {
                // On failure the dialog closes with no message, leaving the detail views empty.
                activity.dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                activity.dialog.dismiss();
                JSONObject res = XString.getJSONObject(responseString);
                JSONObject data = XString.getJSONObject(res, "data");
                if (XString.getBoolean(res, "status")) {
                    // The placeholder image shows while loading and also when loading fails.
                    Picasso.with(activity)
                            .load("http://app.coachapp.example/carApp" + XString.getStr(data, "url"))
                            .placeholder(R.mipmap.img_load_img)
                            .error(R.mipmap.img_load_img)
                            .into(iv);
                    tv.setText(XString.getStr(data, "integral"));
                    // Clearing first makes the appended HTML replace earlier text instead of
                    // adding to it. `Html.fromHtml` turns the markup into styled text.
                    tv1.setText("");
                    tv1.append(Html.fromHtml(XString.getStr(data, "introduction")));
                } else {
                    app.toast(XString.getStr(data, "msg"));
                }
            }
        });
    }
}
