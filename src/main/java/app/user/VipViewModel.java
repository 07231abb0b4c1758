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

import f.a.c_2;
import f.a.m.b;

import java.util.HashMap;
import java.util.Map;

public class VipViewModel extends BaseViewModel {

    public SingleLiveEvent<VipEntity> vipInfo = new SingleLiveEvent<>();

    public SingleLiveEvent<VipEntity> getVipInfo() {
        return vipInfo;
    }

    public void loadVipInfo() {
        loadingState.i(true);
        Map<String, String> map = new HashMap<>();
        map.put("guid", App.dataStore.getString("guid"));
        map.put("userId", App.dataStore.getString("uid"));
        map.put("signature", SignUtils.sign(map, AppCredentials.appSecret));
        c_2<BaseResponse<VipEntity>> observable = Api.getUserApi().getVipInfo(map)
                .d(RxSchedulers.ioMain());
        BaseObserver<BaseResponse<VipEntity>> observer = new BaseObserver<BaseResponse<VipEntity>>() {
            @Override
            public void onSuccess(BaseResponse<VipEntity> response) {
                loadingState.i(false);
                if (response.getCode() == 0) {
                    vipInfo.h(response.getData());
                } else {
                    toastMessage.h(response.getMsg());
                }
            }
        };
        observable.p(observer);
        addDisposable((b) observer);
    }
}
