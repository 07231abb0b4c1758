package home;

import app.base.BaseViewModel;
import com.sk.garden.app.image.Signer;
import com.sk.garden.app.rx.ResponseObserver;
import com.sk.garden.app.rx.RxSchedulers;
import com.sk.garden.config.App;
import config.AppCredentials;
import com.sk.garden.entity.BaseResponse;
import com.sk.garden.entity.HomeEntity;
import app.net.Api;

import d.n.o;

import f.a.c_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeViewModel extends BaseViewModel {
    public o<List<HomeEntity>> cellsLiveData = new o<>();

    public o<List<HomeEntity>> getCells() {
        return cellsLiveData;
    }

    public void loadHome(String tabId) {
        loadingState.i(true);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("guid", App.dataStore.c("guid"));
        paramMap.put("userId", App.dataStore.c("uid"));
        paramMap.put("tabId", tabId);
        // The signature covers guid, userId and tabId and must be computed before the signature
        // entry is put into the map.
        String signature = Signer.sign(paramMap, AppCredentials.appSecret);
        paramMap.put("signature", signature);

        c_2<BaseResponse<List<HomeEntity>>> observable =
            Api.instance().mainMenu(paramMap)
                .d(RxSchedulers.io());
        ResponseObserver<BaseResponse<List<HomeEntity>>> responseObserver = new ResponseObserver<BaseResponse<List<HomeEntity>>>() {
            @Override
            public void onResponse(BaseResponse<List<HomeEntity>> t) {
                // Loading is cleared before the code check, so an error response also ends
                // loading.
                loadingState.i(false);
                if (t.getCode() == 0) {
                    // Code 0 publishes the sections, and HomeFragment appends them to its grid.
                    // Other codes only show the server message.
                    cellsLiveData.h(t.getData());
                } else {
                    toastMessage.h(t.getMsg());
                }
            }
        };
        observable.p(responseObserver);
        // The observer is registered with addDisposable right after subscribing.
        addDisposable(responseObserver);
    }
}
