/*
 * Fetches the sections of one home tab for HomeFragment. loadHome signs a map of guid, user id and
 * tab id, posts it to mainMenu and publishes the section list through cellsLiveData. loadingState
 * is raised before the request and lowered when a response arrives.
 */
package home;

import app.base.BaseViewModel;
import com.sk.framework.util.SignUtils;
import com.sk.framework.rx.BaseObserver;
import com.sk.framework.rx.RxSchedulers;
import com.sk.garden.config.App;
import config.AppCredentials;
import com.sk.garden.entity.BaseResponse;
import com.sk.garden.entity.HomeEntity;
import app.net.Api;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeViewModel extends BaseViewModel {
    public MutableLiveData<List<HomeEntity>> cellsLiveData = new MutableLiveData<>();

    public MutableLiveData<List<HomeEntity>> getCells() {
        return cellsLiveData;
    }

    public void loadHome(String tabId) {
        loadingState.setState(true);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("guid", App.dataStore.getString("guid"));
        paramMap.put("userId", App.dataStore.getString("uid"));
        // The tab id comes from the fragment arguments through lazyLoad, and like guid and userId
        // it is part of the signed data.
        paramMap.put("tabId", tabId);
        String signature = SignUtils.sign(paramMap, AppCredentials.appSecret);
        // The signature is added only after signing, so it does not sign itself.
        paramMap.put("signature", signature);

        Observable<BaseResponse<List<HomeEntity>>> observable =
            Api.getCmsApi().mainMenu(paramMap)
                .compose(RxSchedulers.ioMain());
        BaseObserver<BaseResponse<List<HomeEntity>>> responseObserver = new BaseObserver<BaseResponse<List<HomeEntity>>>() {
            @Override
            public void onSuccess(BaseResponse<List<HomeEntity>> t) {
                loadingState.setState(false);
                if (t.getCode() == 0) {
                    // Code 0 publishes the sections, and HomeFragment shows them in its grid.
                    // Other codes only show the server message.
                    cellsLiveData.setValue(t.getData());
                } else {
                    toastMessage.setValue(t.getMsg());
                }
            }
        };
        observable.subscribe(responseObserver);
        // The request is tracked with the view model's other disposables, so it can be disposed
        // together with them.
        addDisposable(responseObserver);
    }
}
