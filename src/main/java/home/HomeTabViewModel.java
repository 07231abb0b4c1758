package home;

import app.base.BaseViewModel;
import com.sk.garden.app.image.Signer;
import com.sk.garden.app.rx.ResponseObserver;
import com.sk.garden.app.rx.RxSchedulers;
import com.sk.garden.config.App;
import config.AppCredentials;
import com.sk.garden.entity.BaseResponse;
import com.sk.garden.entity.HomeTabEntity;
import app.net.Api;

import d.n.o;

import f.a.c_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTabViewModel extends BaseViewModel {
    public o<List<HomeTabEntity>> tabsLiveData = new o<>();

    public o<List<HomeTabEntity>> getTabs() {
        return tabsLiveData;
    }

    public void loadTabs() {
        loadingState.i(true);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("guid", App.dataStore.c("guid"));
        // The signature is computed over guid alone, before the signature entry itself is added.
        // Reversing these two lines would sign the signature.
        String signature = Signer.sign(paramMap, AppCredentials.appSecret);
        paramMap.put("signature", signature);

        c_2<BaseResponse<List<HomeTabEntity>>> observable =
            Api.instance().tabList(paramMap)
                .d(RxSchedulers.io());
        ResponseObserver<BaseResponse<List<HomeTabEntity>>> responseObserver = new ResponseObserver<BaseResponse<List<HomeTabEntity>>>() {
            @Override
            public void onResponse(BaseResponse<List<HomeTabEntity>> t) {
                // Loading is cleared for any response, whether the code means success or failure.
                loadingState.i(false);
                // Only code 0 publishes the tabs. Any other code shows the server message and
                // leaves the tab list unchanged.
                if (t.getCode() == 0) {
                    tabsLiveData.h(t.getData());
                } else {
                    toastMessage.h(t.getMsg());
                }
            }
        };
        observable.p(responseObserver);
        addDisposable(responseObserver);
    }
}
