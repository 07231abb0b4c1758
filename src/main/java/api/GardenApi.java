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

import f.a.c_2;
import k.b0.d_2;
import k.b0.e_2;
import k.b0.o;

/**
 * Each endpoint takes a flat string map. The home view models sign that map and add the signature
 * entry before calling.
 */
public interface GardenApi {
    @e_2
    @o("content/tabList")
    c_2<BaseResponse<List<HomeTabEntity>>> tabList(@d_2 Map<String, String> paramMap);

    @e_2
    @o("content/getMainMenu")
    c_2<BaseResponse<List<HomeEntity>>> mainMenu(@d_2 Map<String, String> paramMap);

    @e_2
    @o("user/collect/historyList")
    c_2<BaseResponse<HistoryEntity>> historyList(@d_2 Map<String, String> paramMap);

    /**
     * Video detail is fetched in three parts (base, state, program), each returning its own entity
     * type.
     */
    @e_2
    @o("content/detailbase")
    c_2<BaseResponse<DetailVideoEntity>> detailBase(@d_2 Map<String, String> paramMap);
    @e_2
    @o("content/detailState")
    c_2<BaseResponse<DetailStateEntity>> detailState(@d_2 Map<String, String> paramMap);
    @e_2
    @o("content/detailProgram")
    c_2<BaseResponse<DetailProgramEntity>> detailProgram(@d_2 Map<String, String> paramMap);

    @e_2
    @o("product/list")
    c_2<BaseResponse<VipEntity>> productList(@d_2 Map<String, String> paramMap);

    @e_2
    @o("user/collect/collectionList")
    c_2<BaseResponse<CollectEntity>> collectionList(@d_2 Map<String, String> paramMap);

    /**
     * Both cancel calls return only a string payload inside BaseResponse.
     */
    @e_2
    @o("user/collect/cancelCollection")
    c_2<BaseResponse<String>> cancelCollection(@d_2 Map<String, String> paramMap);

    @e_2
    @o("user/collect/cancelHistory")
    c_2<BaseResponse<String>> cancelHistory(@d_2 Map<String, String> paramMap);
}
