/*
 * Bottom-anchored dialog holding an expandable list, a title and one cancel button, all found by
 * id in the inflated layout. Callers fill it through delegating setters for the adapter, title and
 * list listeners, which rely on the constructor's lookups having run first. The cancel button
 * always dismisses the dialog, first running the optional listener given to setCancelButton. show
 * sizes the window to full width and content height at the screen bottom with the custom animation
 * style.
 */
package com.pelroren.busjie.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.autonavi.plugin.app.PluginDialog;
import com.pelroren.busjie.R;

public class CustomExtendableDialog extends PluginDialog {
	private ExpandableListView listView;
	private TextView tvTitle;
	private Button cancel;
	/**
	 * Read at click time, so it can be set or replaced after construction; null means cancel only
	 * dismisses.
	 */
	private android.view.View.OnClickListener btnCancelListener;
	public CustomExtendableDialog(Activity context) {
		super(context, R.style.custom_dlg);
		setContentView(R.layout.custom_extendable_listview_dialog_layout);
		this.listView =  (ExpandableListView) findViewById(R.id.listview);
		this.tvTitle = (TextView) findViewById(R.id.title);
		this.cancel = (Button) findViewById(R.id.clean_history);
		this.cancel.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(btnCancelListener != null){
					btnCancelListener.onClick(v);
				}
				// The dismissal comes after the listener, so the listener still runs while the
				// dialog is showing.
				CustomExtendableDialog.this.dismiss();
			}
		});
	}
	public void init(){
		// Repeats the constructor's lookups and replaces the cancel click handler with an
		// equivalent one.
		this.listView =  (ExpandableListView) findViewById(R.id.listview);
		this.tvTitle = (TextView) findViewById(R.id.title);
		this.cancel = (Button) findViewById(R.id.clean_history);
		this.cancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(btnCancelListener != null){
					btnCancelListener.onClick(v);
				}
				CustomExtendableDialog.this.dismiss();
			}
		});
	}
	public void setAdapter(ExpandableListAdapter adapter){
		this.listView.setAdapter(adapter);
	}
	public void setDlgTitle(String title){
		this.tvTitle.setText(title);
	}
	public void setOnGroupClickListener(ExpandableListView.OnGroupClickListener onGroupClickListener){
		this.listView.setOnGroupClickListener(onGroupClickListener);
	}
	public void setOnChildClickListener(ExpandableListView.OnChildClickListener onChildClickListener){
		this.listView.setOnChildClickListener(onChildClickListener);
	}
	public void setCancelButtonText(int nameId){
		this.cancel.setText(nameId);
	}
	public CustomExtendableDialog setCancelButton(android.view.View.OnClickListener listener){
		this.btnCancelListener = listener;
		// Returns this so the call can be chained.
		return this;
	}
	public void setCancelButtonText(String name){
		this.cancel.setText(name);
	}
	@Override
	public void show() {
		Window w = getWindow();
		// Window attributes are set before super.show so the first display already uses them.
		w.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		w.setWindowAnimations(R.style.custom_dlg_animation);
		w.setGravity(Gravity.BOTTOM);
		super.show();
	}
}
