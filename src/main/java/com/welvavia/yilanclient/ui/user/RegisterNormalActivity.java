/*
 * Signs a user up by phone number in two steps: request an SMS code, then post the phone,
 * password, code and a fresh random id to create the account. The isWaitingSmsCode flag blocks
 * repeat SMS requests from the moment of the tap until the request fails, the server rejects it,
 * or the 60-second countdown finishes. On a successful sign-up, the returned id and the phone are
 * stored through UserUtil, the home screen is opened and this screen is closed. The countdown
 * timer lives in a field so that onDestroy can cancel it.
 */
package com.welvavia.yilanclient.ui.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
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
import com.welvavia.yilanclient.utils.UserUtil;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterNormalActivity extends BaseActivity {

    // 获取验证码按钮
    private Button mButton;
    // 获取验证码倒计时
    private CountDownTimer timer;
    // 等待短信凭证
    private volatile boolean isWaitingSmsCode = false;
    // 手机号
    private EditText mPhoneNum;
    // 验证码
    private EditText mVerifyCode;
    // 第一次输入的密码
    private EditText mPassword;
    // 第二次输入的密码
    private EditText mPasswordRepeat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws
        // at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_normal);
        // This calls the class's own no-argument override, not the View lookup. It has to run
        // after setContentView, because before the layout is inflated every id lookup returns
        // null.
        findViewById();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void findViewById() {
        // 获取验证码按钮
        mButton = (Button) findViewById(R.id.user_register_get_sms_code);
        // 手机号
        mPhoneNum = (EditText) findViewById(R.id.register_phone_num);
        // 验证码
        mVerifyCode = (EditText) findViewById(R.id.register_verify_code);
        // 第一次输入的密码
        mPassword = (EditText) findViewById(R.id.register_password);
        // 第二次输入的密码
        mPasswordRepeat = (EditText) findViewById(R.id.register_password_repeat);
    }

    // 获取用户注册中的短信验证码
    public void btnUserRegisterGetSmsCode(final View v) {
        // 正在等待验证码
        if (isWaitingSmsCode) {
            // A tap while a request or countdown is pending does nothing, so at most one SMS
            // request is in flight at a time.
            return;
        }
        // 等待短信凭证
        isWaitingSmsCode = true;
        // 手机号
        String phoneNum = mPhoneNum.getText().toString();
        // 检查用户输入是否为空
        if (Strings.isNullOrEmpty(phoneNum)) {
            // The flag is cleared before returning so the user can tap again after typing a
            // number.
            isWaitingSmsCode = false;
            Toast.makeText(this, "请输入你的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // 图片验证码
        String imageCode = "1527";
        // 发送获取短信验证码请求
        AndroidNetworking.get(Constants.SERVER_ADDRESS + "seckill/sms/sendsmscheckcode" + "?imagecode=" + imageCode + "&phoneNum=" + Uri.encode(phoneNum))
                .setTag(this)
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(GeneralReply.class, new ParsedRequestListener<GeneralReply>() {
                    @Override
                    public void onResponse(GeneralReply generalReply) {
                        // 成功发送短信
                        if (generalReply.getCode() == 0) {
                            // The flag stays set while the countdown runs; onFinish clears it
                            // again.
                            isWaitingSmsCode = true;
                            // 开始倒计时
                            timer = new CountDownTimer(60000, 1000) {
                                // 每秒更新一次
                                public void onTick(long millisUntilFinished) {
                                    // 更新按钮状态
                                    mButton.setEnabled(false);
                                    // Integer division floors the remaining time, so 59000 ms
                                    // shows "已发送(59)" and 1500 ms shows "已发送(1)".
                                    mButton.setText("已发送(" + (millisUntilFinished / 1000) + ")");
                                }

                                public void onFinish() {
                                    mButton.setEnabled(true);
                                    mButton.setText("重新获取验证码");
                                    // The flag is cleared only here, once the button is enabled
                                    // again, so a new request can start just when the button is
                                    // usable.
                                    isWaitingSmsCode = false;
                                }
                            };
                            // The timer is kept in the field so onDestroy can stop it.
                            timer.start();
                        } else {
                            // On a rejection no countdown starts, so the flag is cleared at once
                            // and the user may retry immediately.
                            isWaitingSmsCode = false;
                            // 显示处理信息
                            Toast.makeText(RegisterNormalActivity.this, generalReply.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // 请求失败时记录出错信息
                    @Override
                    public void onError(ANError anError) {
                        // Failures are logged and shown, and a new code can be requested at once.
                        Log.d(Constants.LOG_TAG, "sendSmsCheckCodeError : " + anError.getErrorBody());
                        isWaitingSmsCode = false;
                        Toast.makeText(RegisterNormalActivity.this, "获取验证码失败，请连接网络", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 添加用户
    public void btnRegisterAddUser(final View view) {
        // 手机号
        final String phoneNum = mPhoneNum.getText().toString();
        // 检查用户输入是否为空
        if (Strings.isNullOrEmpty(phoneNum)) {
            // Checks run in order (phone, code, both passwords, match, length). The first one that
            // fails shows its toast and returns before any request is built.
            Toast.makeText(this, "请输入你的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // 验证码
        String verifyCode = mVerifyCode.getText().toString();
        if (Strings.isNullOrEmpty(verifyCode)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // 第一次输入的密码
        String passwd1 = mPassword.getText().toString();
        // 第二次输入的密码
        String passwd2 = mPasswordRepeat.getText().toString();
        // 密码不能为空
        if (Strings.isNullOrEmpty(passwd1) || Strings.isNullOrEmpty(passwd2)) {
            Toast.makeText(this, "请输入登录密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // 两次输入密码不相同
        if (!passwd1.equals(passwd2)) {
            // The comparison is exact, so a difference in case or a trailing space counts as a
            // mismatch.
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        // 密码位数小于2
        if (passwd1.length() < 2) {
            // The minimum is counted in UTF-16 chars: "a" is rejected and "ab" passes.
            Toast.makeText(this, "密码至少2位", Toast.LENGTH_SHORT).show();
            return;
        }
        // 添加用户参数
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phoneNum);
            params.put("passwd", passwd1);
            params.put("smsCode", verifyCode);
            // The 36-character UUID text loses its four hyphens, leaving 32 hex characters.
            String uuid = UUID.randomUUID().toString().replace("-", "").toLowerCase();
            params.put("uuid", uuid);
        } catch (JSONException e) {
            // If a put fails, the exception is only printed and the request is still sent with
            // whatever keys were added before it.
            e.printStackTrace();
        }
        // 发送注册请求
        AndroidNetworking.post(Constants.SERVER_ADDRESS + "seckill/user/add")
                .addJSONObjectBody(params)
                .setTag(this)
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(GeneralReply.class, new ParsedRequestListener<GeneralReply>() {
                    // 注册成功后跳转至主页
                    @Override
                    public void onResponse(GeneralReply generalReply) {
                        // 注册成功
                        if (generalReply.getCode() == 0) {
                            // extraData is stored as the user id. saveIdStr returns false for a
                            // null or empty value, but navigation below goes ahead regardless.
                            UserUtil.saveIdStr(generalReply.getExtraData());
                            // The phone is the value captured when the button was tapped, not a
                            // re-read of the field.
                            UserUtil.savePhoneStr(phoneNum);
                            startActivity(new Intent(RegisterNormalActivity.this, HomeActivity.class));
                            // Finishing removes the sign-up screen, so Back from the home screen
                            // does not return here.
                            finish();
                        } else {
                            // 显示处理信息
                            Toast.makeText(RegisterNormalActivity.this, generalReply.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // 请求失败时记录出错信息
                    @Override
                    public void onError(ANError anError) {
                        Log.d(Constants.LOG_TAG, "addUserError : " + anError.getErrorBody());
                        Toast.makeText(RegisterNormalActivity.this, "注册失败，请连接网络", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 离开页面时取消倒计时
        if (timer != null) {
            // Cancelling stops further onTick and onFinish calls from touching the button after
            // the screen is gone.
            timer.cancel();
        }
    }

    // 返回
    public void btnRegisterBack(View view) {
        finish();
    }
}
