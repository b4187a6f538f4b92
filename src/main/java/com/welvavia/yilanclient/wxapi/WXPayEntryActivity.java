/*
 * Receives the WeChat Pay result that the WeChat SDK sends back to the app and turns it into
 * navigation. The SDK handle is created in onCreate and reused in onNewIntent, so each delivered
 * intent is parsed and dispatched to onResp on this activity. On success or cancel the order
 * detail screen opens for the order held in WxPayUtil, and on cancel the server is also told to
 * mark that order as payment failed. Any other result code shows an error toast, and every pay
 * result finishes this activity.
 */
package com.welvavia.yilanclient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welvavia.yilanclient.consts.Constants;
import com.welvavia.yilanclient.dto.common.GeneralReply;
import com.welvavia.yilanclient.model.ShopcartHelper;
import com.welvavia.yilanclient.ui.order.OrderDetailActivity;
import com.welvavia.yilanclient.utils.UserUtil;
import com.welvavia.yilanclient.utils.WxPayUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	
	/**
	 * Set in onCreate; onNewIntent depends on it, since a new intent only reaches an instance that
	 * was already created.
	 */
	private IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see this result rather than the
		// first one.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		
		Log.d("welvaVia", "onPayFinish, errCode = " + resp.errCode+",errStr="+resp.errStr);

		// 5: 微信支付结果
		if (resp.getType() == 5) {
			
			// Zero is the SDK success code and -2 is a user cancel; any other code, such as -1,
			// falls to the last branch.
			if(resp.errCode == 0 ){
				//支付成功
				//清空购物车
				ShopcartHelper.clearShopcart();
				
				Intent intent = new Intent(WXPayEntryActivity.this,OrderDetailActivity.class);
				// The order identity is read from static state in WxPayUtil rather than from the
				// response, so it must still hold the paid order when this callback runs.
				intent.putExtra(Constants.ORDER_DETAIL_ACTIVITY_ORDER_IDENTITY,WxPayUtil.order_identity);
				intent.putExtra(Constants.ORDER_DETAIL_ACTIVITY_ORDER_COMEFROM,Constants.ORDER_DETAIL_ACTIVITY_ORDER_COMEFROM_PAYDOWN);
				startActivity(intent);
				finish();
				
			}else if(resp.errCode == -2 ){
				//取消支付
				//清空购物车
				ShopcartHelper.clearShopcart();
				Toast.makeText(WXPayEntryActivity.this,"您已取消付款!",Toast.LENGTH_SHORT).show();
				//通知服务器将订单状态从已创建置为支付失败
				AndroidNetworking.get(Constants.SERVER_ADDRESS+"seckill/order/updatestatusfromcreatedtopayfailed?uuid="+UserUtil.getIdStr()+"&orderIdentity="+WxPayUtil.order_identity+"&orderId="+WxPayUtil.order_id)
						.setTag(WXPayEntryActivity.this)
						.setPriority(Priority.LOW)
						.build()
						.getAsObject(GeneralReply.class,new ParsedRequestListener<GeneralReply>() {
							// Both callbacks are empty, so the status update's outcome changes
							// nothing on screen.
							@Override
							public void onResponse(GeneralReply response) {
							}
							@Override
							public void onError(ANError anError) {
							}
						});
				
				// Navigation does not wait for the asynchronous low-priority status request above.
				Intent intent = new Intent(WXPayEntryActivity.this,OrderDetailActivity.class);
				intent.putExtra(Constants.ORDER_DETAIL_ACTIVITY_ORDER_IDENTITY,WxPayUtil.order_identity);
				intent.putExtra(Constants.ORDER_DETAIL_ACTIVITY_ORDER_COMEFROM,Constants.ORDER_DETAIL_ACTIVITY_ORDER_COMEFROM_PAYDOWN);
				startActivity(intent);
				finish();
				
			}else{
				Toast.makeText(WXPayEntryActivity.this,"参数错误",Toast.LENGTH_SHORT).show();
				finish();
			}

		}
	}
    
    /**
     * Requests from WeChat are ignored; only responses are handled here.
     */
    @Override
	public void onReq(BaseReq req) {
		
	}
	
}
