/*
 * Shows a paged list of driver price quotes for one order, fetched from the price-list endpoint
 * with the order id taken from the host activity's intent. Resume and pull-to-refresh reset the
 * offset to 0 and reload, while load-more keeps the offset and appends. Each successful reply adds
 * its driver objects to the list shared with the adapter and moves the offset forward by the
 * number of rows received. Tapping a row opens the driver detail fragment with the order id, the
 * quote id and the time.
 */
package com.pelroren.busjie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.x.utils.xutils.bitmap.CircleTransform;
import com.x.utils.xutils.data.XDataUtils;
import com.x.utils.xutils.data.XDataUtilsImpl;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.SimpleHolder;
import com.x.utils.xutils.view.SwipeRefreshLayout;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DriverListFragment extends BaseFragment {
	
	@Bind(R.id.srl)
	com.x.utils.xutils.view.SwipeRefreshLayout srl;
	@Bind(R.id.rv)
	RecyclerView rv;
	
	/**
	 * Sent as "page" but advanced by the number of rows received, so it works as a row offset. A
	 * value of 0 means the next reply replaces the list.
	 */
	private int page=0;//分页加载时的page
	private int pageSize=10;
	private RecyclerView.Adapter adapter;
	private LinkedList<JSONObject> list;
	/**
	 * Holds the host activity's intent; its "time" extra is forwarded to the detail screen.
	 */
	private Intent bIntent;//打 开self的Intent
	

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.f_recycler, null);
		ButterKnife.bind(this, v);
		activity.setTitle("报价司机列表");
		// Same delete call as the refresh handler makes, done once here when the view is created,
		// before the first load.
		new XDataUtils(activity).deleteData("https://app.transit.example/api/pricelist.htm", 0);
		bIntent = activity.getIntent();
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}
	
	@Override
	public void onResume() {
		// Reloads on every resume from offset 0, so the reply replaces the list instead of
		// appending.
		page=0;
		getData();
		super.onResume();
	}
	
	private void initView() {
		page=0;
		srl.setLoadNoFull(true);
		srl.setColor(R.color.green,R.color.green_p,R.color.green,R.color.green_p);
		srl.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
			
			@Override
			public void onLoad() {
				// Load-more keeps the current offset, so the reply is appended after the rows
				// already shown.
				getData();
			}
		});
		srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				page=0;
				new XDataUtils(app).deleteData("https://app.transit.example/api/pricelist.htm", 0);
				getData();
			}
		});
		// Span count 1, orientation 1 (vertical) and no reversal, so the grid behaves as a
		// single-column list.
		rv.setLayoutManager(new GridLayoutManager(activity, 1,1,false));
		rv.setItemAnimator(new DefaultItemAnimator());
		list = new LinkedList<>();
		rv.setAdapter(adapter = new RecyclerView.Adapter<SimpleHolder>() {

			@Override
			public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				final SimpleHolder holder=new SimpleHolder(activity.getLayoutInflater().inflate(R.layout.i_driver, null));
				holder.setTag(R.id.iv,R.id.tv,R.id.tv_1,R.id.tv_2,R.id.tv_3);
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The index is the position stored by the last bind, so the click reads
						// the row this holder currently shows.
						int index=holder.getIndex();
						doClick(index);
					}
				});
				return holder;
			}
			
			private void doClick(int index) {
				Intent intent=new Intent();
				JSONObject o = list.get(index);
				intent.putExtra("orid", activity.getIntent().getStringExtra("orid"));
				intent.putExtra("prid", XString.getStr(o, "priceid"));
				intent.putExtra("time", bIntent.getStringExtra("time"));
				activity.startFragment(BackActivity.class,DriverDetailFragment.class,intent);
			}

			@Override
			public void onBindViewHolder(SimpleHolder holder, int position) {
				holder.setIndex(position);
				JSONObject o = list.get(position);
				// The server's image path is appended to the host prefix. The car icon shows while
				// loading and on failure, and the image is cropped to a circle.
				Picasso.with(activity).load("http://app.transit.example/carApp"+XString.getStr(o, "carimg")).placeholder(R.mipmap.icon_car).error(R.mipmap.icon_car).transform(new CircleTransform()).into((ImageView) holder.getTag(R.id.iv));
				((TextView) holder.getTag(R.id.tv)).setText("车牌："+XString.getStr(o, "carnumber"));
				((TextView) holder.getTag(R.id.tv_1)).setText("司机："+XString.getStr(o, "nickname"));
				((TextView) holder.getTag(R.id.tv_2)).setText("公司："+XString.getStr(o, "company"));
				((TextView) holder.getTag(R.id.tv_3)).setText(String.format("￥%.2f",XString.getDouble(o, "quoted")));
			}

			@Override
			public int getItemCount() {
				return list.size();
			}
		});
	}
	
	private void getData() {
		XDataUtilsImpl dataUtils= new XDataUtils(activity);
		RequestParams params = app.getParams_2();
		params.put("orid", activity.getIntent().getStringExtra("orid"));
		// Sends the offset and the fixed page size of 10; the offset is also passed as the last
		// getData argument.
		params.put("page", page);
		params.put("pagesize", pageSize);
		dataUtils.setNetMode(1);
		activity.showDialog(getString(R.string.net_down));
		dataUtils.getData("https://app.transit.example/api/pricelist.htm", params, new XDataUtilsImpl.CallBack() {
			
			@Override
			public void doRes(String res) {
				activity.dialog.dismiss();
				// Both spinners stop and the dialog closes on every reply, whether the status is
				// true or false.
				srl.setLoading(false);
				srl.setRefreshing(false);
				JSONObject r = XString.getJSONObject(res);
				JSONObject data = XString.getJSONObject(r, "data");
				if(XString.getBoolean(r, "status")){
					// An offset of 0 means a reload, so old rows are dropped before new ones are
					// added. The offset is read when the reply arrives, not when the request was
					// sent.
					if(page==0)list.clear();
					JSONArray driverArray = XString.getJSONArray(data, "driverlist");
					int size = driverArray.length();
					for(int i=0;i<size;i++){
						list.add(XString.getJSONObject(driverArray, i));
					}
					// E.g. 10 rows move the offset from 0 to 10, and a later reply of 3 rows moves
					// it to 13. An empty reply leaves it unchanged.
					page+=size;
					adapter.notifyDataSetChanged();
				}else app.toast(XString.getStr(data, "msg"));
			}
			
			@Override
			public void doNetErr() {
				// On a network error the list and the offset stay as they were, so the next load
				// retries the same offset.
				srl.setLoading(false);
				srl.setRefreshing(false);
				activity.dialog.dismiss();
			}
		}, page);
	}
	
}
