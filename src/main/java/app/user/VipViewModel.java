/*
 * Loads the VIP product data for the current user with a signed request and publishes it on
 * vipInfo. A non-zero response code sends the server message to toastMessage instead.
 */
package app.user;

import app.base.BaseViewModel;
import com.sk.framework.rx.BaseObserver;
import com.sk.framework.rx.RxSchedulers;
import com.sk.framework.rx.SingleLiveEvent;
import com.sk.framework.util.SignUtils;
import config.AppCredentials;
import app.net.Api;
import com.sk.garden.config.App;
import com.sk.garden.entity.BaseResponse;
import com.sk.garden.entity.VipEntity;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class VipViewModel extends BaseViewModel {

    public SingleLiveEvent<VipEntity> vipInfo = new SingleLiveEvent<>();

    public SingleLiveEvent<VipEntity> getVipInfo() {
        return vipInfo;
    }

    /**
     * Sets the loading flag first and clears it when a response arrives, whichever code it
     * carries; the observer is registered with addDisposable after subscribing.
     */
    public void loadVipInfo() {
        loadingState.setState(true);
        Map<String, String> map = new HashMap<>();
        map.put("guid", App.dataStore.getString("guid"));
        map.put("userId", App.dataStore.getString("uid"));
        // The signature is computed over guid and userId only, before it is added itself.
        map.put("signature", SignUtils.sign(map, AppCredentials.appSecret));
        Observable<BaseResponse<VipEntity>> observable = Api.getCmsApi().productList(map)
                .compose(RxSchedulers.ioMain());
        BaseObserver<BaseResponse<VipEntity>> observer = new BaseObserver<BaseResponse<VipEntity>>() {
            @Override
            public void onSuccess(BaseResponse<VipEntity> response) {
                loadingState.setState(false);
                if (response.getCode() == 0) {
                    vipInfo.setValue(response.getData());
                } else {
                    toastMessage.setValue(response.getMsg());
                }
            }
        };
        observable.subscribe(observer);
        addDisposable(observer);
    }
}
