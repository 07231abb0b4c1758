/*
 * Retrofit declaration of one form-encoded POST that sends a string map and emits the app
 * configuration wrapped as an update entity.
 */
package api;

import com.sk.garden.entity.BaseResponse;
import com.sk.garden.entity.UpdateEntity;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AppConfigApi {

    @FormUrlEncoded
    @POST("appconfig-server/app/config")
    Observable<BaseResponse<UpdateEntity>> appConfig(@FieldMap Map<String, String> paramMap);
}
