/*
 * Creates a WeChat API object for each broadcast this receiver gets and registers the app id from
 * Constants with it.
 */
package com.welvavia.yilanclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welvavia.yilanclient.consts.Constants;

/**
 * 注册微信 API
 */
public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// No app id is given here; the id is supplied by registerApp on the next line.
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(Constants.APP_ID);
	}
}
