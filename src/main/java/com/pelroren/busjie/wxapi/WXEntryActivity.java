/*
 * Adds nothing to WXCallbackActivity; all behaviour comes from that superclass.
 */
package com.pelroren.busjie.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity
{

}
