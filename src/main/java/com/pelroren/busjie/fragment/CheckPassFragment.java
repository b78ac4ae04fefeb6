/*
 * Collects a payment password and passes it on through EventBus under the "checkPass" tag instead
 * of checking it here. The opener's "msg" extra goes back in the event so the receiver knows the
 * reply is for its request.
 */
package com.pelroren.busjie.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelroren.busjie.R;
import com.x.utils.xutils.entity.MyEvent;

import org.simple.eventbus.EventBus;

/**
 * 输入支付密码。打开它的界面在 intent 的 "msg" 中写上自己的名字，确认后以 "checkPass" 发出
 * MyEvent(msg, 密码)，由那个界面去校验（verificationpwd.htm），本界面随即关闭。
 */
public class CheckPassFragment extends BaseFragment {
    EditText et;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_check_pass, container, false);
        et = (EditText) v.findViewById(R.id.et);
        v.findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPass();
            }
        });
        activity.setTitle("输入支付密码");
        return v;
    }

    private void checkPass() {
        String password = et.getText().toString();
        // An empty field shows an inline error, posts nothing and leaves the screen open.
        if (TextUtils.isEmpty(password)) {
            et.setError("请输入支付密码");
            return;
        }
        // A missing "msg" extra gives null, which is posted unchanged.
        String msg = activity.getIntent().getStringExtra("msg");
        EventBus.getDefault().post(new MyEvent(msg, password), "checkPass");
        // Finishes as soon as the event is posted, so the event's receiver must handle the
        // verification result.
        activity.finish();
    }
}
