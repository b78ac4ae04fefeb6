/*
 * Runs the bus search form. The user picks start and end cities and times through dialogs, enters
 * a seat count, and can swap the two cities with an animated button. search checks the form with
 * checkData, posts the five values to the search endpoint, and on a non-empty result opens
 * SearchListFragment in BackActivity with the same values as extras. Each dialog and the swap
 * animation is built on first use and cached in its view's tag, and exchang moves the city tags
 * along with the texts.
 */
package com.pelroren.busjie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
import com.pelroren.busjie.view.CitySelectDialog;
import com.pelroren.busjie.view.TimeSelectDialog;
import com.loopj.android.http.RequestParams;
import com.x.utils.xutils.data.XDataUtils;
import com.x.utils.xutils.data.XDataUtilsImpl;
import com.x.utils.xutils.string.XString;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFragment extends BaseFragment {
    /**
     * These fields are filled by ButterKnife.bind in onCreateView and are null until then.
     */
    @Bind(R.id.atv)
    TextView startCity;
    @Bind(R.id.atv_1)
    TextView endCity;
    @Bind(R.id.atv_2)
    TextView startTime;
    @Bind(R.id.atv_3)
    TextView endTime;
    @Bind(R.id.aet)
    EditText seatCount;

    @Bind(R.id.ib)
    ImageView exchangeButton;

    /**
     * checkData assigns a new Intent here on every call.
     */
    private Intent intent;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_search, null);
        // Binding right after inflating sets the fields and click handlers before the view is
        // returned and shown.
        ButterKnife.bind(this, v);
        activity.setTitle("搜索");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * The tag holds this view's dialog. On reuse the listener is attached again because exchang
     * swaps tags between the two city views, so a cached dialog may have been built for the other
     * view; re-attaching makes the chosen city appear in the view that was tapped.
     */
    @OnClick({R.id.atv, R.id.atv_1})
    void selectCity(final TextView textView) {
        CitySelectDialog dialog;
        if (textView.getTag() == null) {
            dialog = new CitySelectDialog(activity);
            dialog.setOnSelectCityListener(new CitySelectDialog.selectCityListener(){
                @Override
                public void onSelect(String city) {
                    textView.setText(city);
                }
            });
            textView.setTag(dialog);
        } else {
            dialog = (CitySelectDialog) textView.getTag();
            dialog.setOnSelectCityListener(new CitySelectDialog.selectCityListener(){
                @Override
                public void onSelect(String city) {
                    textView.setText(city);
                }
            });
        }
        dialog.show();
    }

    /**
     * Unlike selectCity, the cached listener is kept: time views never swap tags, so each dialog's
     * listener still writes to the view that created it.
     */
    @OnClick({R.id.atv_2, R.id.atv_3})
    void selectTime(final TextView textView) {
        TimeSelectDialog dialog;
        if (textView.getTag() == null) {
            dialog = new TimeSelectDialog(activity,null);
            dialog.setOnSelectTimeListener(new TimeSelectDialog.SelectTimeListener(){
                @Override
                public void onSelect(String date) {
                    textView.setText(date);
                }
            });
            textView.setTag(dialog);
        } else dialog = (TimeSelectDialog) textView.getTag();
        dialog.show();
    }

    @OnClick(R.id.bt)
    void search() {
        // checkData shows its own toast when a field fails, so a false result simply ends the
        // click.
        if (checkData()) {
            XDataUtils dataUtils = new XDataUtils(app);
            RequestParams params = app.getParams_2();
            params.put("startdate", startTime.getText().toString());
            params.put("enddate", endTime.getText().toString());
            params.put("startcity", startCity.getText().toString());
            params.put("endcity", endCity.getText().toString());
            params.put("total", seatCount.getText().toString());
            // doRes and doNetErr both dismiss this progress dialog, so it closes on a reply and on
            // a network error.
            activity.showDialog(getString(R.string.net_up));
            dataUtils.getData("https://app.example/api/searchcar.htm", params, new XDataUtilsImpl.CallBack() {
                @Override
                public void doRes(String res) {
                    activity.dialog.dismiss();
                    JSONObject jo = XString.getJSONObject(res);
                    final JSONObject data = XString.getJSONObject(jo, "data");
                    // When status is true, an empty adlist shows a toast and the user stays here,
                    // while any entries open the result list, which gets the form values and not
                    // the returned list. When status is false, the msg field of data is shown
                    // instead.
                    if (XString.getBoolean(jo, "status")) {
                        JSONArray ja = XString.getJSONArray(data, "adlist");
                        if (ja.length() == 0) app.toast("没有匹配的司机，请稍后再试");
                        else {
                            Intent intent = new Intent();
                            intent.putExtra("startdate", startTime.getText().toString());
                            intent.putExtra("enddate", endTime.getText().toString());
                            intent.putExtra("startcity", startCity.getText().toString());
                            intent.putExtra("endcity", endCity.getText().toString());
                            intent.putExtra("total", seatCount.getText().toString());
                            activity.startFragment(BackActivity.class, SearchListFragment.class, intent);
                        }
                    } else app.toast(XString.getStr(data, "msg"));
                }

                @Override
                public void doNetErr() {
                    activity.dialog.dismiss();
                }
            }, 0, false);
        }
    }

    @OnClick(R.id.ib)
    void exchang() {
        if (exchangeButton.getTag() == null) {
            RotateAnimation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(500);
            animation.setFillAfter(true);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The button stays disabled while the rotation runs, so a second tap cannot
                    // restart it before the swap.
                    exchangeButton.setEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The swap is done here, when the rotation finishes, so the cities change at
                    // the same moment the button becomes usable again.
                    exchangeButton.setEnabled(true);
                    // swap start and end city, including their cached dialogs
                    String nowText = startCity.getText().toString();
                    Object nowTag = startCity.getTag();
                    startCity.setText(endCity.getText());
                    startCity.setTag(endCity.getTag());
                    endCity.setText(nowText);
                    endCity.setTag(nowTag);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            exchangeButton.setTag(animation);
        }
        exchangeButton.startAnimation((RotateAnimation) exchangeButton.getTag());
    }

    /**
     * Checks start time, end time, their order, start city, end city and seat count, in that
     * order. It shows a toast for the first check that fails and returns false, and returns true
     * only when every check passes.
     */
    private boolean checkData() {
        intent = new Intent();
        String startTimeText = startTime.getText().toString();
        String endTimeText = startTime.getText().toString();
        if (TextUtils.isEmpty(startTimeText)) app.toast("请选择出发时间");
        else {
            endTimeText = endTime.getText().toString();
            if (TextUtils.isEmpty(endTimeText)) app.toast("请选择到达时间");
            else {
                // The times are compared as strings, in lexicographic order. An end equal to the
                // start gives 0 and is rejected, so the end must sort strictly after the start.
                if (endTimeText.compareTo(startTimeText) <= 0) app.toast("到达时间设置错误");
                else {
                    if (TextUtils.isEmpty(startCity.getText().toString())) app.toast("请选择出发城市");
                    else {
                        if (TextUtils.isEmpty(endCity.getText().toString())) app.toast("请选择到达城市");
                        else {
                            if (TextUtils.isEmpty(seatCount.getText().toString())) app.toast("请输入座位数");
                            else return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
