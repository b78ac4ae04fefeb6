/*
 * Builds the alert's view in code from the Builder found under "builder" in the page arguments.
 * The layout is a white vertical column: a title and a message, each added only when set, and then
 * a row of buttons. The negative button goes before the positive one, and the two share the row's
 * width equally. addButton leaves out any button whose text is null. Its click closes the page
 * first and then calls the listener, if there is one.
 */
package com.pelroren.map.fragmentcontainer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 以{@link NodeFragment}实现的提示框
 *
 * Opened by {@link NodeFragment#startAlertDialogFragment}, which passes the {@link Builder} under
 * "builder". A button closes the page, then calls its listener.
 */
public class NodeAlertDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The argument must be a Builder. Without it, the cast or the field reads below throw.
        Builder builder = (Builder) getNodeFragmentArguments().get("builder");
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        if (builder.mTitle != null) {
            TextView title = new TextView(context);
            title.setText(builder.mTitle);
            layout.addView(title);
        }
        if (builder.mMessage != null) {
            TextView message = new TextView(context);
            message.setText(builder.mMessage);
            layout.addView(message);
        }
        // A new LinearLayout is horizontal by default, so the buttons sit side by side.
        LinearLayout buttons = new LinearLayout(context);
        // The negative button is added first, so it sits on the left.
        addButton(buttons, builder.mNegativeText, builder.mNegativeListener);
        addButton(buttons, builder.mPositiveText, builder.mPositiveListener);
        layout.addView(buttons);
        return layout;
    }

    private void addButton(LinearLayout buttons, CharSequence text, final View.OnClickListener listener) {
        // Text decides whether a button exists, so a listener set with null text never runs.
        if (text == null) {
            return;
        }
        Button button = new Button(buttons.getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is closed before the listener runs, so a listener that opens another
                // page puts it on top of the page below.
                finishFragment();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // Width 0 with weight 1 splits the row equally: with two buttons each takes half, and a
        // single button fills the row.
        buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * The fields are package-private so the fragment in this package reads them directly. Each
     * setter overwrites earlier values and returns the builder for chaining.
     */
    public static class Builder {
        CharSequence mTitle;
        CharSequence mMessage;
        CharSequence mPositiveText;
        View.OnClickListener mPositiveListener;
        CharSequence mNegativeText;
        View.OnClickListener mNegativeListener;

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        /**
         * A second call replaces both the text and the listener; passing null text removes the
         * button.
         */
        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }
    }
}
