/*
 * Shows the user's bank cards for picking one. Tapping a row posts that card on the EventBus tag
 * "selectBank" and closes the activity. The footer still leads through the password check (msg
 * "bankListSelect") to AddBankFrament. Unlike the plain list, loading is paged: page holds the
 * number of cards already loaded and is sent as the offset with pageSize. getData clears the list
 * only when page is 0 and otherwise appends. Pull-down refresh and a successful unbind reset page
 * to 0, and every successful load sets page to the list size. Row swiping is switched off, so the
 * trash button is not revealed by a swipe.
 */
package com.pelroren.busjie.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ListViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
import com.pelroren.busjie.utils.AppUtils;
import com.daimajia.swipe.SwipeLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.x.utils.xutils.data.XDataUtils;
import com.x.utils.xutils.data.XDataUtilsImpl;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.entity.MyEvent;
import com.x.utils.xutils.other.MD5;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.SwipeRefreshLayout;
import com.x.utils.xutils.view.ViewHolder;

import cz.msebera.android.httpclient.Header;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 选择银行,带解绑和绑定银行
 */
public class BankListSelectFragment extends BaseFragment {

    /**
     * Bound by ButterKnife in onCreateView.
     */
    @Bind(R.id.srl)
    SwipeRefreshLayout srl;
    @Bind(R.id.lv)
    ListViewCompat lv;

