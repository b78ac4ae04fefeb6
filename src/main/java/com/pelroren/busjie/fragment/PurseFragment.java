/*
 * Shows the wallet balance and routes three entries to other screens. onCreateView attaches one
 * shared listener to the three entries. onViewCreated then fetches the balance through the caching
 * data helper and shows moneysum with two decimals.
 */
package com.pelroren.busjie.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
import com.pelroren.busjie.activity.DetialActivity;
import com.pelroren.busjie.activity.DetialRedBagActivity;
import com.loopj.android.http.RequestParams;
import com.x.utils.xutils.data.XDataUtils;
import com.x.utils.xutils.data.XDataUtilsImpl;
import com.x.utils.xutils.string.XString;

import org.json.JSONObject;

/**
 * 我的钱包：零钱余额（mywallet.htm）。MenuFragment 在支付密码已设置时打开。
 */
public class PurseFragment extends BaseFragment {
    TextView tv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_purse, container, false);
        tv = (TextView) v.findViewById(R.id.tv);
        // tv_1 and tv_2 are matched by id, and any other id falls through to the red packet
        // screen, so any further view given this listener would open that screen too.
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.tv_1) {
                    activity.startFragment(DetialActivity.class, ChangFragment.class);
                } else if (view.getId() == R.id.tv_2) {
                    activity.startFragment(BackActivity.class, BankListFragment.class);
                } else {
                    activity.startFragment(DetialRedBagActivity.class, MyRedBagFragment.class);
                }
            }
        };
        for (int id : new int[]{R.id.tv_1, R.id.tv_2, R.id.tv_3}) {
            v.findViewById(id).setOnClickListener(open);
        }
        activity.setTitle("我的钱包");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getData();
    }

    private void getData() {
        XDataUtilsImpl dataUtils = new XDataUtils(activity);
        RequestParams params = app.getParams_2();
        // Both callbacks close the dialog. doNetErr does nothing else, so after a network failure
        // the balance keeps its layout text.
        activity.showDialog(getString(R.string.net_down));
        dataUtils.getData("https://api.transit-app.example/buslk/mywallet.htm", params, new XDataUtilsImpl.CallBack() {
            @Override
            public void doRes(String res) {
                activity.dialog.dismiss();
                JSONObject r = XString.getJSONObject(res);
                JSONObject data = XString.getJSONObject(r, "data");
                if (XString.getBoolean(r, "status")) {
                    // For example, a moneysum of 12.5 shows as '¥ 12.50'. String.format uses the
                    // default locale, so the decimal separator follows the device.
                    tv.setText(String.format("¥ %.2f", XString.getDouble(data, "moneysum")));
                } else {
                    app.toast(XString.getStr(data, "msg"));
                }
            }

            @Override
            public void doNetErr() {
                activity.dialog.dismiss();
            }
        });
    }
}
