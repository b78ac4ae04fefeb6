/*
 * Base for the app's screens. onCreate gives each subclass the application object, a progress
 * dialog and a main-thread handler, and registers the activity with the application until
 * onDestroy removes it. startFragment opens a host activity carrying the fragment's class name,
 * and subclasses supply the toolbar and how titles are shown.
 */
package com.pelroren.busjie.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.pelroren.busjie.MyApplication;
import com.pelroren.busjie.fragment.BaseFragment;

/**
 * 所有界面的基类：等待框、主线程 handler，以及在宿主界面中打开 fragment。
 */
public abstract class BaseActivity extends AppCompatActivity {
    public MyApplication app;
    public ProgressDialog dialog;
    public Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplication) getApplication();
        dialog = new ProgressDialog(this);
        handler = new Handler();
        app.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so the dialog does not outlive its window.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        app.removeActivity(this);
        super.onDestroy();
    }

    public void showDialog(String msg) {
        dialog.setMessage(msg);
        dialog.show();
    }

    public abstract Toolbar getToobar();

    public abstract void setTitle(String title);

    /**
     * 在宿主界面 host 中打开 fragment，宿主按 BaseFragment.NAME 中的类名加载它。
     */
    public void startFragment(Class host, Class fragment) {
        startFragment(host, fragment, new Intent());
    }

    /**
     * The caller's intent keeps its own extras; only the fragment name and the target class are
     * added.
     */
    public void startFragment(Class host, Class fragment, Intent intent) {
        intent.putExtra(BaseFragment.NAME, fragment.getName());
        intent.setClass(this, host);
        startActivity(intent);
    }
}
