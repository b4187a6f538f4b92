/*
 * Copies the fields of a server-made pre-order into a PayReq and hands it to the WeChat Open SDK
 * client created for the pre-order's app id. sendReq's result is not examined. order_id and
 * order_identity are volatile statics shared across threads; this code does not read or write
 * them.
 */
package com.welvavia.yilanclient.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welvavia.yilanclient.dto.order.WeixinPreOrder;

public class WxPayUtil {

    public static volatile String order_id;

    public static volatile String order_identity;

    public static void pay(Context context, WeixinPreOrder weixinPreOrder) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, weixinPreOrder.getAppId());
        PayReq request = new PayReq();
        request.appId = weixinPreOrder.getAppId();
        request.partnerId = weixinPreOrder.getPartnerId();
        request.prepayId= weixinPreOrder.getPrepayId();
        request.nonceStr= weixinPreOrder.getNonceStr();
        request.timeStamp= weixinPreOrder.getTimeStamp();
        request.packageValue = weixinPreOrder.getPackageName();
        request.sign= weixinPreOrder.getSign();
        api.sendReq(request);
    }
}
