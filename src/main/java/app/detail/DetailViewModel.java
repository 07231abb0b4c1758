/*
 * Loads three parts of a content item's detail (video, program and state) from the API returned by
 * Api.getCmsApi() and publishes each one on its own event. Every load builds the same request map
 * from the content id and the stored user id, signs it with the app secret, then subscribes
 * through RxSchedulers.ioMain(). A response code of 0 delivers the data. Any other code sends the
 * server's msg to toastMessage. The three loads do not depend on each other and may be called in
 * any order.
 */
package app.detail;

import app.base.BaseViewModel;
import config.AppCredentials;
import com.sk.framework.rx.SingleLiveEvent;
import com.sk.framework.rx.BaseObserver;
import com.sk.framework.rx.RxSchedulers;
import app.net.Api;
import com.sk.framework.util.SignUtils;
import com.sk.garden.config.App;
import com.sk.garden.entity.BaseResponse;
import com.sk.garden.entity.DetailProgramEntity;
import com.sk.garden.entity.DetailStateEntity;
import com.sk.garden.entity.DetailVideoEntity;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class DetailViewModel extends BaseViewModel {

    /**
     * The three events are public fields and are also returned by the getters below, so observers
     * may use either.
     */
    public SingleLiveEvent<DetailVideoEntity> videoData = new SingleLiveEvent<>();

    public SingleLiveEvent<DetailStateEntity> stateData = new SingleLiveEvent<>();

    public SingleLiveEvent<DetailProgramEntity> programData = new SingleLiveEvent<>();

    public SingleLiveEvent<DetailVideoEntity> getVideoData() {
        return videoData;
    }

    public SingleLiveEvent<DetailProgramEntity> getProgramData() {
        return programData;
    }

    public SingleLiveEvent<DetailStateEntity> getStateData() {
        return stateData;
    }

    /**
     * Turns the shared loading flag on before the request. Within this class, only the success
     * callbacks of loadVideo and loadState turn it off again.
     */
    public void loadVideo(String contentId) {
        loadingState.setState(true);

        Map<String, String> map = new HashMap<>();
        map.put("contentId", contentId);
        map.put("userId", App.dataStore.getString("uid"));
        // The signature is computed over contentId and userId alone, before it is added, so the
        // signature entry never feeds into its own value.
        String sign = SignUtils.sign(map, AppCredentials.appSecret);
        map.put("signature", sign);

        // The success callback calls setValue directly, so the composed schedulers must deliver
        // the result on the main thread.
        Observable<BaseResponse<DetailVideoEntity>> observable = Api.getCmsApi().detailBase(map).compose(RxSchedulers.ioMain());
        BaseObserver<BaseResponse<DetailVideoEntity>> observer = new BaseObserver<BaseResponse<DetailVideoEntity>>() {
            @Override
            public void onSuccess(BaseResponse<DetailVideoEntity> result) {
                loadingState.setState(false);
                // Code 0 is the only success case. Any other code shows the server's msg and
                // leaves videoData unchanged.
                if (result.getCode() == 0) {
                    videoData.setValue(result.getData());
                } else {
                    toastMessage.setValue(result.getMsg());
                }
            }
        };
        observable.subscribe(observer);
        // The observer is handed to addDisposable after subscribing, so the base view model tracks
        // the live subscription.
        addDisposable(observer);
    }

    /**
     * Sends the same signed request shape as loadVideo, but never reads or changes loadingState.
     */
    public void loadProgram(String contentId) {
        Map<String, String> map = new HashMap<>();
        map.put("contentId", contentId);
        map.put("userId", App.dataStore.getString("uid"));
        String sign = SignUtils.sign(map, AppCredentials.appSecret);
        map.put("signature", sign);

        Observable<BaseResponse<DetailProgramEntity>> observable = Api.getCmsApi().detailProgram(map).compose(RxSchedulers.ioMain());
        BaseObserver<BaseResponse<DetailProgramEntity>> observer = new BaseObserver<BaseResponse<DetailProgramEntity>>() {
            @Override
            public void onSuccess(BaseResponse<DetailProgramEntity> result) {
                if (result.getCode() == 0) {
                    programData.setValue(result.getData());
                } else {
                    toastMessage.setValue(result.getMsg());
                }
            }
        };
        observable.subscribe(observer);
        addDisposable(observer);
    }

    /**
     * Clears loadingState on success even though this method never set it.
     */
    public void loadState(String contentId) {
        Map<String, String> map = new HashMap<>();
        map.put("contentId", contentId);
        map.put("userId", App.dataStore.getString("uid"));
        String sign = SignUtils.sign(map, AppCredentials.appSecret);
        map.put("signature", sign);

        Observable<BaseResponse<DetailStateEntity>> observable = Api.getCmsApi().detailState(map).compose(RxSchedulers.ioMain());
        BaseObserver<BaseResponse<DetailStateEntity>> observer = new BaseObserver<BaseResponse<DetailStateEntity>>() {
            @Override
            public void onSuccess(BaseResponse<DetailStateEntity> result) {
                loadingState.setState(false);
                if (result.getCode() == 0) {
                    stateData.setValue(result.getData());
                } else {
                    toastMessage.setValue(result.getMsg());
                }
            }
        };
        observable.subscribe(observer);
        addDisposable(observer);
    }
}
