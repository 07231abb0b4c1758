/*
 * Fetches the user's saved items and removes one of them, both through signed requests. Each
 * method builds a parameter map from values in App.dataStore, appends a signature computed over
 * that map, subscribes through RxSchedulers.ioMain and then hands the observer to addDisposable.
 * Results reach the screen through collectList and resultData. A non-zero response code sends the
 * server message to toastMessage instead.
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
import com.sk.garden.entity.CollectEntity;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class CollectViewModel extends BaseViewModel {

    /**
     * Receives the list payload of each successful loadCollects call.
     */
    public SingleLiveEvent<CollectEntity> collectList = new SingleLiveEvent<>();
    /**
     * Receives the data string of a successful cancelCollection; nothing here reloads the list
     * afterwards.
     */
    public SingleLiveEvent<String> resultData = new SingleLiveEvent<>();

    public SingleLiveEvent<CollectEntity> getCollectList() {
        return collectList;
    }

    public void loadCollects() {
        loadingState.setState(true);
        Map<String, String> map = new HashMap<>();
        map.put("guid", App.dataStore.getString("guid"));
        map.put("userId", App.dataStore.getString("uid"));
        // Always asks for page 1 with up to 200 entries, so a user with 250 saved items receives
        // only the first 200.
        map.put("pageNumber", String.valueOf(1));
        map.put("pageSize", String.valueOf(200));
        // The argument is evaluated before the put, so the signature covers guid, userId,
        // pageNumber and pageSize but not itself; a parameter added after this line would not be
        // covered by it.
        map.put("signature", SignUtils.sign(map, AppCredentials.appSecret));
        Observable<BaseResponse<CollectEntity>> observable = Api.getCmsApi().collectionList(map)
                .compose(RxSchedulers.ioMain());
        BaseObserver<BaseResponse<CollectEntity>> observer = new BaseObserver<BaseResponse<CollectEntity>>() {
            @Override
            public void onSuccess(BaseResponse<CollectEntity> response) {
                // Clears the flag set at the start of loadCollects, whichever code the response
                // carries.
                loadingState.setState(false);
                if (response.getCode() == 0) {
                    collectList.setValue(response.getData());
                } else {
                    toastMessage.setValue(response.getMsg());
                }
            }
        };
        observable.subscribe(observer);
        addDisposable(observer);
    }

    /**
     * Sets no loading state, unlike loadCollects, and leaves collectList as it is; callers that
     * need a fresh list call loadCollects again.
     */
    public void cancelCollection(String contentId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", App.dataStore.getString("uid"));
        map.put("guid", App.dataStore.getString("guid"));
        map.put("contentId", contentId);
        // Signed over userId, guid and contentId, the same way as the list request.
        map.put("signature", SignUtils.sign(map, AppCredentials.appSecret));
        Observable<BaseResponse<String>> observable = Api.getCmsApi().cancelCollection(map)
                .compose(RxSchedulers.ioMain());
        BaseObserver<BaseResponse<String>> observer = new BaseObserver<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                if (response.getCode() == 0) {
                    resultData.setValue(response.getData());
                } else {
                    toastMessage.setValue(response.getMsg());
                }
            }
        };
        observable.subscribe(observer);
        addDisposable(observer);
    }
}
