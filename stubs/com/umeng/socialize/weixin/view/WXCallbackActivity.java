// Stand-in for the Umeng social SDK (com.umeng.socialize), not served by the registries here; the WeChat sign-in/share service is not rebuilt.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * Base of the WeChat callback screen; a plain Activity, as no social service stands behind it.
 */
public class WXCallbackActivity extends Activity {
}
