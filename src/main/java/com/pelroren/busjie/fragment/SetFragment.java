/*
 * Shows a settings screen as a vertical RecyclerView whose rows each have an icon, a title and a
 * switch. onCreateView inflates the layout and binds rv, and initView, called from onViewCreated,
 * then sets up the list. The sound row reads the "voice" boolean from a per-user SharedPreferences
 * file, defaulting to true, and writes every toggle back under the same key.
 */
package com.pelroren.busjie.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelroren.busjie.R;
import com.x.utils.xutils.view.MyLinearLayoutManager;
import com.x.utils.xutils.view.SimpleHolder;

public class SetFragment extends BaseFragment {

    @Bind(R.id.rv)
    RecyclerView rv;
    /**
     * Set in the same expression that hands the adapter to rv in initView.
     */
    RecyclerView.Adapter adapter;

    public SetFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.recycler, container, false);
        // Must run before initView, which uses rv; without it rv stays null.
        ButterKnife.bind(this, v);
        activity.setTitle("系统设置");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so rv is already bound here.
        initView();
    }

    private void initView() {
        rv.setLayoutManager(new MyLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rv.setItemAnimator(new DefaultItemAnimator());
        // titles and icons are parallel arrays indexed by adapter position, so they need the same
        // length: getItemCount counts titles, but onBindViewHolder also reads icons[position].
        final String[] titles = new String[]{"声音"};
        final int[] icons = {R.mipmap.icon_shengying};
        rv.setAdapter(adapter = new RecyclerView.Adapter<SimpleHolder>() {

            @Override
            public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                final SimpleHolder holder = new SimpleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.i_set, parent, false));
                // These three ids are the ones onBindViewHolder later fetches with getTag and
                // casts to TextView, ImageView and SwitchCompat.
                holder.setTag(R.id.tv, R.id.iv, R.id.sw);
                return holder;
            }

            @Override
            public void onBindViewHolder(final SimpleHolder holder, int position) {
                holder.setIndex(position);
                ((ImageView) holder.getTag(R.id.iv)).setImageResource(icons[position]);
                ((TextView) holder.getTag(R.id.tv)).setText(titles[position]);
                // The row is matched by its title rather than its position. The preference file is
                // chosen again on every bind, so it follows the uid current at that moment.
                if (TextUtils.equals(titles[position], "声音")) {
                    // Settings are stored per user, falling back to "default" when not logged in
                    final SharedPreferences prefs = app.getSharedPreferences(TextUtils.isEmpty(app.getUid()) ? "default" : app.getUid(), Activity.MODE_PRIVATE);
                    ((SwitchCompat) holder.getTag(R.id.sw)).setChecked(prefs.getBoolean("voice", true));
                    ((SwitchCompat) holder.getTag(R.id.sw)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Writes to the same prefs instance captured at bind time, so a toggle
                            // goes to the file chosen when the row was bound.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("voice", isChecked);
                            // apply saves in the background and reports no failure to the caller.
                            editor.apply();
                        }
                    });
                }
            }

            @Override
            public int getItemCount() {
                // The row count follows titles, which currently holds one entry.
                return titles.length;
            }
        });
    }
}
