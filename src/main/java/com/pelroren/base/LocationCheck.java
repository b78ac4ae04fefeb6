/*
 * Decides whether to prompt the user to turn on Wi-Fi or GPS for location, and shows a dialog
 * whose main button opens the matching system settings screen. showStatusDialog compares the live
 * radio states with two static flags holding the last seen states, updates them, and shows the
 * dialog only when a radio went off and neither was just turned on. The inner dialog classes store
 * their views in the outer instance's fields and read its button text and listener fields, so each
 * dialog works through the instance that created it. clearStatus resets both flags to on.
 */
package com.pelroren.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.plugin.app.PluginDialog;
import com.pelroren.busjie.R;
import com.pelroren.common.CC;
import com.pelroren.common.utils.MapSharePreference;
import com.pelroren.common.utils.ToastHelper;

public class LocationCheck {

	/**
	 * Request code given to startActivityForResult, so the host activity can recognise the return
	 * from the settings screen in onActivityResult.
	 */
	public static final int GPS_SET_LOCATION = 12368;

	/**
	 * Static, so every instance shares it; starting true means the first check prompts only if a
	 * radio is already off.
	 */
	public static boolean isWifiOpened = true;

	public static boolean isGpsOpened = true;

	public boolean getWifiStatus() {
		WifiManager wm = (WifiManager) CC.getApplication().getSystemService(
				Context.WIFI_SERVICE);
		return wm.isWifiEnabled();
	}

