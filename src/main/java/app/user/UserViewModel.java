/*
 * Supplies the account screen with two results: the signed-in user's account data and the app's
 * update configuration. Both methods build a parameter map, append a signature over it, run the
 * call through RxSchedulers.ioMain and register the observer with addDisposable. Code 0 publishes
 * the payload. Any other code sends the server message to toastMessage.
 */
package app.user;

import android.content.Context;

import app.base.BaseViewModel;
import com.sk.framework.rx.BaseObserver;
import com.sk.framework.rx.RxSchedulers;
import com.sk.framework.rx.SingleLiveEvent;
import com.sk.framework.util.AppUtils;
import com.sk.framework.util.SignUtils;
import config.AppCredentials;
import app.net.Api;
import com.sk.garden.config.App;
import com.sk.garden.entity.BaseResponse;
import com.sk.garden.entity.UpdateEntity;
import com.sk.garden.entity.UserEntity;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class UserViewModel extends BaseViewModel {

    /**
     * A MutableLiveData keeps its last value, so an observer added later, as UserFragment does on
     * every refresh, receives the previous account data at once.
     */
    public MutableLiveData<UserEntity> userInfo = new MutableLiveData<>();
    /**
     * Holds the server's update configuration, whose version UserFragment compares with the
     * installed one.
     */
    public SingleLiveEvent<UpdateEntity> updateInfo = new SingleLiveEvent<>();

    public MutableLiveData<UserEntity> getUserInfo() {
        return userInfo;
    }

    public SingleLiveEvent<UpdateEntity> getUpdateInfo() {
        return updateInfo;
    }

    public void loadUserInfo() {
        loadingState.setState(true);
        Map<String, String> map = new HashMap<>();
        map.put("guid", App.dataStore.getString("guid"));
        map.put("userId", App.dataStore.getString("uid"));
        // Unlike the other requests shown, this one also carries the stored ticket, and the
        // signature covers it.
        map.put("ticket", App.dataStore.getString("ticket"));
        map.put("signature", SignUtils.sign(map, AppCredentials.appSecret));
        Observable<BaseResponse<UserEntity>> observable = Api.getIntegralApi().myAccount(map)
                .compose(RxSchedulers.ioMain());
        BaseObserver<BaseResponse<UserEntity>> observer = new BaseObserver<BaseResponse<UserEntity>>() {
            @Override
            public void onSuccess(BaseResponse<UserEntity> response) {
                // Ends the loading state started above, whichever code the response carries.
                loadingState.setState(false);
                if (response.getCode() == 0) {
                    userInfo.setValue(response.getData());
                } else {
                    toastMessage.setValue(response.getMsg());
                }
            }
        };
        observable.subscribe(observer);
        addDisposable(observer);
    }

    /**
     * Needs the Context only to read the installed version name and the "MarketID" metadata; it
     * sets no loading state.
     */
    public void checkUpdate(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "android");
        map.put("version", AppUtils.getVersionName(context));
        map.put("channel", AppUtils.getMetaData(context, "MarketID"));
        // Signed over platform, version and channel; no user identifiers are sent, so the check
        // does not depend on a stored uid.
        map.put("signature", SignUtils.sign(map, AppCredentials.appSecret));
        Observable<BaseResponse<UpdateEntity>> observable = Api.getServApi().appConfig(map)
                .compose(RxSchedulers.ioMain());
        BaseObserver<BaseResponse<UpdateEntity>> observer = new BaseObserver<BaseResponse<UpdateEntity>>() {
            @Override
            public void onSuccess(BaseResponse<UpdateEntity> response) {
                if (response.getCode() == 0) {
                    updateInfo.setValue(response.getData());
                } else {
                    toastMessage.setValue(response.getMsg());
                }
            }
        };
        observable.subscribe(observer);
        addDisposable(observer);
    }
}
