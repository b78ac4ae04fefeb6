/*
 * Limits an EditText to a weighted length in which non-ASCII letters count as two units. On each
 * change it deletes characters before the cursor until the text fits, shows a throttled tip, and
 * reports the final text through the callback. The watcher detaches itself while editing so that
 * its own deletions do not re-enter afterTextChanged.
 */
package com.pelroren.common.utils;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 最大字符限制
 */

public class MaxTextWatcher implements TextWatcher {
    Activity mActivity;
    EditText mEditText;
    MaxCharCallBack mMaxCharCallBack;
    int mMaxCharCount;
    // 提示弹出的最小时间间隔
    private static final int SHOW_TIP_INTERVAL = 2500;
    // 上次弹出提示的时间，控制提醒不要间隔太快弹出
    long mInitTime = 0;
    private final String mMaxTip;
    private int mEditStart;
    private int mEditEnd;

    public MaxTextWatcher(EditText editText, int maxEnglishChar, MaxCharCallBack callback) {
        mMaxCharCount = maxEnglishChar;
        // For example, a limit of 20 gives "20 English characters or 10 Chinese characters".
        mMaxTip = "最多能输入" + maxEnglishChar + "个英文字符或" + (maxEnglishChar / 2) + "个中文字符";
        mEditText = editText;
        mMaxCharCallBack = callback;
        // Starting the timer at construction means no tip appears during the first 2500 ms.
        mInitTime = System.currentTimeMillis() ;
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        mEditStart = mEditText.getSelectionStart();
        mEditEnd = mEditText.getSelectionEnd();
        mEditText.removeTextChangedListener(this);
        // The tip is shown at most once every 2500 ms, while trimming below still happens on every
        // overflow.
        if (mMaxCharCallBack != null && calculateLength(s.toString()) > mMaxCharCount && System.currentTimeMillis() - mInitTime > SHOW_TIP_INTERVAL) {
            mMaxCharCallBack.showMaxTip(mMaxTip);
            mInitTime = System.currentTimeMillis() ;
        }
        // 超出长度时删除光标前的字符
        while (calculateLength(s.toString()) > mMaxCharCount) {
            if (mEditStart <= 0) {
                // Cursor at the start or absent: trim from the end of the text instead.
                s.delete(s.length() - 1, s.length());
                continue;
            }
            // Removes the character just before the cursor along with any selected span. For
            // example, with "abcd" and the cursor at 4, delete(3,4) removes 'd' and the cursor
            // moves to 3.
            s.delete(mEditStart - 1, mEditEnd);
            mEditStart--;
            mEditEnd--;
        }
        // Clamps a selection start of -1, which means no selection, to 0.
        mEditText.setSelection(Math.max(mEditStart, 0));

        if (mMaxCharCallBack != null) {
            mMaxCharCallBack.afterChangeText(mEditText.getText().toString());
        }
        mEditText.addTextChangedListener(this);
    }

    /**
     * For example, "ab中" counts as 1 + 1 + 2 = 4.
     */
    private long calculateLength(CharSequence c) {
        int len = 0;
        for (int i = 0; i < c.length(); i++) {
            if (ChineseEnglish.isChineseChar(c.charAt(i))) {
                len += 2;
            } else
                len++;
        }
        return len;
    }

    public static class ChineseEnglish {

        /**
         * Returns true only for characters that Character.isLetter accepts and that are not ASCII
         * letters. Digits, spaces and punctuation return false.
         */
        public static boolean isChineseChar(char c) {
            if (c >= 0 && c <= 9) {
                return false;
            }
            if (c >= 'a' && c <= 'z') {// 小写字母
                return false;
            }
            if (c >= 'A' && c <= 'z') {// 大写字母
                return false;
            }
            if (!Character.isLetter(c)) {// 非字母
                return false;
            }
            return true;

        }
    }

    /**
     * afterChangeText receives the text after trimming on every change, and showMaxTip receives
     * the prebuilt limit message.
     */
    public interface MaxCharCallBack {
        void afterChangeText(String etText);

        void showMaxTip(String maxContent);
    }

}
