package com.pelroren.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.autonavi.sdk.http.app.ConfigerHelper;
import com.pelroren.busjie.R;

import java.util.ArrayList;

/**
 * 车型品牌选择: lists the car brands of the asset carmode.txt (ConfigerHelper.getCarModeData).
 * The brand tapped goes back with result code 3 and the extra "mode", which DriverLoginActivity
 * and PersonInforActivity read; back returns RESULT_CANCELED without data.
 */
public class CarModeActivity extends Activity {
	/** Result code the callers' onActivityResult switches on for the brand. */
	public static final int RESULT_CAR_MODE = 3;

	private ImageView mBackBtn;
	private ListView mCarModeListView;
	private ArrayList<String> mCarModes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_mode);

		mBackBtn = (ImageView) findViewById(R.id.car_mode_back_btn);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No setResult here, so callers get RESULT_CANCELED and no "mode" extra.
				finish();
			}
		});

		// Each entry of this list is one brand, and the list position is the row tapped.
		mCarModes = ConfigerHelper.getInstance().getCarModeData();
		if (mCarModes == null) {
			// The asset is missing or unreadable: nothing to choose from.
			mCarModes = new ArrayList<String>();
		}
		mCarModeListView = (ListView) findViewById(R.id.car_mode_listview);
		mCarModeListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mCarModes));
		mCarModeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Surrounding whitespace of the entry is dropped, so callers get the bare brand
				// text.
				intent.putExtra("mode", mCarModes.get(position).trim());
				// Callers tell a chosen brand from a back press by this code, 3, against
				// RESULT_CANCELED.
				setResult(RESULT_CAR_MODE, intent);
				finish();
			}
		});
	}
}
