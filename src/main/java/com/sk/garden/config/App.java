/*
 * Sets up push messaging, a shared preference store and the HTTP client when the process starts.
 * onCreate sets the static AppCredentials fields and creates dataStore before calling registerPush
 * and then initHttpClient. That order matters because the push success callback reads
 * AppCredentials.appId and writes through dataStore.
 */
package com.sk.garden.config;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import app.base.BaseApplication;
import com.sk.garden.app.data.PreferenceStore;
import com.sk.garden.app.net.HttpConfig;
import config.AppCredentials;
import app.net.SpIdInterceptor;

public class App extends BaseApplication {

    /**
     * Static so other code can reach it; it is null until onCreate assigns it.
     */
    public static PreferenceStore dataStore;

    public final void registerPush(Context applicationContext){
        //初始化推送服务
        PushServiceFactory.init(applicationContext, false);
        //获取消息推送业务类
        final CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
        cloudPushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                //设备信息日志输出
                Log.i("Application", "register result: " + s);

                // Joins appId and the push device id with a hyphen, e.g. "abc" and "d1" give
                // "abc-d1". That value is bound as the push account and saved under the "guid"
                // key.
                String guid = AppCredentials.appId + "-" + cloudPushService.getDeviceId();
                //绑定用户
                cloudPushService.bindAccount(guid,
                        null);
                dataStore.putString("guid",guid,true);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                // On failure only a log line is written: no account is bound and nothing is saved.
                Log.i("Application", "register failed: " + errorCode + ", " + errorMsg);
            }
        });
    }

    public final void initHttpClient(){
        HttpConfig.Builder builder=new HttpConfig.Builder();
        builder.setDefaults();
        builder.addInterceptor(new SpIdInterceptor());
        builder.build();
    }
    @Override
    public void onCreate() {
        super.onCreate();
        //配置阿里云appId
        AppCredentials.appId="YOUR_APP_KEY";
        //配置阿里云APP Secret
        AppCredentials.appSecret="YOUR_APP_SECRET";
        dataStore=new PreferenceStore(this,"Application");
        registerPush(this);
        initHttpClient();
    }
}
