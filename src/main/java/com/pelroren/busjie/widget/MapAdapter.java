/*
 * An adapter over a list it does not copy. getView inflates a row once, keeps the row's three
 * views in a ViewHolder on its tag, and refills them for each position the row is reused for.
 * Selection is only an index that getView compares against.
 */
package com.pelroren.busjie.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelroren.busjie.R;
import com.pelroren.busjie.data.MapSelectAdressInfo;

import java.util.List;

/**
 * Rows of the location pickers: each MapSelectAdressInfo shows its name over its address. The
 * list is the caller's own, so the caller changes it and then calls notifyDataSetChanged; the row
 * set by setSelectedPosition is shown as chosen.
 */
public class MapAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final List<MapSelectAdressInfo> mList;
    /**
     * -1 means no row is selected; any index outside the list has the same effect.
     */
    private int mSelectedPosition = -1;

    public MapAdapter(Context context, List<MapSelectAdressInfo> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    /**
     * Only stores the index. Rows change on their next getView, so call notifyDataSetChanged to
     * redraw them.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public MapSelectAdressInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder, so view lookups happen only on the first
        // inflate.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.map_adapter_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.map_adapter_item_name);
            holder.address = (TextView) convertView.findViewById(R.id.map_adapter_item_address);
            holder.check = convertView.findViewById(R.id.map_adapter_item_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MapSelectAdressInfo info = getItem(position);
        holder.name.setText(info.mName);
        holder.address.setText(info.mAdress);
        boolean selected = position == mSelectedPosition;
        // INVISIBLE keeps the mark's space, so the text does not shift when the choice changes.
        // setSelected also lets state-based backgrounds show the choice.
        holder.check.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        convertView.setSelected(selected);
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView address;
        View check;
    }
}
