/*
 * Builds the body of a progress dialog in code, with no layout resource: a white LinearLayout
 * (horizontal by default) holding a ProgressBar and, when the Builder carries a message, a
 * TextView after it. The Builder travels in the fragment's node arguments under "builder", so it
 * must be there before the view is created.
 */
package com.pelroren.map.fragmentcontainer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 以{@link NodeFragment}实现的进度框
 *
 * Opened by {@link NodeFragment#startProgressDialogFragment}, which passes the {@link Builder}
 * under "builder"; closed by finishing the page.
 */
public class NodeProgressDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Builder builder = (Builder) getNodeFragmentArguments().get("builder");
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(new ProgressBar(context));
        // A null message leaves only the spinner.
        if (builder.mMessage != null) {
            TextView message = new TextView(context);
            message.setText(builder.mMessage);
            layout.addView(message);
        }
        return layout;
    }

    public static class Builder {
        /**
         * Package-private so onCreateView can read it directly; null until setMessage is called.
         */
        CharSequence mMessage;

        /**
         * Returns this so calls can be chained.
         */
        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }
    }
}
