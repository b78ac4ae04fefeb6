/*
 * Builds a multi-day charter order, one day at a time, and submits it. list holds one list of stop
 * maps per day and listF holds the VTravelFragment that edits each day, kept at the same
 * positions. index is the day currently shown in fl_1. The Calendar of the first day is kept as
 * the tag of tv, and each day's date is that tag plus its position. push validates the form and
 * then each day, and postOrder turns the first stop, the last stop and every stop between them
 * into request parameters.
 */
package com.pelroren.busjie.fragment;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelroren.busjie.R;
import com.pelroren.busjie.entity.MapSelectAdressInfo;
import com.pelroren.busjie.view.CarAgeView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.entity.MyEvent;
import com.x.utils.xutils.string.DataUtils;
import com.x.utils.xutils.string.XString;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class TravelMoreOrderFragment extends BaseFragment {
    @Bind(R.id.fl_1) FrameLayout fl1;
    int index;
    @Bind(R.id.tv) TextView tv;
    List<Fragment> listF;
    /**
     * Outer index is the day and inner index is the stop. Each stop map is read through the keys
     * "address" (a MapSelectAdressInfo) and "time" (a Calendar). list and listF must be added to
     * and removed from together.
     */
    List<List<Map<String,Object>>> list;
    @Bind(R.id.tv_person_number) TextView tvPersonNumber;
    @Bind(R.id.sv) ScrollView sv;
    @Bind(R.id.cb) CheckBox cb;
    @Bind(R.id.cb_1) CheckBox cb1;
    @Bind(R.id.bt_push) Button btPush;
    @Bind(R.id.cav) CarAgeView cav;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_travel_more_order,container,false);
        ButterKnife.bind(this,v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    /**
     * Starts with one day holding one empty stop map, so list.get(0).get(0) exists before any user
     * input.
     */
    private void initView() {
        list = new LinkedList<>();
        list.add(new LinkedList<Map<String, Object>>());
        list.get(0).add(new HashMap<String, Object>());

        listF = new LinkedList<>();
        VTravelFragment vtf = new VTravelFragment();
        vtf.init(list.get(0));
        listF.add(vtf);

        String title = activity.getIntent().getStringExtra("title");
        if(title==null)title="旅游包车";
        activity.setTitle(title);

        setFragment(index);
    }

    /**
     * The index passed in must be valid for listF. The label shows the 1-based day, the day count
     * and that day's date. For example, index 2 with four days gives day 3 of 4, dated two days
     * after the tag date. Before a first date is chosen, a prompt is shown in place of the date.
     */
    void setFragment(int index){
        this.index=index;

        FragmentTransaction t = getFragmentManager().beginTransaction();
        t.replace(R.id.fl_1,listF.get(index) );
        t.commit();

        Calendar c = (Calendar) tv.getTag();
        String date;
        if(c!=null){
            // The tag is copied so that adding days does not move the stored first-day date.
            Calendar c1 = Calendar.getInstance();
            c1.setTimeInMillis(c.getTimeInMillis());
            c1.add(Calendar.DAY_OF_YEAR, index);
            date = DataUtils.getYer(c1.getTimeInMillis());
        }else {
            date="选择第一天日期";
        }
        tv.setText(String.format("第%d天(共%d天)\n%s",index+1,list.size(),date));
    }

    private void initData() {

    }
    @OnClick(R.id.bt)
    void remove() {
        // The last remaining day is never removed. If the removed day was the last one, the view
        // moves back one day: with three days and index 2, it goes to index 1.
        if(list.size()>1){
            list.remove(index);
            listF.remove(index);
            setFragment(index>=list.size()?list.size()-1:index);
        }
    }
    @OnClick(R.id.bt_1)
    void addView() {
        // The new day starts with a copy of the current day's last stop, so it begins where the
        // previous day ended. "time" is cleared so the user must pick a new time for that stop.
        List<Map<String, Object>> l = new LinkedList<>();
        Map<String, Object> m = new HashMap<>();
        Map<String, Object> m1 = list.get(index).get(list.get(index).size() - 1);
        if(m1==null)m1 = new HashMap<>();
        m.putAll(m1);
        m.put("time",null);
        l.add(m);
        // The day is inserted right after the current one, at the same position in both lists, and
        // is then shown.
        list.add(index+1, l);

        VTravelFragment vtf = new VTravelFragment();
        vtf.init(l);
        listF.add(index+1,vtf);

        setFragment(index+1);
    }
    @OnClick(R.id.right)
    void toRight(){
        if(index<list.size()-1){
            setFragment(index+1);
        }
    }
    @OnClick(R.id.left)
    void toLeft(){
        if(index>0){
            setFragment(index-1);
        }
    }
    @OnClick(R.id.tv)
    void setDate(){
        // The dialog opens on the stored first-day date, or on today. A stored date already in the
        // past is moved to now, and setMinDate also blocks earlier days.
        final Calendar c;
        if(tv.getTag()!=null){
            c  = (Calendar) tv.getTag();
        }else {
            c  = Calendar.getInstance();
        }
        long time = System.currentTimeMillis();
        if(time>c.getTimeInMillis()){
            c.setTimeInMillis(time);
        }
        final Calendar calendar = c;
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The same Calendar object is changed in place and kept as the tag, so its time of
                // day stays as it was. Only the date part is later used by getTime.
                calendar.set(year, monthOfYear, dayOfMonth);
                tv.setTag(calendar);
                // Goes back to day 1 so the label shows the newly chosen start date.
                setFragment(0);

            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setTitle("选择第1天日期");
        datePickerDialog.getDatePicker().setMinDate(time);
        datePickerDialog.show();
    }
    @OnClick(R.id.bt_push)
    void push(){
        // The form-level checks run first. Then each day is checked in order with its 1-based
        // number. The first day that fails is shown and scrolled to the top, and no request is
        // sent.
        if(checkData()){
            int size = list.size();
            for(int i =0;i<size;i++){
                if(!((VTravelFragment)listF.get(i)).checkdate(i+1)){
                    setFragment(i);
                    sv.scrollTo(0,0);
                    return;
                }
            }
            postOrder();
        }
    }

    /**
     * Only the first problem found is shown, in this order: no start date, empty head count, head
     * count above 63.
     */
    boolean checkData() {
        boolean flag=false;
        if(tv.getTag()==null){
            app.toast("选择第1天日期");
        }else if(TextUtils.isEmpty(tvPersonNumber.getText().toString())){
            app.toast("输入总人数");
        } else if(Double.parseDouble(tvPersonNumber.getText().toString())>63){
            app.toast("总人数超过63人请分开订车");
        }else flag = true;

        return flag;
    }

    void postOrder(){
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        // The start of the trip is the first stop of day 1, and the end is the last stop of the
        // last day. Both must already have an "address" set, which the per-day checks in push are
        // expected to ensure.
        MapSelectAdressInfo address = (MapSelectAdressInfo) list.get(0).get(0).get("address");

        params.put("startcity", address.mCity);
        params.put("slon", address.lon);
        params.put("slat", address.lat);
        params.put("starttime", getTime(0,0));
        params.put("startprovince", address.mProvince);
        params.put("startaddress", address.mAdress);
        params.put("endtime",getTime(list.size()-1,list.get(list.size()-1).size()-1));
        MapSelectAdressInfo address1 = (MapSelectAdressInfo) list.get(list.size()-1).get(list.get(list.size()-1).size()-1).get("address");
        params.put("endcity",address1.mCity);
        params.put("elon",address1.lon);
        params.put("elat", address1.lat);
        params.put("endaddress",address1.mAdress);
        params.put("endprovince", address1.mProvince);
        params.put("total",tvPersonNumber.getText().toString());
        params.put("ordertype",activity.getIntent().getStringExtra("ordertype"));
        params.put("codes", getPassingStationInfoArray());
        params.put("eat",cb.isChecked()?"1":"0");
        params.put("live",cb1.isChecked()?"1":"0");
        params.put("carage",cav.getWhere());

        client.post("https://app.example/api/travel_placeanorder.htm", params,new TextHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
                // The submit button stays disabled while the request is running. This prevents a
                // second order from being sent, and the button is enabled again in both outcomes.
                btPush.setEnabled(false);

                activity.dialog.setMessage("数据提交中...");activity.dialog.show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                btPush.setEnabled(true);

                activity.dialog.dismiss();

                app.toast("提交失败，请检查网络后，再提交");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                btPush.setEnabled(true);

                activity.dialog.dismiss();
                JSONObject result =XString.getJSONObject(responseString);
                JSONObject data = XString.getJSONObject(result, "data");
                if(XString.getBoolean(result,"status")) {
                    int count = XString.getInt(data, "pushcount");
                    // A successful status with a push count of zero keeps the screen open so the
                    // user can retry. Any other count closes the activity.
                    app.toast(count == 0 ? "没有合适的司机，请稍后再试！" : "推送给" + count + "个司机，请等待司机报价");

                    if(count!=0)activity.finish();
                }else app.toast(XString.getStr(data,"msg"));

                // The "main" event is posted after every successful response, whether or not
                // status was true.
                EventBus.getDefault().post(new MyEvent(""), "main");

            }
        });
    }

    /**
     * The date comes from the first-day tag plus i days, and the hour and minute come from stop
     * j's "time". For example, i = 1 with a stop time of 08:30 gives the day after the start date
     * at 08:30. Seconds are kept from the tag.
     */
    String getTime(int i,int j) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(((Calendar) tv.getTag()).getTimeInMillis());
        c.add(Calendar.DAY_OF_YEAR,i);
        Calendar c1 = (Calendar) list.get(i).get(j).get("time");

        c.set(Calendar.HOUR_OF_DAY,c1.get(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE,c1.get(Calendar.MINUTE));
        return DataUtils.getSimpleFormatTime(c.getTimeInMillis());
    }

    private String getPassingStationInfoArray() {
        JSONArray array = new JSONArray();
        int size = list.size();
        for(int i =0;i<size;i++){
            int max=list.get(i).size();
            for(int j=0;j<max;j++){
                // The first stop overall and the last stop overall are skipped because they are
                // already sent as the start and end. A single day with a single stop therefore
                // produces an empty array.
                if((i==0&&j==0)||(i==size-1&&j==max-1))continue;
                MapSelectAdressInfo address = (MapSelectAdressInfo) list.get(i).get(j).get("address");
                JSONObject obj = new JSONObject();
                XString.put(obj,"province",address.mProvince);
                XString.put(obj,"city",address.mCity);
                XString.put(obj,"address",address.mAdress);
                XString.put(obj,"lon",address.lon);
                XString.put(obj, "lat", address.lat);
                XString.put(obj, "time", getTime(i,j));
                array.put(obj);
            }
        }
        return array.toString();
    }
}
