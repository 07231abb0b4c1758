/*
 * Phone-number and SMS-code login screen. initData binds the views and routes every click to
 * onClick, which validates the input and then either sends a code through sendCode or logs in
 * through login; both post signed requests on a new Volley queue. A successful login posts
 * IntHolder(1) on the EventBus, and this activity's own subscriber finishes the screen on that
 * value, so the register in initData must stay paired with the unregister in onDestroy. The
 * consent choice lives under the "agree" key of App.dataStore; it is read both to draw the
 * checkbox and to allow login.
 */
package com.sk.garden.user;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.sk.garden.R;
import com.sk.garden.config.App;
import com.sk.garden.main.AgreementActivity;

import app.base.BaseActivity;
import app.common.core.util.PhoneUtil;
import common.framework.mvvm.util.ToastUtil;
import config.AppCredentials;
import holder.IntHolder;
import app.model.ApiResponse;
import app.net.SignedPostRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    public ImageView closeIcon;
    public EditText phoneInput;
    public EditText codeInput;
    public Button codeButton;
    public Button loginButton;
    public ImageView agreeIcon;
    public TextView serviceText;
    public TextView privacyText;
    /**
     * Created in initView, started by sendCode and cancelled in onDestroy.
     */
    public SmsCountdownTimer countdownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        // 60 * 1000 ms in total with a tick every 1000 ms, so the button counts down from about 59
        // seconds to 0 before it is enabled again.
        countdownTimer = new SmsCountdownTimer(60 * 1000, 1000);
        // Restores the stored consent choice so the checkbox icon matches what the login check
        // will read.
        if(App.dataStore.getBoolean("agree")){
            agreeIcon.setImageResource(R.drawable.ic_selected);
        }else{
            agreeIcon.setImageResource(R.drawable.ic_select);
        }
    }

    @Override
    public void initData() {
        // Registered before any request can complete, so the IntHolder posted by login reaches
        // this activity.
        EventBus.getDefault().register(this);

        closeIcon = findViewById(R.id.iv_close);
        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_code);
        codeButton = findViewById(R.id.btn_code);
        loginButton = findViewById(R.id.btn_login);
        agreeIcon = findViewById(R.id.iv_select);
        serviceText = findViewById(R.id.tv_service);
        privacyText = findViewById(R.id.tv_privacy);

        // Phone keyboard for the number and numeric keyboard for the code.
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        closeIcon.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        agreeIcon.setOnClickListener(this);
        serviceText.setOnClickListener(this);
        privacyText.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish callbacks, which would otherwise keep
        // touching codeButton after the screen is gone.
        if(countdownTimer != null){
            countdownTimer.cancel();
            countdownTimer = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 验证码倒计时
     */
    public class SmsCountdownTimer extends CountDownTimer{

        public SmsCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Called about once per second; it also keeps the button unclickable so a new code cannot
         * be requested during the countdown.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            codeButton.setClickable(false);
            // Integer division drops the remainder: 59400 ms shows "59秒" and 800 ms shows "0秒".
            codeButton.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Runs once the full interval has elapsed and makes the button usable again.
            codeButton.setText("重新获取");
            codeButton.setClickable(true);
        }
    }

    @Subscribe
    public void onEventMainThread(IntHolder holder){
        if (holder == null) return;
        // Only the value 1, which login posts on success, closes the screen; other values are
        // ignored.
        if(holder.getValue() == 1){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if(v == closeIcon){
            finish();
        }else if(v == codeButton){
            final String mobile = phoneInput.getText().toString();
            // A code is requested only for a non-empty number that PhoneUtil accepts; any other
            // input falls through to the wrong-number toast.
            if(!TextUtils.isEmpty(mobile) &&
                    PhoneUtil.isPhoneNumber(mobile)){
                sendCode();
                return;
            }
            ToastUtil.show("请输入正确的手机号");
        }else if(v == loginButton){
            final String mobile = phoneInput.getText().toString();
            final String code = codeInput.getText().toString();
            // Checks run in order: phone format, then a non-empty code, then stored consent. login
            // runs only when all three pass, and each failure shows its own toast.
            if(!TextUtils.isEmpty(mobile) &&
                    PhoneUtil.isPhoneNumber(mobile)){
                if(TextUtils.isEmpty(code)){
                    ToastUtil.show("请输入验证码");
                }else{
                    if(App.dataStore.getBoolean("agree")){
                        login();
                    }else{
                        ToastUtil.show("请阅读并勾选同意用户服务协议和隐私政策");
                    }
                }
                // Returning here limits the wrong-number toast below to the invalid-phone case.
                return;
            }
            ToastUtil.show("请输入正确的手机号");
        }else if(v == agreeIcon){
            // Flips the persisted consent flag and swaps the icon in the same step, so the two
            // stay in step.
            if(App.dataStore.getBoolean("agree")){
                App.dataStore.putBoolean("agree", false, true);
                agreeIcon.setImageResource(R.drawable.ic_select);
            }else{
                App.dataStore.putBoolean("agree", true, true);
                agreeIcon.setImageResource(R.drawable.ic_selected);
            }
        }else if(v == serviceText){
            openWebPage("http://static.vendor.example/static/h5/service.html", "用户服务协议");
        }else if(v == privacyText){
            openWebPage("http://static.partner.example/static/h5/privacyNew.html", "隐私政策");
        }
    }

    /**
     * 发送验证码
     */
    public final void sendCode(){
        // The countdown starts before the request is queued and whatever its outcome, so the
        // button locks even if sending fails.
        countdownTimer.start();
        Map<String, String> params = new HashMap<>();
        params.put("phone", phoneInput.getText().toString());
        params.put("type", "3");
        SignedPostRequest request = new SignedPostRequest("https://api.vendor.example/uap/user/checkcode", params,
                response -> {
                });
        Volley.newRequestQueue(context).add(request);
    }

    /**
     * 打开网页
     */
    public final void openWebPage(String url, String title){
        Intent intent = new Intent(context, AgreementActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * 登录
     */
    public final void login(){
        Map<String, String> params = new HashMap<>();
        params.put("phone", phoneInput.getText().toString());
        params.put("checkcode", codeInput.getText().toString());
        // The stored device guid and the app id from AppCredentials are sent along with the phone
        // and code.
        params.put("guid", App.dataStore.getString("guid"));
        params.put("spId", AppCredentials.appId);
        SignedPostRequest request = new SignedPostRequest("https://api.vendor.example/uap/verCodeSuper/login", params,
                response -> {
                    ApiResponse apiResponse = new ApiResponse(response);
                    // Code 0 means success, and the IntHolder(1) event then finishes this activity
                    // through onEventMainThread; any other code shows the server's message.
                    if(apiResponse.getCode() == 0){
                        EventBus.getDefault().post(new IntHolder(1));
                    }else{
                        ToastUtil.show(apiResponse.getMsg());
                    }
                });
        Volley.newRequestQueue(context).add(request);
    }
}
