/*
 * Retrofit declaration of one form-encoded POST that sends a request map and emits the account
 * data wrapped in BaseResponse.
 */
package api;

import com.sk.garden.entity.BaseResponse;
import com.sk.garden.entity.UserEntity;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserApi {
    @FormUrlEncoded
    @POST("user/myAccount")
    Observable<BaseResponse<UserEntity>> myAccount(@FieldMap Map<String, String> paramMap);
}
