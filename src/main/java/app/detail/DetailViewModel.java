package app.detail;

import app.base.BaseViewModel;
import config.AppCredentials;
import com.sk.garden.app.http.DataHolder;
import com.sk.garden.app.http.ResultObserver;
import com.sk.garden.app.http.RxTransformers;
import app.net.Api;
import com.sk.garden.app.util.SignUtils;
import com.sk.garden.config.App;
import com.sk.garden.entity.BaseResponse;
import com.sk.garden.entity.DetailProgramEntity;
import com.sk.garden.entity.DetailStateEntity;
import com.sk.garden.entity.DetailVideoEntity;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class DetailViewModel extends BaseViewModel {

    public DataHolder<DetailVideoEntity> videoData = new DataHolder<>();

    public DataHolder<DetailStateEntity> stateData = new DataHolder<>();

    public DataHolder<DetailProgramEntity> programData = new DataHolder<>();

    public DataHolder<DetailVideoEntity> getVideoData() {
        return videoData;
    }

    public DataHolder<DetailProgramEntity> getProgramData() {
        return programData;
    }

    public DataHolder<DetailStateEntity> getStateData() {
        return stateData;
    }

    public void loadVideo(String contentId) {
        loadingState.setState(true);

        Map<String, String> map = new HashMap<>();
        map.put("contentId", contentId);
        map.put("userId", App.dataStore.getString("uid"));
        String sign = SignUtils.sign(map, AppCredentials.appSecret);
        map.put("signature", sign);

        Observable<BaseResponse<DetailVideoEntity>> observable = Api.getCmsApi().detailBase(map).compose(RxTransformers.io());
        ResultObserver<BaseResponse<DetailVideoEntity>> observer = new ResultObserver<BaseResponse<DetailVideoEntity>>() {
            @Override
            public void onNext(BaseResponse<DetailVideoEntity> result) {
                loadingState.setState(false);
                if (result.getCode() == 0) {
                    videoData.setData(result.getData());
                } else {
                    toastMessage.setData(result.getMsg());
                }
            }
        };
        observable.subscribe(observer);
        addDisposable((Disposable) observer);
    }

    public void loadProgram(String contentId) {
        Map<String, String> map = new HashMap<>();
        map.put("contentId", contentId);
        map.put("userId", App.dataStore.getString("uid"));
        String sign = SignUtils.sign(map, AppCredentials.appSecret);
        map.put("signature", sign);

        Observable<BaseResponse<DetailProgramEntity>> observable = Api.getCmsApi().detailProgram(map).compose(RxTransformers.io());
        ResultObserver<BaseResponse<DetailProgramEntity>> observer = new ResultObserver<BaseResponse<DetailProgramEntity>>() {
            @Override
            public void onNext(BaseResponse<DetailProgramEntity> result) {
                if (result.getCode() == 0) {
                    programData.setData(result.getData());
                } else {
                    toastMessage.setData(result.getMsg());
                }
            }
        };
        observable.subscribe(observer);
        addDisposable((Disposable) observer);
    }

    public void loadState(String contentId) {
        Map<String, String> map = new HashMap<>();
        map.put("contentId", contentId);
        map.put("userId", App.dataStore.getString("uid"));
        String sign = SignUtils.sign(map, AppCredentials.appSecret);
        map.put("signature", sign);

        Observable<BaseResponse<DetailStateEntity>> observable = Api.getCmsApi().detailState(map).compose(RxTransformers.io());
        ResultObserver<BaseResponse<DetailStateEntity>> observer = new ResultObserver<BaseResponse<DetailStateEntity>>() {
            @Override
            public void onNext(BaseResponse<DetailStateEntity> result) {
                loadingState.setState(false);
                if (result.getCode() == 0) {
                    stateData.setData(result.getData());
                } else {
                    toastMessage.setData(result.getMsg());
                }
            }
        };
        observable.subscribe(observer);
        addDisposable((Disposable) observer);
    }
}
