/*
 * Shows a bottom-anchored, full-width dialog with a title, a single-choice list and a cancel
 * button. The constructor inflates the layout, finds the views, labels the button with the cancel
 * string and makes it dismiss the dialog by default. The setters for title, adapter and item
 * listeners store the value in a field, which the matching getter returns, and also pass it
 * straight to the view. The cancel button's text and click handler are set on the button only,
 * with no field kept.
 */
package com.pelroren.common.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.plugin.app.PluginDialog;
import com.pelroren.busjie.R;

public class CustomTelListDialog extends PluginDialog {
	// 标题
	private String dlgTitle;

	private ListView listView;

	private TextView tvTitle;
	
	private Button cancel;

	/**
	 * Kept only so getAdapter can return it; the list view receives the same adapter in
	 * setAdapter.
	 */
	private ListAdapter adapter;

	private AdapterView.OnItemClickListener onItemClickListener;

	private AdapterView.OnItemLongClickListener onItemLongClickListener;

	/**
	 * 生成Dialog
	 * @param context 通过Activity获取Conext
	 */
	public CustomTelListDialog(Activity context) {
		super(context, R.style.custom_dlg);
		setContentView(R.layout.custom_tel_listview_dialog_layout);
		listView = (ListView) findViewById(R.id.list);
		tvTitle = (TextView) findViewById(R.id.title);
		cancel = (Button)findViewById(R.id.btn_cancle);
		cancel.setText(R.string.cancel);
		// This is the default handler; setCancleBtnClickListener replaces it.
		cancel.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CustomTelListDialog.this.dismiss();
			}
		});
	}

	/**
	 * 描述    : 获取适配器
	 * @return
	 */
	public Adapter getAdapter() {
		return adapter;
	}

	/**
	 * 描述    : 获取listView控件
	 * @return
	 */
	public ListView getListView() {
		return listView;
	}

	/**
	 * 描述    : 设置适配器
	 * @param adapter
	 */
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		listView.setAdapter(this.adapter);
		// Lets focusable views inside rows take focus, and single choice mode makes the list keep
		// at most one row checked.
		listView.setItemsCanFocus(true);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	/**
	 * 描述    : 获取Dialog标题
	 * @return
	 */
	public String getDlgTitle() {
		return dlgTitle;
	}

	/**
	 * 描述    : 设置doalog标题
	 * @param strTitle
	 */
	public void setDlgTitle(String strTitle) {
		this.dlgTitle = strTitle;
		tvTitle.setText(this.dlgTitle);
	}

	/**
	 * 描述    : 获取item事件监听
	 * @return
	 */
	public AdapterView.OnItemClickListener getOnClickListener() {
		// Returns the list's item click listener set through setOnItemClickListener, not a view
		// click listener.
		return onItemClickListener;
	}

	/**
	 * 描述    : 设置Item点击事件监听
	 * @param onItemClickListener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		listView.setOnItemClickListener(this.onItemClickListener);
	}

	/**
	 * 描述    : 获取Item长按点击事件监听
	 * @return
	 */
	public AdapterView.OnItemLongClickListener getOnItemLongClickListener() {
		return onItemLongClickListener;
	}

	/**
	 * 描述    : 设置Item长按点击事件监听
	 * @param onItemLongClickListener
	 */
	public void setOnItemLongClickListener(
			AdapterView.OnItemLongClickListener onItemLongClickListener) {
		this.onItemLongClickListener = onItemLongClickListener;
		listView.setOnItemLongClickListener(this.onItemLongClickListener);
	}
	
	/**
	 * 描述    : 设置取消按钮标题
	 * @param title
	 */
	public void setCancleBtnTitle(String title)
	{
		cancel.setText(title);
	}
	
	/**
	 * 描述    : 设置取消按钮监听
	 * @param listener
	 */
	public void setCancleBtnClickListener(View.OnClickListener listener)
	{
		// Replaces the default dismiss handler, so pressing cancel leaves the dialog open unless
		// the new listener dismisses it itself.
		cancel.setOnClickListener(listener);
	}

	/**
	 * 设置CustomTelListDialog显示在屏幕底部，宽度为手机屏幕宽度
	 */
	@Override
	public void show() {
		Window window = getWindow();
		// Gravity, full width with wrapped height and the window animation are applied on every
		// show, before super.show() displays the window.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.custom_dlg_animation);
		super.show();

	}
}
