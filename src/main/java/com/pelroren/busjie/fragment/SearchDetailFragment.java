/*
 * Shows the details of one searched vehicle and its driver, and lets the user open the vehicle
 * photos or go on to place an order. After ButterKnife binds the views, onViewCreated sets the
 * fixed badge states and then posts the did and cfid extras of the host activity. A successful
 * reply fills the text, rating, avatar and badge views, and builds the shared intent. It also
 * passes the photo URLs that end in "jpg" to a horizontal list. Both the order button and a photo
 * tap reuse that one intent, so neither can act until the reply has arrived.
 */
package com.pelroren.busjie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.ScanPhotosActivity;
import com.pelroren.busjie.activity.SercherPushOrderActivity;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.x.utils.xutils.bitmap.CircleTransform;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.SH;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchDetailFragment extends BaseFragment {
    @Bind(R.id.tv)
    TextView tv;
    @Bind(R.id.tv_1)
    TextView tv1;
    @Bind(R.id.tv_2)
    TextView tv2;
    @Bind(R.id.tv_3)
    TextView tv3;
    @Bind(R.id.tv_4)
    TextView tv4;
    @Bind(R.id.tv_5)
    TextView tv5;
    @Bind(R.id.iv)
    ImageView iv;
    @Bind(R.id.iv_1)
    ImageView iv1;
    @Bind(R.id.rb)
    RatingBar rb;
    @Bind(R.id.tv_1_0)
    TextView tv_10;
    @Bind(R.id.tv_1_1)
    TextView tv_11;
    @Bind(R.id.tv_1_2)
    TextView tv_12;
    @Bind(R.id.tv_1_3)
    TextView tv_13;
    @Bind(R.id.tv_1_4)
    TextView tv_14;
    @Bind(R.id.tv_1_5)
    TextView tv_15;
    /**
     * Built only in a successful reply. It always carries "total" and later gains "data" or the
     * photo extras, depending on which action the user takes.
     */
    Intent intent;
       RecyclerView.Adapter adapterImg;
    @Bind(R.id.rv)
    RecyclerView rv;
    /**
     * Holds the photo URLs that passed the "jpg" test. It is the same list the adapter shows, and
     * it is sent whole on a photo tap.
     */
    ArrayList<String> plist;
    String car1, car2, car3, car4, total, data;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_driver_detail_ensure_bus, null);
        // The binding must come before initView, because every @Bind field stays null until this
        // call.
        ButterKnife.bind(this, v);
        activity.setTitle("搜索详情");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fixed badge states are set first; tv_12 and tv_15 are left for the reply, since their
        // state depends on the server data.
        initView();
        getData();
    }

    private void initView() {
        tv_10.setSelected(true);
        tv_13.setSelected(true);
        tv_14.setSelected(true);
        tv_11.setSelected(true);
        tv3.setVisibility(View.GONE);
    }

    private void getData() {

        AsyncHttpClient client = XHttp.getClient();
        // The shared parameters from app are extended with the two ids from the host activity's
        // launching intent.
        RequestParams params = app.getParams_2();
        params.put("did", activity.getIntent().getStringExtra("did"));
        params.put("cfid", activity.getIntent().getStringExtra("cfid"));

        client.post(activity, "https://app.coach.example/api/searchcardetail.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog opened here is closed in both onFailure and onSuccess, so it does not
                // stay on screen after the request ends.
                activity.showDialog(app.getString(R.string.net_down));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                activity.dialog.dismiss();
                app.toast(app.getString(R.string.net_err));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                activity.dialog.dismiss();
                JSONObject res = XString.getJSONObject(responseString);
                JSONObject data = XString.getJSONObject(res, "data");
                // When status is false, the message is read from the "data" object and not from
                // the top level of the reply.
                if (XString.getBoolean(res, "status")) {
                    intent = new Intent();
                    intent.putExtra("data", data.toString());
                    SearchDetailFragment.this.data = data.toString();
                    tv.setText("车牌：" + XString.getStr(data, "carnumber"));
                    tv1.setText("座位：" + XString.getStr(data, "seat"));
                    tv2.setText("车龄：" + XString.getStr(data, "carage"));
                    tv4.setText("司机：" + XString.getStr(data, "nickname"));
                    tv5.setText("驾龄：" + XString.getStr(data, "driving"));
                    // The score is read as an int, so the rating bar only shows whole steps.
                    rb.setRating(XString.getInt(data, "score"));
                    // Only the value 1 marks the badge; 0 or any other number leaves it
                    // unselected.
                    tv_12.setSelected(XString.getInt(data, "isjobcard") == 1 ? true : false);
                    tv_15.setSelected(XString.getInt(data, "isdrivinglicense") == 1 ? true : false);
                    // Images load asynchronously and are cropped to a circle. The placeholder
                    // stays in place if the load fails.
                    Picasso.with(activity)
                            .load("http://app.coach.example/carApp" + XString.getStr(data, "carimg"))
                            .placeholder(R.mipmap.icon_car)
                            .error(R.mipmap.icon_car)
                            .transform(new CircleTransform())
                            .into(iv);
                    Picasso.with(activity)
                            .load("http://app.coach.example/carApp" + XString.getStr(data, "driverimg"))
                            .placeholder(R.mipmap.icon_driver)
                            .error(R.mipmap.icon_driver)
                            .transform(new CircleTransform())
                            .into(iv1);
                    total = XString.getStr(data, "total");
                    // Replaces the intent created just above, so the extras sent later hold
                    // "total" but not the earlier "data" extra. userCar adds "data" again before
                    // it starts an activity.
                    intent = new Intent(activity, ScanPhotosActivity.class);
                    intent.putExtra("total", total);
                    car1 = "http://app.coach.example/carApp" + XString.getStr(data, "carhead");
                    car2 = "http://app.coach.example/carApp" + XString.getStr(data, "carimgtwo");
                    car3 = "http://app.coach.example/carApp" + XString.getStr(data, "carimgthree");
                    car4 = "http://app.coach.example/carApp" + XString.getStr(data, "carimgfour");

                    // only photo paths ending in "jpg" are shown
                    plist = new ArrayList<>();
                    // The test is on the last three characters and is case-sensitive. For example,
                    // ".../a.jpg" is kept, while ".../a.JPG" and ".../a.jpeg" are dropped.
                    if (car1.substring(car1.length() - 3).equals("jpg")) {
                        plist.add(car1);
                    }
                    if (car2.substring(car2.length() - 3).equals("jpg")) {
                        plist.add(car2);
                    }
                    if (car3.substring(car3.length() - 3).equals("jpg")) {
                        plist.add(car3);
                    }
                    if (car4.substring(car4.length() - 3).equals("jpg")) {
                        plist.add(car4);
                    }
                    // The list is made visible only when at least one photo passed the test;
                    // otherwise it keeps the visibility set in the layout.
                    if (plist.size() > 0) {
                        rv.setVisibility(View.VISIBLE);
                        setPhotos(plist);
                    }

                } else {
                    app.toast(XString.getStr(data, "msg"));
                }

            }
        });
    }

    @OnClick(R.id.bt)
    void userCar() {
        // details not loaded yet
        if (intent == null) {
            return;
        }
        // Reuses the same intent, so the order screen also receives "total", and "plist" and
        // "currentposition" too if a photo was tapped before.
        intent.setClass(activity,SercherPushOrderActivity.class);
        intent.putExtra("data",data);
        startActivity(intent);
    }
    private void setPhotos(final List<String> list) {
        rv.setItemAnimator( new DefaultItemAnimator());

        // The photos scroll sideways in one row.
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(adapterImg = new RecyclerView.Adapter<SH>() {
            @Override

            public SH onCreateViewHolder(ViewGroup parent, int viewType) {
                final SH sh = new SH(LayoutInflater.from(getActivity()).inflate(R.layout.i_order_photowall, parent, false));
                sh.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Switches the shared intent back to the photo viewer and adds the whole
                        // list plus the tapped index, stored as a string.
                        intent.setClass(getActivity(),ScanPhotosActivity.class);
                        intent.putStringArrayListExtra("plist",plist);
                        intent.putExtra("currentposition", String.valueOf(sh.getIndex()));
                        startActivity(intent);
                    }
                });
                return sh;
            }

            @Override
            public void onBindViewHolder(SH holder, int position) {
                // The index is saved on the holder here because the click listener was attached
                // once, at creation. It must read the position of the item currently bound, not
                // the one it was first created for.
                holder.setIndex(position);
                BitmapUtils bUtils = new BitmapUtils(getActivity());
                // Each bind makes a new loader and shows the URL at this position in its image
                // view.
                bUtils.display(holder.getView(R.id.iv_photowall), list.get(position));

            }

            @Override
            public int getItemCount() {
                // Uses the list passed in, which is the same object as plist.
                return list.size();
            }
        });
    }
}
