/*
 * Shows a bottom-anchored, full-width dialog holding a titled expandable list and one button. The
 * constructor inflates the layout, looks up the views and wires the button. A click first runs any
 * listener set through setCancelButton and then always dismisses the dialog. The setters pass the
 * adapter, title, button text and list listeners straight to those views, so they work as soon as
 * the dialog is constructed. show applies the window size, gravity and animation each time before
 * displaying.
 */
package com.pelroren.common.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.autonavi.plugin.app.PluginDialog;
import com.pelroren.busjie.R;

public class CustomExtendableDialog extends PluginDialog {
	private TextView tvTitle;
	private ExpandableListView listView;
	private Button cancel;

	/**
	 * This field is read at click time, so it may be set or replaced at any point before the
	 * button is pressed; while it is null, a click only dismisses.
	 */
	private View.OnClickListener btnCancelListener;

	/**
	 * 生成Dialog
	 * @param context 通过Activity获取Conext
	 */
	public CustomExtendableDialog(Activity context) {
		super(context, R.style.custom_dlg);
		setContentView(R.layout.custom_extendable_listview_dialog_layout);
		listView = (ExpandableListView) findViewById(R.id.listview);
		tvTitle = (TextView) findViewById(R.id.title);
		cancel = (Button) findViewById(R.id.clean_history);
		cancel.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(btnCancelListener != null)
				{
					btnCancelListener.onClick(v);
				}
				CustomExtendableDialog.this.dismiss();
			}
		});
	}

	/**
	 * Repeats the constructor's view lookups and button wiring, replacing the button's click
	 * listener with one that behaves the same; the setters already work without calling it.
	 */
	public void init()
	{
		listView = (ExpandableListView) findViewById(R.id.listview);
		tvTitle = (TextView) findViewById(R.id.title);
		cancel = (Button) findViewById(R.id.clean_history);
		cancel.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(btnCancelListener != null)
				{
					btnCancelListener.onClick(v);
				}
				CustomExtendableDialog.this.dismiss();
			}
		});
	}
	
	/**
	 * 描述    : 设置数据适配器
	 * @param adapter
	 */
	public void setAdapter(ExpandableListAdapter adapter)
	{
		listView.setAdapter(adapter);
	}
	/**
	 * 描述    : 设置标题
	 * @param title
	 */
	public void setDlgTitle(String title)
	{
		tvTitle.setText(title);
	}
	
	/**
	 * 描述    : 设置组点击事件
	 * @param onGroupClickListener
	 */
	public void setOnGroupClickListener(ExpandableListView.OnGroupClickListener onGroupClickListener)
	{
		listView.setOnGroupClickListener(onGroupClickListener);
	}
	/**
	 * 描述    : 设置子点击事件
	 * @param onChildClickListener
	 */
	public void setOnChildClickListener(ExpandableListView.OnChildClickListener onChildClickListener)
	{
		listView.setOnChildClickListener(onChildClickListener);
	}
	
	public void setCancelButtonText(int nameId)
	{
		cancel.setText(nameId);
	}
	
	/**
	 * Returns this so the call can be chained, for example into show().
	 */
	public CustomExtendableDialog setCancelButton(View.OnClickListener listener)
	{
		btnCancelListener = listener;
		return this;
	}
	
	public void setCancelButtonText(String name)
	{
		cancel.setText(name);
	}
	
	/**
	 * 设置CustomExtendableDialog显示在屏幕底部，宽度为手机屏幕宽度
	 */
	@Override
	public void show() {
		Window window = getWindow();
		// Applied on every show: full screen width, height wrapping the content, anchored to the
		// bottom. This runs before super.show() so the first display already uses it.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.custom_dlg_animation);
		window.setGravity(Gravity.BOTTOM);
		super.show();
	}
}
