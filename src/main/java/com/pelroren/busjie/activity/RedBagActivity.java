/*
 * Shows the sign-up red packet amount from the "redpacketmoney" extra as yuan with two decimals.
 * Its one button opens MainActivity and closes this screen. There is no toolbar: getToobar returns
 * null and setTitle ignores its argument.
 */
package com.pelroren.busjie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pelroren.busjie.R;

/**
 * 注册红包：LoginMainFragment 第一次保存资料、服务器给了红包时打开（随即关闭自己），intent 带 "redpacketmoney"（元）。
 * 点“进入首页”打开 MainActivity。
 */
public class RedBagActivity extends BaseActivity {
    TextView tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_red_bag);
        tv = (TextView) findViewById(R.id.tv);
        // A missing extra shows 0.00元, and a value of 5.5 shows as "5.50元".
        tv.setText(String.format("%.2f元", getIntent().getDoubleExtra("redpacketmoney", 0)));
        findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RedBagActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    @Override
    public Toolbar getToobar() {
        return null;
    }

    @Override
    public void setTitle(String title) {

    }
}
