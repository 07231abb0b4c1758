package api;

import com.sk.garden.entity.BaseResponse;
import com.sk.garden.entity.UpdateEntity;

import java.util.Map;

import f.a.c_2;
import k.b0.d_2;
import k.b0.e_2;
import k.b0.o;

public interface AppConfigApi {

    /**
     * Unlike the GardenApi paths, this path carries an appconfig-server prefix.
     */
    @e_2
    @o("appconfig-server/app/config")
    c_2<BaseResponse<UpdateEntity>> appConfig(@d_2 Map<String, String> paramMap);
}
