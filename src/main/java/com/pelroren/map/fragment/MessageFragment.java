/*
 * Shows a list of driver messages. onViewCreated binds a MessageAdapter to the details list, adds
 * twelve DriverRequireDetail entries, and notifies the adapter. Clicking a row marks its entry
 * read in the model and immediately greys out that row's views, setting its status text to read.
 * The handler's callback returns false for every message, and onClick does nothing.
 */
package com.pelroren.map.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelroren.busjie.R;
import com.pelroren.busjie.adpter.MessageAdapter;
import com.pelroren.driveruser.DriverRequireDetail;
import com.pelroren.map.fragmentcontainer.LaunchMode;
import com.pelroren.map.fragmentcontainer.NodeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息界面
 */
public class MessageFragment extends NodeFragment implements LaunchMode.launchModeSingleTask,View.OnClickListener {
	private LayoutInflater mInflater;
	private RelativeLayout relativeLayout;
	
	
	private MessageAdapter adapter;
	/**
	 * The list given to the adapter. The click handler uses the ListView position directly as an
	 * index into it.
	 */
	private List<DriverRequireDetail> details=new ArrayList<DriverRequireDetail>();

	private Handler handler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			return false;
		}
	});
	
	private ListView mlistView;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		
		View view = inflater.inflate(R.layout.messages, null);
		
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mlistView=(ListView)view.findViewById(R.id.message_listview);
		// The adapter is created while the list is still empty, which is why notifyDataSetChanged
		// runs after the entries are added.
		adapter=new MessageAdapter(getActivity(), details);
		mlistView.setAdapter(adapter);
		
		details.add(new DriverRequireDetail());
		details.add(new DriverRequireDetail());
		details.add(new DriverRequireDetail());
		
		// This unread model is added twice, so rows 3 and 4 (zero-based) share one object.
		// Clicking either marks both read in the model, but only the clicked row's views change
		// immediately.
		DriverRequireDetail model=new DriverRequireDetail();
		
		model.setRead(false);
		
		details.add(model);
		details.add(model);
		details.add(new DriverRequireDetail());
		details.add(new DriverRequireDetail());
		details.add(new DriverRequireDetail());
		details.add(new DriverRequireDetail());
		details.add(new DriverRequireDetail());
		details.add(new DriverRequireDetail());
		details.add(new DriverRequireDetail());
		
		// Tells the list view that entries were added after setAdapter, so it redraws with all
		// twelve rows.
		adapter.notifyDataSetChanged();
		
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion,
					long id) {
				
				//点击后设置相关的控件
				
				RelativeLayout relativeLayout = (RelativeLayout)view.findViewById(R.id.driver_message_relativelayout);
				// These lookups run on the clicked row's view, so only that row changes. Other
				// rows show their state only when the adapter binds them.
				TextView startTxt = (TextView)view.findViewById(R.id.driver_message_textview_location);
				TextView dataTxt = (TextView)view.findViewById(R.id.driver_message_textview_date);
				TextView isreadTxt = (TextView)view.findViewById(R.id.driver_message_textview_isread);
				TextView OrderTxt = (TextView)view.findViewById(R.id.driver_message_textview_ordernumber);
				TextView numTxt=(TextView)view.findViewById(R.id.driver_message_textview_isodrer);
				
				details.get(postion).setRead(true);
				relativeLayout.setBackgroundColor(Color.WHITE);
				startTxt.setTextColor(Color.GRAY);	
				OrderTxt.setTextColor(Color.GRAY);
				dataTxt.setTextColor(Color.GRAY);
				numTxt.setTextColor(Color.GRAY);
				isreadTxt.setTextColor(Color.GRAY);
				// Text and colours are set on the view here. The read state is also kept in the
				// model, so the adapter can rebind it.
				isreadTxt.setText("已读");
				
			}
		});
	}

	@Override
	public void onClick(View v) {
	}
	
}
