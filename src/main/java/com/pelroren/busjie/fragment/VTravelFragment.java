/*
 * Edits one day of a trip as a list of stop maps, each holding an optional "time" Calendar and
 * "address" MapSelectAdressInfo. Index 0 is the start, the last index is the end, and the entries
 * between are waypoints shown in the ListView. init must run before the view is created, because
 * onViewCreated builds the adapter over the list and fills the start and end views from it.
 * Address picks open MapActivity with the list index as request code, and onActivityResult stores
 * the result at that index. checkdate validates the whole day and reports the first problem by
 * toast.
 */
package com.pelroren.busjie.fragment;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.MapActivity;
import com.pelroren.busjie.entity.MapSelectAdressInfo;
import com.pelroren.busjie.entity.ResultType;
import com.daimajia.swipe.SwipeLayout;
import com.x.utils.xutils.string.DataUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VTravelFragment extends BaseFragment {
  @Bind(R.id.lv) ListView lv;
  @Bind(R.id.tv_start_time) TextView tvStartTime;
  @Bind(R.id.tv_end_time) TextView tvEndTime;
  @Bind(R.id.tv_start) TextView tvStart;
  @Bind(R.id.tv_end) TextView tvEnd;

  @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // ButterKnife.bind fills the @Bind fields, which onViewCreated needs before it sets the
    // adapter and calls initData.
    View v = inflater.inflate(R.layout.v_travel_more_older, container, false);
    ButterKnife.bind(this,v);

    return v;

  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    lv.setAdapter(adapter = new BaseAdapter() {
      // The first and last list entries are start and end; only the waypoints between are listed
      @Override public int getCount() {
        return list.size() - 2 < 0 ? 0 : list.size()-2;
      }

      // Position is shifted past the start entry, e.g. row 0 returns list index 1.
      @Override public Object getItem(int position) {
        return list.size() > 2 ? list.get(position + 1) : null;
      }

      @Override public long getItemId(int position) {
        return position;
      }

      @Override public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Listeners are attached only when a row is first inflated; they read the row's position
        // from the tag reset on every bind, so a recycled row acts on its current entry.
        if (convertView == null) {
          convertView = LayoutInflater.from(getActivity()).inflate(R.layout.i_trvel_order, parent, false);
          vh = new ViewHolder(convertView);
          vh.setTag(R.id.trash, R.id.swipe,
              R.id.tv_time, R.id.tv_address);

          convertView.setTag(vh);

          ((ImageView)vh.getTag(R.id.trash) ).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              // Adding 1 unboxes the tag to int, so remove(int) drops the entry at that index
              // rather than looking for an equal object.
              list.remove((Integer)v.getTag() + 1);
              adapter.notifyDataSetChanged();
            }
          });

          ((TextView)vh.getTag(R.id.tv_address)).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              // The request code is the waypoint's list index, e.g. row 0 sends 1, so
              // onActivityResult can store the address in that entry.
              startActivityForResult(new Intent(activity,MapActivity.class),(Integer)v.getTag() + 1);
            }
          });
          ((TextView)vh.getTag(R.id.tv_time)).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              // This resolves to the adapter's own pickTime, which maps the row to a waypoint, not
              // the fragment's start/end version.
              TextView v1 = (TextView) v;
              pickTime(v1);
            }
          });

        } else {

          vh = (ViewHolder) convertView.getTag();
        }

        // Reused rows get the tag and text of the current entry; missing time or address shows as
        // empty text.
        Map<String,Object> m = list.get(position+1);
        ((ImageView)vh.getTag(R.id.trash) ).setTag(position);
        ((TextView)vh.getTag(R.id.tv_time)).setTag(position);
        ((TextView)vh.getTag(R.id.tv_address)).setTag(position);
        Calendar c = (Calendar) m.get("time");
        ((TextView)vh.getTag(R.id.tv_time)).setText(c==null?"":DataUtils.getHHmm(c.getTimeInMillis()));

        MapSelectAdressInfo adress = (MapSelectAdressInfo) m.get("address");
        ((TextView)vh.getTag(R.id.tv_address)).setText(adress==null?"":adress.getmAdress());

        ((SwipeLayout)vh.getTag(R.id.swipe)).setShowMode(SwipeLayout.ShowMode.PullOut);
        ((SwipeLayout)vh.getTag(R.id.swipe)).getSurfaceView().setEnabled(true);

        return convertView;
      }

      void pickTime(final TextView v){


        // The tag is the adapter position; adding 1 gives the list index of the waypoint.
        int i = ((Integer)v.getTag()).intValue() + 1;

          Calendar c ;
          // A new Calendar is stored once a time is set, so cancelling the picker leaves the
          // entry without a time.
          if(list.get(i).get("time")==null){
            c = Calendar.getInstance();
          }else{
            c = (Calendar) list.get(i).get("time");
          }

          final Calendar calendar = c;
          // The chosen hour and minute are set on the same Calendar; for an entry that already has
          // a time this mutates the stored object directly.
          TimePickerDialog tpd = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
              calendar.set(Calendar.HOUR_OF_DAY,hourOfDay);
              calendar.set(Calendar.MINUTE,minute);
              list.get(i).put("time",calendar);
              v.setText(DataUtils.getHHmm(calendar.getTimeInMillis()));
            }
          }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);

          tpd.show();

      }

      // Caches child views as tags on the row view keyed by their own ids, so getTag(id) returns a
      // child without another lookup; the cast to the caller's type is unchecked.
      class ViewHolder{
        View v;
        ViewHolder(View v){this.v = v;}
        public void setTag(int... ids){
          for (int id : ids) {
            v.setTag(id,v.findViewById(id));
          }
        }
        public View getView(){return v;}
        public <T> T getTag(int id){return (T) v.getTag(id);}
      }

    });


    initData();
  }

  BaseAdapter adapter;
  /**
   * init stores the caller's list itself, so every edit made here is visible to the caller.
   */
  List<Map<String, Object>> list;

  /**
   * The list must be non-null; e.g. an empty list gains two empty maps and a one-entry list gains
   * one.
   */
  public void init(List<Map<String, Object>> list) {
    this.list = list;
    // Ensure entries for start and end exist
    for (int i = list.size(); i < 2; i++) {
      list.add(new HashMap());
    }

  }

  /**
   * Copies the first and last entries into the start and end views.
   */
  void initData(){
    Calendar c = (Calendar) list.get(0).get("time");
    tvStartTime.setText(c==null?"":DataUtils.getHHmm(c.getTimeInMillis()));
    c = (Calendar) list.get(list.size()-1).get("time");
    tvEndTime.setText(c==null?"":DataUtils.getHHmm(c.getTimeInMillis()));
    MapSelectAdressInfo adress = (MapSelectAdressInfo) list.get(0).get("address");
    tvStart.setText(adress==null?"":adress.getmAdress());
    adress = (MapSelectAdressInfo) list.get(list.size()-1).get("address");
    tvEnd.setText(adress==null?"":adress.getmAdress());

  }
  @OnClick(R.id.iv) void addTravel(){
    // Ten waypoints plus start and end make twelve entries, so a list of size 12 is full.
    if(list.size()>=10+2){
      app.toast("每天最多添加10个途经点");
      return;
    }

    // Inserting before the last index keeps the end entry last; e.g. with size 2 the new waypoint
    // goes to index 1.
    list.add(list.size()-1,new HashMap());
    adapter.notifyDataSetChanged();


  }

  @OnClick({R.id.tv_end_time,R.id.tv_start_time}) void pickTime(final TextView v){


    // The start view edits index 0 and the end view edits the last index.
    int i = v.getId()==R.id.tv_start_time?0:list.size()-1;

    Calendar c ;
    if(list.get(i).get("time")==null){
      c = Calendar.getInstance();
    }else{
      c = (Calendar) list.get(i).get("time");
    }

    final Calendar calendar = c;
    TimePickerDialog tpd = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
      @Override public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
      calendar.set(Calendar.HOUR_OF_DAY,hourOfDay);
        calendar.set(Calendar.MINUTE,minute);
        list.get(i).put("time",calendar);
        v.setText(DataUtils.getHHmm(calendar.getTimeInMillis()));
      }
    }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);

    tpd.show();

  }
  /**
   * Request code 0 marks the start and the last index marks the end, matching the indexes used by
   * onActivityResult.
   */
  @OnClick({R.id.tv_start,R.id.tv_end}) void selectAdress(View v){
    switch (v.getId()){
      case R.id.tv_start:
        startActivityForResult(new Intent(activity,MapActivity.class),0);
        break;
      case R.id.tv_end:
        startActivityForResult(new Intent(activity,MapActivity.class),list.size()-1);
        break;
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only results whose code equals ResultType.OK's ordinal and that carry data are applied.
    if(resultCode==ResultType.OK.ordinal()&&data!=null){
      MapSelectAdressInfo info = (MapSelectAdressInfo)data.getSerializableExtra("result");
      list.get(requestCode).put("address",info);
      // Refreshes the start view, the end view or the waypoint rows, depending on which entry was
      // updated.
      if(requestCode==0){
        tvStart.setText(info.getmAdress());
      }else if(requestCode==list.size()-1){
        tvEnd.setText(info.getmAdress());
      }else{
        adapter.notifyDataSetChanged();
      }

    }

  }

  /**
   * d is the day number used in the messages. Checks run in list order and return false at the
   * first missing or too-early value; true means every entry has a time and address, each time at
   * least ten minutes after the one before.
   */
  public boolean checkdate(int d){
    Map<String,Object> m = list.get(0);
    if(m.get("time")==null){
      app.toast(String.format("选择第%d天上车时间",d));
      return false;
    }if(m.get("address")==null){
      app.toast(String.format("选择第%d天上车地点",d));
      return false;
    }
    int size = list.size();
    // Loops over waypoints only; i doubles as the waypoint number in messages since the start sits
    // at index 0.
    for(int i= 1;i< size-1;i++){
      m = list.get(i);
      if(m.get("time")==null){
        app.toast(String.format("选择第%d天第%d个途经点的上车时间",d,i));
        return false;
      }
      Calendar c = (Calendar) m.get("time");
      Calendar c1 = (Calendar) list.get(i-1).get("time");
      // The previous time is non-null here because it was checked earlier; times must be more than
      // 10 minutes apart, e.g. after 8:00 a time of 8:10 fails and 8:11 passes.
      if(c.getTimeInMillis()<=c1.getTimeInMillis()+10*60*1000) {
        app.toast(String.format("第%d天第%d个途经点需大于上个上车时间10分钟",d,i));
        return false;
      }
      if(m.get("address")==null){
        app.toast(String.format("选择第%d天第%d个途经点上车地点",d,i));
        return false;
      }
    }
    m = list.get(list.size()-1);
    if(m.get("time")==null){
      app.toast(String.format("选择第%d天下车时间",d));
      return false;
    }
    Calendar c = (Calendar) m.get("time");
    // The end is compared with the entry before it, which is the last waypoint or the start when
    // there are no waypoints.
    Calendar c1 = (Calendar) list.get(list.size() - 2).get("time");
    if(c.getTimeInMillis()<=c1.getTimeInMillis()+10*60*1000) {
      app.toast(String.format("第%d天下车时间需大于上车时间10分钟",d));
      return false;
    }
    if(list.get(list.size()-1).get("address")==null){
      app.toast(String.format("选择第%d天的下车地点",d));
      return false;
    }
    return true;
  }

}
