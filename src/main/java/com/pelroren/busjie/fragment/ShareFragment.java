/*
 * Shows the share screen and, when its button is tapped, sends an ACTION_SEND plain-text intent
 * with the app name and the share text through a chooser, so the user picks the target app.
 */
package com.pelroren.busjie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelroren.busjie.R;

/**
 * 分享有奖：把推荐语交给系统的分享面板。
 */
public class ShareFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to container here, because the fragment manager adds the
        // returned view itself.
        View v = inflater.inflate(R.layout.f_share, container, false);
        v.findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        activity.setTitle("分享有奖");
        return v;
    }

    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
        // A chooser lists the targets on every share instead of reusing a remembered default app.
        startActivity(Intent.createChooser(intent, "分享到"));
    }
}
