/*
 * Holds argument keys and a log tag for voice search, plus a helper that logs long strings in
 * pieces.
 */
package com.pelroren.map.voice;

import android.text.TextUtils;
import android.util.Log;

public class VoiceEnv {

	/**
	 * 句柄是否在声音处理
	 */
	public static final String ARG_IN_VOICE_PROCESS = "voice_process";
	public static final String ARG_IN_VOICE_SPEEKING_ALAYS = "voice_speaking_always";

	public static final String ARG_VOICE_KEYWORD = "voice_keyword";

	public static final boolean DEBUG = false;
	public static final String TAG = "VoiceSearchManager";

	public static void logBigStr(String tag, String bigStr) {

		if (TextUtils.isEmpty(bigStr)) {
			Log.i(tag, "Big String is Empty!");
		} else {
			// Pieces are 2048 characters; for a length of 5000 the loop logs 0–2048 and 2048–4096,
			// then the tail 4096–5000.
			int max = 2 * 1024;
			int pos = 0;
			for (pos = 0; pos < bigStr.length() - max + 1; pos += max) {
				String str = bigStr.substring(pos, pos + max);
				Log.i(tag, "Big String:" + str);
			}
			// With an exact multiple such as 4096, pos ends equal to the length and no empty tail
			// is logged.
			if (pos < bigStr.length()) {
				String str = bigStr.substring(pos);
				Log.i(tag, "Big String:" + str);
			}
		}
	}
}
