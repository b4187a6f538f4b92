/*
 * Logs in with a one-time SMS code instead of a password. btnGetDynamicCode asks the server to
 * text a code to the entered phone and, on success, runs a 60-second countdown on its button.
 * userloginWithDynamicCode then posts the phone and the entered code to the SMS login endpoint. On
 * success it stores the phone and user id the same way the password login does. isWaitingSmsCode
 * blocks repeat code requests from the moment one is sent until the countdown ends or the request
 * fails, and onDestroy cancels any running countdown.
 */
package com.welvavia.yilanclient.ui.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.common.base.Strings;
import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.consts.Constants;
import com.welvavia.yilanclient.dto.common.GeneralReply;
import com.welvavia.yilanclient.ui.base.BaseActivity;
import com.welvavia.yilanclient.ui.home.HomeActivity;
import com.welvavia.yilanclient.ui.order.OrderActivity;
import com.welvavia.yilanclient.utils.SystemUtil;
import com.welvavia.yilanclient.utils.UserUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginWithSmsVerifyActivity extends BaseActivity implements View.OnClickListener {
  private Intent mIntent;                          // 新页面跳转中传送值
  private EditText loginaccount;              
  private EditText loginSmsCode;
  private String userPhone;                       // 存储用户登录页面输入的用户名
  private String smsCode;                         // 存储用户登录页面输入的短信验证码
  private Button loginBtn;                        // 用户登录按钮
  private Button mGetDynamicCodeBtn;              // 获取短信验证码
  /**
   * Created only after a successful code request; null until then.
   */
  private CountDownTimer timer = null;
  /**
   * True from the start of a code request until it fails or the countdown finishes;
   * btnGetDynamicCode checks it first to drop extra taps.
   */
  private volatile boolean isWaitingSmsCode = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login_sms_verify);
    findViewById();
    initView();
  }

  @Override
  protected void findViewById() {
    loginaccount = (EditText) findViewById(R.id.login_sms_verify_phone);
    loginSmsCode = (EditText) findViewById(R.id.login_sms_verify_code);
    loginBtn = (Button) findViewById(R.id.login_sms_verify_do_login);
    mGetDynamicCodeBtn = (Button) findViewById(R.id.login_sms_verify_get_code);
  }

  @Override
  protected void initView() {
    loginBtn.setOnClickListener(this);
    mGetDynamicCodeBtn.setOnClickListener(this);
    loginaccount.setInputType(InputType.TYPE_CLASS_PHONE);
    // The phone input type also gives the code field a numeric keypad.
    loginSmsCode.setInputType(InputType.TYPE_CLASS_PHONE);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.login_sms_verify_do_login:
      userloginWithDynamicCode();                      // 验证码登录
      break;
    case R.id.login_sms_verify_get_code:
      btnGetDynamicCode();                      // 获取验证码
      break;
    default:
      break;
    }
  }
  
  /**
   * 函数功能：发送手机验证码
   */
  private void btnGetDynamicCode() {
    // 避免重复发送 - 若发送中，则直接退出函数
    if (isWaitingSmsCode) {
      return;
    } else {
      // The flag is set before any check, so a second tap while a request is in flight returns at
      // once.
      isWaitingSmsCode = true;
    }
    // 获取短信
    String tmpPhoneString = loginaccount.getText().toString();
    // Every early exit or failure must clear the flag, or the get-code button would ignore taps
    // until the screen is recreated.
    if (Strings.isNullOrEmpty(tmpPhoneString)) {
      isWaitingSmsCode = false;
      Toast.makeText(LoginWithSmsVerifyActivity.this, "请输入你的手机号码", Toast.LENGTH_SHORT).show();
      return;
    }
    // Unlike in the login call, the phone is not trimmed here, but it is URL-encoded so characters
    // such as '+' survive in the query string.
    AndroidNetworking
    .get(Constants.SERVER_ADDRESS + "seckill/sms/sendsmsdynamiccode"
                                   + "?imagecode=" + 1527 + "&phoneNum=" + Uri.encode(tmpPhoneString))
    .setTag(this)
    .setPriority(Priority.LOW)
    .build()
    .getAsObject(GeneralReply.class, new ParsedRequestListener<GeneralReply>() {
      @Override
      public void onResponse(GeneralReply response) {
        // 返回值0，说明获取成功
        if (response.getCode() == 0) {
          isWaitingSmsCode = true;
          // Counts down 60000 ms in 1000 ms ticks. The label shows whole seconds by integer
          // division, e.g. 42700 ms remaining reads 42.
          timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
              // The button is disabled on every tick and re-enabled only in onFinish.
              mGetDynamicCodeBtn.setEnabled(false);
              mGetDynamicCodeBtn.setText("已发送(" + millisUntilFinished / 1000 + ")");
            }
            @Override
            public void onFinish() {
              mGetDynamicCodeBtn.setEnabled(true);
              mGetDynamicCodeBtn.setText("重新获取验证码");
              // The flag is cleared only here, so a new code can be requested only after the full
              // minute.
              isWaitingSmsCode = false;
            }
          };
          timer.start();
        } else {
          // A nonzero code shows the server's message and allows an immediate retry.
          isWaitingSmsCode = false;
          Toast.makeText(LoginWithSmsVerifyActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onError(ANError error) {
        // handle error
        Log.d(Constants.LOG_TAG, "sendSmsCheckCodeError : " + error.getErrorBody());
        isWaitingSmsCode = false;
        Toast.makeText(LoginWithSmsVerifyActivity.this, "获取验证码失败，请连接网络", Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * 用户登录功能实现
   */
  private void userloginWithDynamicCode() {
    // 获得用户名密码
    userPhone = loginaccount.getText().toString().trim();
    // Both fields are trimmed, so input of only spaces counts as empty.
    smsCode = loginSmsCode.getText().toString().trim();
    // 获取设备具体型号，最长保留49个字符
    String machineType = SystemUtil.getMachineType();
    // Same 49-character cap on the model string as in the password login.
    if(!Strings.isNullOrEmpty(machineType) && machineType.length()>49){
    	machineType = machineType.substring(0, 49);
    }

    // 检查用户名密码是否非空
    if (userPhone.equals("")) {
      DisplayToast("用户名不能为空!"); 
      return;
    }
    if(smsCode.equals("")){
      DisplayToast("请输入收到的短信验证码!"); 
      return;
    }

    // 将登录信息打包为JSON
    JSONObject userInfoJsonObj = new JSONObject();
    try {
      userInfoJsonObj.put("phone", userPhone);
      // The SMS code travels in the passwd field, the same key the password login uses for the
      // password.
      userInfoJsonObj.put("passwd", smsCode);
      userInfoJsonObj.put("machineType", machineType);
      userInfoJsonObj.put("deviceId", "AndroidDeviceId");
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Android-Networking访问后台数据，此部分为POST发送JSON信息
    AndroidNetworking
    .post(Constants.SERVER_ADDRESS + "seckill/user/loginwithsmscode")
    .addJSONObjectBody(userInfoJsonObj)
    .setTag(this)
    .setPriority(Priority.LOW)
    .build()
    .getAsObject(GeneralReply.class, new ParsedRequestListener<GeneralReply>() {
      // Same reply handling as the password login: code 0 saves the phone and id, then leaves.
      // Code 1 shows the server's message, and other codes show a fixed text.
      @Override
      public void onResponse(GeneralReply response) {
        // 返回值0，说明登录成功
        if (response.getCode() == 0) {
          // 存储手机号码
          UserUtil.savePhoneStr(userPhone);
          // 存储用户唯一ID
          UserUtil.saveIdStr(response.getExtraData());

          // 销毁自身
          LoginWithSmsVerifyActivity.this.finish();
          
          // 若初始为购物车页面的登录，则登录后直接到达下单页面
          if (Constants.LAST_ACTIVITY_CART.equals(getIntent().getStringExtra(Constants.LAST_ACTIVITY))) {
            // A missing LAST_ACTIVITY extra compares unequal to the constant and falls through to
            // the home screen.
            mIntent = new Intent(LoginWithSmsVerifyActivity.this, OrderActivity.class);
            startActivity(mIntent);
          } else {
            // 回到主界面
            mIntent = new Intent(LoginWithSmsVerifyActivity.this, HomeActivity.class);
            startActivity(mIntent);
          }
        } else if (response.getCode() == 1) {
          Toast.makeText(LoginWithSmsVerifyActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
        } else {
          // 返回其他值则账户和验证码验证不通过
          Toast.makeText(LoginWithSmsVerifyActivity.this, "登录失败，忘记密码也可联系客服", Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onError(ANError error) {
        // handle error
        Log.d(Constants.LOG_TAG, "checkLoginError : " + error.getErrorBody());
        Toast.makeText(LoginWithSmsVerifyActivity.this, "登录失败，请连接网络", Toast.LENGTH_SHORT).show();
      }
    });
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // 离开页面时取消倒计时
    if (timer != null) {
      // Cancelling stops further onTick and onFinish calls from touching the button after the
      // screen is gone.
      timer.cancel();
    }
  }

  /**
   * 返回上一页面
   */
  public void btnLoginBack(View v) {
    this.finish();
  }
}
