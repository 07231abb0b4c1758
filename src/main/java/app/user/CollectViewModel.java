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
import com.sk.garden.entity.CollectEntity;

import f.a.c_2;
import f.a.m.b;

import java.util.HashMap;
import java.util.Map;

public class CollectViewModel extends BaseViewModel {

    public SingleLiveEvent<CollectEntity> collectList = new SingleLiveEvent<>();
    public SingleLiveEvent<String> resultData = new SingleLiveEvent<>();

    public SingleLiveEvent<CollectEntity> getCollectList() {
        return collectList;
    }

    public void loadCollects() {
        loadingState.i(true);
        Map<String, String> map = new HashMap<>();
        map.put("guid", App.dataStore.getString("guid"));
        map.put("userId", App.dataStore.getString("uid"));
        map.put("pageNumber", String.valueOf(1));
        map.put("pageSize", String.valueOf(200));
        map.put("signature", SignUtils.sign(map, AppCredentials.appSecret));
        c_2<BaseResponse<CollectEntity>> observable = Api.getUserApi().getCollectList(map)
                .d(RxSchedulers.ioMain());
        BaseObserver<BaseResponse<CollectEntity>> observer = new BaseObserver<BaseResponse<CollectEntity>>() {
            @Override
            public void onSuccess(BaseResponse<CollectEntity> response) {
                loadingState.i(false);
                if (response.getCode() == 0) {
                    collectList.h(response.getData());
                } else {
                    toastMessage.h(response.getMsg());
                }
            }
        };
        observable.p(observer);
        addDisposable((b) observer);
    }

    public void addCollect(String contentId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", App.dataStore.getString("uid"));
        map.put("guid", App.dataStore.getString("guid"));
        map.put("contentId", contentId);
        map.put("signature", SignUtils.sign(map, AppCredentials.appSecret));
        c_2<BaseResponse<String>> observable = Api.getUserApi().addCollect(map)
                .d(RxSchedulers.ioMain());
        BaseObserver<BaseResponse<String>> observer = new BaseObserver<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                if (response.getCode() == 0) {
                    resultData.h(response.getData());
                } else {
                    toastMessage.h(response.getMsg());
                }
            }
        };
        observable.p(observer);
        addDisposable((b) observer);
    }
}
