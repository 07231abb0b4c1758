/*
 * Retrofit declarations for content and user-collection endpoints; each sends its map as form
 * fields in a POST body and emits one wrapped response as an RxJava Observable. HomeTabViewModel
 * calls tabList and HomeViewModel calls mainMenu through the CMS API object. The remaining
 * endpoints cover history, detail data, products and collections.
 */
package api;

import com.sk.garden.entity.BaseResponse;
import com.sk.garden.entity.CollectEntity;
import com.sk.garden.entity.DetailProgramEntity;
import com.sk.garden.entity.DetailStateEntity;
import com.sk.garden.entity.DetailVideoEntity;
import com.sk.garden.entity.HistoryEntity;
import com.sk.garden.entity.HomeEntity;
import com.sk.garden.entity.HomeTabEntity;
import com.sk.garden.entity.VipEntity;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Each endpoint takes a flat string map. The calling view models sign that map and add the
 * signature entry before calling.
 */
public interface GardenApi {
    @FormUrlEncoded
    @POST("content/tabList")
    Observable<BaseResponse<List<HomeTabEntity>>> tabList(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("content/getMainMenu")
    Observable<BaseResponse<List<HomeEntity>>> mainMenu(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("user/collect/historyList")
    Observable<BaseResponse<HistoryEntity>> historyList(@FieldMap Map<String, String> paramMap);

    /**
     * The three content/detail endpoints each return a different entity type, so a caller that
     * needs all three makes three separate requests.
     */
    @FormUrlEncoded
    @POST("content/detailbase")
    Observable<BaseResponse<DetailVideoEntity>> detailBase(@FieldMap Map<String, String> paramMap);
    @FormUrlEncoded
    @POST("content/detailState")
    Observable<BaseResponse<DetailStateEntity>> detailState(@FieldMap Map<String, String> paramMap);
    @FormUrlEncoded
    @POST("content/detailProgram")
    Observable<BaseResponse<DetailProgramEntity>> detailProgram(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("product/list")
    Observable<BaseResponse<VipEntity>> productList(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("user/collect/collectionList")
    Observable<BaseResponse<CollectEntity>> collectionList(@FieldMap Map<String, String> paramMap);

    /**
     * Both cancel endpoints carry only a String as data, so callers mainly read the response code
     * and message.
     */
    @FormUrlEncoded
    @POST("user/collect/cancelCollection")
    Observable<BaseResponse<String>> cancelCollection(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("user/collect/cancelHistory")
    Observable<BaseResponse<String>> cancelHistory(@FieldMap Map<String, String> paramMap);
}