    /**
     * Created in initView and refreshed after each successful load.
     */
    BaseAdapter adapter;
    /**
     * Accumulates cards across pages; cleared only when a load starts from page 0.
     */
    List<JSONObject> list;
    /**
     * page is an item offset, not a page number: 0 means start over. For example, a first reply of
     * 10 cards sets it to 10, and a following reply of 4 appends and sets it to 14. pageSize stays
     * 10.
     */
    int page,pageSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Drops the stored card-list response so the first load comes from the server.
        new XDataUtils(app).deleteData("https://app.coachapp.example/api/bankcardlst.htm", 0);//删除缓存
    }

    //收到支付密码后验证
    @Subscriber(tag = "checkPass") void checkPassEvent(MyEvent e) {
        // Acts only on password events meant for this screen; the tag matches the msg extra sent
        // from the footer.
        if (TextUtils.equals(e.getTag(), "bankListSelect")) {
            checkPass(e.getData());
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_list, null);
        ButterKnife.bind(this, v);
        String title = activity.getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title))
            activity.setTitle("选择银行卡");
        else
            activity.setTitle(title);
        // Set here, before onResume's first getData, so the first request starts at offset 0 with
        // 10 items.
        page=0;
        pageSize=10;
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        getData();
        super.onResume();
    }


    private void initView() {
        srl.setColor(R.color.green, R.color.green_p, R.color.green, R.color.green_p);
        srl.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Sends the current offset, so the reply is appended after the cards already
                // shown.
                getData();
            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page makes getData clear the list instead of appending to it.
                page=0;
                new XDataUtils(app).deleteData("https://app.coachapp.example/api/bankcardlst.htm", 0);//删除缓存
                getData();
            }
        });
        // Created before the first onResume calls getData.
        list = new LinkedList<>();
        View v = activity.getLayoutInflater().inflate(R.layout.t_list, null);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("msg", "bankListSelect");
                activity.startFragment(BackActivity.class, CheckPassFragment.class, intent);
            }
        });
        lv.addFooterView(v);
        // The footer is added before the adapter, so footer positions never reach this adapter.
        lv.setAdapter(adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Final because nothing here is captured later; the click handlers read the
                // current card through the holder index or the trash tag.
                final JSONObject json = list.get(position);
                ViewHolder h;
                if (convertView == null) {
                    convertView = activity.getLayoutInflater().inflate(R.layout.i_banklist, null);
                    h = new ViewHolder(convertView);
                    convertView.setTag(h);
                    h.setTag(R.id.iv, R.id.tv, R.id.tv_1, R.id.trash,R.id.swipe);
                    // Swiping is disabled, so the PullOut mode set on each bind does not reveal
                    // the trash button by gesture.
                    h.<SwipeLayout>getTag(R.id.swipe).setSwipeEnabled(false);
                    h.<ImageView>getTag(R.id.trash).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog((JSONObject) v.getTag());
                        }
                    });
                    // Captures the holder, whose index is updated on every bind, so a recycled row
                    // selects the card it currently shows and not the one it was inflated for.
                    final ViewHolder itemHolder = h;
                    h.getView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //选中银行
                            EventBus.getDefault().post(list.get(itemHolder.getIndex()),"selectBank");
                            // Closes the picker right after posting the chosen card on
                            // "selectBank".
                            activity.finish();
                        }
                    });
                } else
                    h = (ViewHolder) convertView.getTag();
                //删除按钮携带当前条目数据
                h.<ImageView>getTag(R.id.trash).setTag(json);
                // Keeps the holder's index in step with the bound position for the row click
                // above.
                h.setIndex(position);
                //设置呼出方式为PullOut
                h.<SwipeLayout>getTag(R.id.swipe).setShowMode(SwipeLayout.ShowMode.PullOut);
                h.<SwipeLayout>getTag(R.id.swipe).getSurfaceView().setEnabled(true);
                h.<ImageView>getTag(R.id.iv).setImageResource(AppUtils.getBankIcon(XString.getStr(json, "bank")));
                h.<TextView>getTag(R.id.tv).setText(XString.getStr(json, "bank"));
                h.<TextView>getTag(R.id.tv_1).setText(XString.getStr(json, "account"));
                return convertView;
            }
        });
    }

    private void confirmDialog(final JSONObject json) {
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setMessage("解绑银行卡？");
        b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // "bid" identifies the card to unbind.
                deleteBank(XString.getStr(json, "bid"));
            }
        });
        b.setNegativeButton("取消", null);
        b.create().show();
    }

    /**
     * Posts the card id to the edit endpoint. On any reply it drops the cache and reloads from
     * offset 0, so the removed card disappears and the remaining pages are fetched again.
     */
    private void deleteBank(String bid) {
        final XDataUtilsImpl dataUtils = new XDataUtils(app);
        RequestParams params = app.getParams_2();
        params.put("bid", bid);
        activity.showDialog(getString(R.string.net_up));
        dataUtils.getData("https://app.coachapp.example/api/editbankcard.htm", params, new XDataUtilsImpl.CallBack() {
            @Override
            public void doRes(String res) {
                activity.dialog.dismiss();
                dataUtils.deleteData("https://app.coachapp.example/api/bankcardlst.htm", 0);//删除缓存
                // Without this reset the reload would append to the stale list and keep the
                // removed card.
                page = 0;
                getData();
            }

            @Override
            public void doNetErr() {
                activity.dialog.dismiss();
            }
        }, false);
    }

    /**
     * Requests pageSize cards starting at offset page, with a progress dialog. Both swipe
     * indicators are stopped because refresh, load-more and onResume all end here.
     */
    private void getData() {
        XDataUtilsImpl dataUtils = new XDataUtils(app);
        RequestParams params = activity.app.getParams_2();
        params.put("page",page);
        params.put("pagesize",pageSize);
        activity.showDialog(getString(R.string.net_down));
        // The current page value is also passed as the final argument to getData.
        dataUtils.getData("https://app.coachapp.example/api/bankcardlst.htm", params, new XDataUtilsImpl.CallBack() {
            @Override
            public void doRes(String res) {
                activity.dialog.dismiss();
                srl.setRefreshing(false);
                srl.setLoading(false);
                JSONObject r = XString.getJSONObject(res);
                JSONObject data = XString.getJSONObject(r, "data");
                // On a false status, list and page are left unchanged, and the server's message is
                // toasted.
                if (XString.getBoolean(r, "status")) {
                    //解析数据更新界面
                    if (page == 0)
                        list.clear();
                    JSONArray array = XString.getJSONArray(data, "walletlst");
                    int size = array.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject object = XString.getJSONObject(array, i);
                        list.add(object);
                    }
                    // Advances the offset to the number of cards now held. An empty reply leaves
                    // it unchanged, so the next load asks for the same offset.
                    page=list.size();
                    //更新界面
                    adapter.notifyDataSetChanged();
                } else
                    app.toast(XString.getStr(data, "msg"));
            }

            @Override
            public void doNetErr() {
                activity.dialog.dismiss();
                srl.setRefreshing(false);
                srl.setLoading(false);
            }
        },page);

    }

    /**
     * Sends the MD5 of the password's default-charset bytes to the verification endpoint. onStart
     * shows the dialog, and failure toasts the generic network error.
     */
    private void checkPass(final String pass) {
        final AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("pwd", MD5.getMessageDigest(pass.getBytes()));
        client.post(app, "https://app.coachapp.example/api/verificationpwd.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                activity.showDialog(getString(R.string.net_up));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                activity.dialog.dismiss();
                app.toast(app.getString(R.string.net_err));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                activity.dialog.dismiss();
                JSONObject r = XString.getJSONObject(responseString);
                JSONObject data = XString.getJSONObject(r, "data");
                if (XString.getBoolean(r, "status")) {
                    // Verified; opens the add-card screen, and onResume reloads the list on
                    // return.
                    activity.startFragment(BackActivity.class, AddBankFrament.class);
                } else
                    app.toast(XString.getStr(data, "msg"));
            }
        });
    }

}
