/*
 * Password login screen: it reads the phone and password fields and posts them, with the device
 * model, as JSON to the login endpoint. On a zero reply it stores the phone and the returned user
 * id through UserUtil, then closes. initView wires the buttons to onClick, which routes to
 * registration, to userlogin, or to the SMS-code login screen. After success, the next screen
 * depends on the LAST_ACTIVITY extra of the intent that opened this one.
 */
package com.welvavia.yilanclient.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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

/**
 * 本页面为用户登录页面
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
  private static final String Tag = "LoginActivity";

  private Intent mIntent;                          // 新页面跳转中传送值
  private LoginActivity loginActivity = null;        
  private ImageView loginLogo; 
  private EditText loginaccount;              
  private EditText loginpassword;
  private String userPhone;                       // 存储用户登录页面输入的用户名
  private String password;                        // 存储用户登录页面输入的密码
  private Button loginBtn;                        // 用户登录按钮
  private Button register;                        // 用户注册按钮
  private TextView loginWithSmsCode;              // 短信验证登录
  private boolean isDisplayflag = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    loginActivity = this;
    findViewById();
    initView();
  }

  @Override
  protected void findViewById() {
    loginLogo = (ImageView) findViewById(R.id.logo);
    loginaccount = (EditText) findViewById(R.id.loginaccount);
    loginpassword = (EditText) findViewById(R.id.loginpassword);
    loginBtn = (Button) findViewById(R.id.login_do_login);
    register = (Button) findViewById(R.id.register);
    loginWithSmsCode = (TextView) findViewById(R.id.login_forget_password);
  }

  @Override
  protected void initView() {
    register.setOnClickListener(this);
    loginBtn.setOnClickListener(this);
    loginWithSmsCode.setOnClickListener(this);
    // The phone input type brings up a numeric keypad for the account field.
    loginaccount.setInputType(InputType.TYPE_CLASS_PHONE);
  }

  @Override
  public void onClick(View v) {
    // One listener serves all three buttons, told apart by view id.
    switch (v.getId()) {
    case R.id.register:
      mIntent = new Intent(this, RegisterNormalActivity.class);
      startActivity(mIntent);
      break;
    case R.id.login_do_login:
      userlogin();                      // 登录
      break;
    case R.id.login_forget_password:    // 免密码登录
      mIntent = new Intent(this, LoginWithSmsVerifyActivity.class);
      startActivity(mIntent);
      break;
    default:
      break;
    }
  }

  /**
   * 用户登录功能实现
   */
  private void userlogin() {
    // 获得用户名密码
    userPhone = loginaccount.getText().toString().trim();
    // 密码不去空格，与注册时发送的密码一致
    password = loginpassword.getText().toString();
    // 获取设备具体型号，最长保留49个字符
    String machineType = SystemUtil.getMachineType();
    // Keeps only the first 49 characters, e.g. a 60-character model string is cut to 49; null or
    // empty values pass through unchanged.
    if(!Strings.isNullOrEmpty(machineType) && machineType.length()>49){
    	machineType = machineType.substring(0, 49);
    }

    // 检查用户名密码是否非空
    if (userPhone.equals("")) {
      // The empty checks run on the trimmed phone but on the raw password, so a password of only
      // spaces is accepted.
      DisplayToast("用户名不能为空!");
      return;
    }
    if(password.equals("")){
      DisplayToast("密码不能为空!");
      return;
    }

    // 将登录信息打包为JSON
    JSONObject userInfoJsonObj = new JSONObject();
    try {
      userInfoJsonObj.put("phone", userPhone);
      userInfoJsonObj.put("passwd", password);
      // A null machineType makes put drop this key, so the body then has no machineType field.
      userInfoJsonObj.put("machineType", machineType);
      userInfoJsonObj.put("deviceId", "AndroidDeviceId");
    } catch (JSONException e) {
      // A failed put only prints the stack trace; the request still goes out with the keys already
      // added.
      e.printStackTrace();
    }

    // Android-Networking访问后台数据，此部分为POST发送JSON信息
    AndroidNetworking
    .post(Constants.SERVER_ADDRESS + "seckill/user/login")
    .addJSONObjectBody(userInfoJsonObj)
    .setTag(this)
    .setPriority(Priority.LOW)
    .build()
    .getAsObject(GeneralReply.class, new ParsedRequestListener<GeneralReply>() {
      // Code 0 means success; extraData carries the user id, which is saved as the login state
      // that screens like the order list check. Code 1 shows the server's own message; any other
      // code shows a fixed failure text.
      @Override
      public void onResponse(GeneralReply response) {
        // 登录成功，返回值0
        if (response.getCode() == 0) {
          // 存储手机号码
          UserUtil.savePhoneStr(userPhone);
          // 存储用户唯一ID
          UserUtil.saveIdStr(response.getExtraData());

          // 销毁自身
          LoginActivity.this.finish();
          
          // 若初始为购物车页面的登录，则登录后直接到达下单页面
          if (Constants.LAST_ACTIVITY_CART.equals(getIntent().getStringExtra(Constants.LAST_ACTIVITY))) {
            // equals is called on the constant, so a missing extra counts as not coming from the
            // cart and falls through to the home screen.
            mIntent = new Intent(LoginActivity.this, OrderActivity.class);
            startActivity(mIntent);
          } else {
            // 回到主界面
            mIntent = new Intent(LoginActivity.this, HomeActivity.class);
            startActivity(mIntent);
          }
        } else if (response.getCode() == 1) {
          Toast.makeText(LoginActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
        } else {
          // 返回其他值则账户和密码验证不通过
          Toast.makeText(LoginActivity.this, "登录失败，请检查手机号和密码", Toast.LENGTH_SHORT).show();
        }
      }
      
      @Override
      public void onError(ANError error) {
        // handle error
        Log.d(Constants.LOG_TAG, "checkLoginError : " + error.getErrorBody());
        // Network or parse failures only log the error body and show a toast; the fields keep
        // their input for a retry.
        Toast.makeText(LoginActivity.this, "登录失败，请连接网络", Toast.LENGTH_SHORT).show();
      }
    });
  }


  /**
   * 返回上一页面
   */
  public void btnLoginBack(View v) {
    this.finish();
  }
}
