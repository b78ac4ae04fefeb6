/*
 * Supplies a ListView with a hidden header label and a hidden footer label as the wrapped view.
 * onRefreshing shows one of the two labels, and the edge tests compare the list's first or last
 * child with its padding.
 */
package com.pelroren.busjie.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉/上拉刷新的ListView。列表的第一行是下拉刷新的提示（列表头），最后一行是上拉加载的提示
 * （列表尾），刷新时才显示；所以数据的第一项在列表位置1。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    /**
     * Assigned in createRefreshableView, which runs inside the super constructor; a field
     * initializer here would run afterwards and reset the labels.
     */
    private TextView mHeaderLabel;
    private TextView mFooterLabel;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        mHeaderLabel = newLabel(context, "正在刷新...");
        mFooterLabel = newLabel(context, "正在加载...");
        // The labels are not selectable, so they take no clicks, but they still count in the
        // list's positions and in getCount.
        listView.addHeaderView(mHeaderLabel, null, false);
        listView.addFooterView(mFooterLabel, null, false);
        return listView;
    }

    private static TextView newLabel(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels, for example 24 px at density 2.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(0, pad, 0, pad);
        label.setVisibility(View.GONE);
        return label;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        // An empty list counts as being at the edge, so a pull works with no rows.
        if (list.getChildCount() == 0) {
            return true;
        }
        // Position 0 is the header row, and its top must not sit above the top padding, meaning
        // the list is not scrolled at all.
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        int count = list.getChildCount();
        if (count == 0) {
            return true;
        }
        // getCount includes the header and footer, so this needs the footer row visible with its
        // bottom inside the bottom padding.
        return list.getLastVisiblePosition() >= list.getCount() - 1
                && list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    @Override
    protected void onRefreshing(boolean fromStart, boolean refreshing) {
        (fromStart ? mHeaderLabel : mFooterLabel).setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }
}
