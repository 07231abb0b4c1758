/*
 * Fetches the home tab list for HomeTabFragment. loadTabs signs a map holding the stored guid,
 * sends it to tabList and publishes the tabs through tabsLiveData. loadingState and toastMessage,
 * inherited from BaseViewModel, report progress and server errors.
 */
package home;

import app.base.BaseViewModel;
import com.sk.framework.util.SignUtils;
import com.sk.framework.rx.BaseObserver;
import com.sk.framework.rx.RxSchedulers;
import com.sk.garden.config.App;
import config.AppCredentials;
import com.sk.garden.entity.BaseResponse;
import com.sk.garden.entity.HomeTabEntity;
import app.net.Api;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTabViewModel extends BaseViewModel {
    public MutableLiveData<List<HomeTabEntity>> tabsLiveData = new MutableLiveData<>();

    public MutableLiveData<List<HomeTabEntity>> getTabs() {
        return tabsLiveData;
    }

    public void loadTabs() {
        loadingState.setState(true);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("guid", App.dataStore.getString("guid"));
        // The signature is computed before it is added to the map, so it covers only guid and is
        // not part of its own input.
        String signature = SignUtils.sign(paramMap, AppCredentials.appSecret);
        paramMap.put("signature", signature);

        Observable<BaseResponse<List<HomeTabEntity>>> observable =
            Api.getCmsApi().tabList(paramMap)
                .compose(RxSchedulers.ioMain());
        BaseObserver<BaseResponse<List<HomeTabEntity>>> responseObserver = new BaseObserver<BaseResponse<List<HomeTabEntity>>>() {
            @Override
            public void onSuccess(BaseResponse<List<HomeTabEntity>> t) {
                loadingState.setState(false);
                // A non-zero code is shown as a toast and leaves the current tab list unchanged.
                if (t.getCode() == 0) {
                    tabsLiveData.setValue(t.getData());
                } else {
                    toastMessage.setValue(t.getMsg());
                }
            }
        };
        observable.subscribe(responseObserver);
        // The observer is registered so the view model can dispose of this request together with
        // its others.
        addDisposable(responseObserver);
    }
}