	/**
	 * A SecurityException is swallowed and reported as GPS off.
	 */
	public boolean getGpsStatus() {
		boolean gpsEnabled = false;
		try {
			LocationManager locationManager = (LocationManager) CC
					.getApplication().getSystemService(
							Context.LOCATION_SERVICE);
			gpsEnabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (SecurityException e) {
		}
		return gpsEnabled;
	}

	public static void clearStatus() {
		isWifiOpened = true;
		isGpsOpened = true;
	}

	/**
	 * Example: flags on/on and GPS now off takes the else branch, sets the flags to true/false and
	 * shows the GPS message; a later call with Wi-Fi on and GPS back on takes the second branch
	 * and shows nothing. Unchanged states skip every branch.
	 */
	public synchronized void showStatusDialog(Activity context) {
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		boolean cur_wifi = wm.isWifiEnabled();

		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		boolean cur_gps = false;
		try {
			cur_gps = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (java.lang.Exception exception) {
		}
		if (cur_wifi != isWifiOpened || cur_gps != isGpsOpened) {
			// 如果现在的wifi和gps状态跟上次调用的状态不一致
			if (cur_wifi && !isWifiOpened) {
				// 当前wifi开启，并且上次状态为关闭，则直接妆台设置为开启
				isWifiOpened = true;
				// The other flag is brought up to date too, so the next comparison uses current
				// states.
				isGpsOpened = cur_gps;
			} else if (cur_gps && !isGpsOpened) {
				// 当前gps开启，并且上次状态为关闭，则直接妆台设置为开启
				isGpsOpened = true;
				isWifiOpened = cur_wifi;
			} else {
				// 否则，展示提示框，并且将状态改变
				isGpsOpened = cur_gps;
				isWifiOpened = cur_wifi;
				// The flags are written before the dialog is built, because show picks its message
				// from them.
				LocationCheckDialog dialog = new LocationCheckDialog(context);
				dialog.show(context);
			}
		}
	}

	/**
	 * Writes the checkbox state under the showAccurate preference key on each click.
	 */
	private void saveStatus(boolean checkable) {
		MapSharePreference msp = new MapSharePreference(
				MapSharePreference.SharePreferenceName.SharedPreferences);
		msp.putBooleanValue(MapSharePreference.SharePreferenceKeyEnum.showAccurate, checkable);
	}

	/**
	 * Filled by whichever dialog was constructed last and used by that dialog's show.
	 */
	private TextView showText;

	private CheckBox checkBox;

	private Button set;

	private Button skip;

	private LinearLayout setLayout;

	class LocationCheckDialog extends PluginDialog {

		TextView checkBoxTip;

		public LocationCheckDialog(Activity context) {
			// Binds the layout's views into the outer fields; show relies on them, so it must run
			// after construction.
			super(context, 2131099681);
			setContentView(2130903196);
			showText = (TextView) findViewById(R.id.show_text);
			checkBoxTip = (TextView) findViewById(R.id.tip);
			checkBox = (CheckBox) findViewById(R.id.checkbox);

			set = (Button) findViewById(R.id.set);
			skip = (Button) findViewById(R.id.skip);

			setLayout = (LinearLayout) findViewById(R.id.layout);
		}

		public void show(Activity context) {
			final Activity mContext = context;
			// Text and listener stay null unless set on the outer instance, leaving the layout's
			// own label and no extra callback.
			if (btnSetText != null) {
				set.setText(btnSetText);
			}
			set.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					if (btnSetListener != null) {
						btnSetListener.onClick(view);
					}

					boolean WIFI_STATUS = getWifiStatus();
					boolean GPS_STATUS = getGpsStatus();

					try {
						// Wi-Fi off with GPS on opens Wi-Fi settings; GPS off, whatever the Wi-Fi
						// state, opens location settings; both on opens nothing.
						if (WIFI_STATUS == false && GPS_STATUS == true) {
							mContext.startActivityForResult(new Intent(
									Settings.ACTION_WIFI_SETTINGS),
									GPS_SET_LOCATION);
						} else if (WIFI_STATUS == true && GPS_STATUS == false) {
							mContext.startActivityForResult(new Intent(
									Settings.ACTION_LOCATION_SOURCE_SETTINGS),
									GPS_SET_LOCATION);
						} else if (WIFI_STATUS == false && GPS_STATUS == false) {
							mContext.startActivityForResult(new Intent(
									Settings.ACTION_LOCATION_SOURCE_SETTINGS),
									GPS_SET_LOCATION);
						}
					} catch (ActivityNotFoundException e) {
						ToastHelper.showToast("打开设置失败");
						e.printStackTrace();
					} catch (SecurityException e) {
						ToastHelper.showToast("打开设置失败");
						e.printStackTrace();
					}
					LocationCheckDialog.this.dismiss();
				}
			});
			if (btnSkipText != null) {
				skip.setText(btnSkipText);
			}
			skip.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Dismisses first, then forwards the click to any outer listener.
					dismiss();
					if (btnSkipListener != null) {
						btnSkipListener.onClick(view);
					}
				}
			});

			checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					saveStatus(checkBox.isChecked());
				}
			});

			// With both flags on, no branch matches and the layout's default text stays.
			if (!isWifiOpened && isGpsOpened) {
				showText.setText(2131427831);
			} else if (isWifiOpened && !isGpsOpened) {
				showText.setText(2131427832);
			} else if (!isWifiOpened && !isGpsOpened) {
				showText.setText(2131427833);
			}
			super.show();
		}
	}

	/**
	 * Bottom sheet variant that opens settings with plain startActivity, so no result returns
	 * under GPS_SET_LOCATION.
	 */
	class PoiDetailLocationCheckDialog extends PluginDialog {

		public PoiDetailLocationCheckDialog(Activity context) {
			super(context, 2131099681);
			setContentView(R.layout.v3_poi_detail_location_dialog);
			showText = (TextView) findViewById(R.id.show_text);

			set = (Button) findViewById(R.id.set);
			skip = (Button) findViewById(R.id.skip);

			setLayout = (LinearLayout) findViewById(R.id.layout);
			// These labels go into the outer fields and stay there, so a later LocationCheckDialog
			// from this instance shows them too.
			btnSetText = "设置";
			btnSkipText = "取消";
		}

		public void show(Activity context) {
			final Context mContext = context;
			// 从底部弹出，宽度铺满
			Window window = getWindow();
			// Gravity and layout must be set on the window before super.show for the full-width
			// bottom placement.
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setWindowAnimations(2131099684);
			if (btnSetText != null) {
				set.setText(btnSetText);
			}
			set.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					if (btnSetListener != null) {
						btnSetListener.onClick(view);
					}

					boolean WIFI_STATUS = getWifiStatus();
					boolean GPS_STATUS = getGpsStatus();

					try {
						if (WIFI_STATUS == false && GPS_STATUS == true) {
							mContext.startActivity(new Intent(
									Settings.ACTION_WIFI_SETTINGS));
						} else if (WIFI_STATUS == true && GPS_STATUS == false) {
							mContext.startActivity(new Intent(
									Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						} else if (WIFI_STATUS == false && GPS_STATUS == false) {
							mContext.startActivity(new Intent(
									Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						}
					} catch (ActivityNotFoundException e) {
						ToastHelper.showToast("打开设置失败");
						e.printStackTrace();
					} catch (SecurityException e) {
						ToastHelper.showToast("打开设置失败");
						e.printStackTrace();
					}
					PoiDetailLocationCheckDialog.this.dismiss();
				}
			});
			if (btnSkipText != null) {
				skip.setText(btnSkipText);
			}
			skip.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					dismiss();
					if (btnSkipListener != null) {
						btnSkipListener.onClick(view);
					}
				}
			});

			// Same message choice as LocationCheckDialog, with literal strings.
			if (!isWifiOpened && isGpsOpened) {
				showText.setText("打开WIFI可提高定位精度");
			} else if (isWifiOpened && !isGpsOpened) {
				showText.setText("打开GPS可提高定位精度");
			} else if (!isWifiOpened && !isGpsOpened) {
				showText.setText("打开GPS/WIFI可提高定位精度");
			}
			super.show();
		}
	}

	/**
	 * Read by both dialogs when show is called; null leaves the layout's label.
	 */
	private String btnSetText;

	/**
	 * Runs before the settings screen is chosen, on the main button's click.
	 */
	private View.OnClickListener btnSetListener;

	private String btnSkipText;

	private View.OnClickListener btnSkipListener;

	private View.OnClickListener btnCheckBoxListener;

}
