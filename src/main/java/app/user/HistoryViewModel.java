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
import com.sk.garden.entity.HistoryEntity;

import f.a.c_2;
import f.a.m.b;

import java.util.HashMap;
import java.util.Map;

public class HistoryViewModel extends BaseViewModel {

    public SingleLiveEvent<HistoryEntity> historyList = new SingleLiveEvent<>();
    public SingleLiveEvent<String> resultData = new SingleLiveEvent<>();

    public SingleLiveEvent<HistoryEntity> getHistoryList() {
        return historyList;
    }

    public void loadHistory() {
        loadingState.i(true);
        Map<String, String> map = new HashMap<>();
        map.put("guid", App.dataStore.getString("guid"));
        map.put("userId", App.dataStore.getString("uid"));
        map.put("pageNumber", String.valueOf(1));
        map.put("pageSize", String.valueOf(200));
        map.put("signature", SignUtils.sign(map, AppCredentials.appSecret));
        c_2<BaseResponse<HistoryEntity>> observable = Api.getUserApi().getHistoryList(map)
                .d(RxSchedulers.ioMain());
        BaseObserver<BaseResponse<HistoryEntity>> observer = new BaseObserver<BaseResponse<HistoryEntity>>() {
            @Override
            public void onSuccess(BaseResponse<HistoryEntity> response) {
                loadingState.i(false);
                if (response.getCode() == 0) {
                    historyList.h(response.getData());
                } else {
                    toastMessage.h(response.getMsg());
                }
            }
        };
        observable.p(observer);
        addDisposable((b) observer);
    }

    public void addHistory(String contentId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", App.dataStore.getString("uid"));
        map.put("guid", App.dataStore.getString("guid"));
        map.put("contentId", contentId);
        map.put("signature", SignUtils.sign(map, AppCredentials.appSecret));
        c_2<BaseResponse<String>> observable = Api.getUserApi().addHistory(map)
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
