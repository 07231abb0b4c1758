package api;

import com.sk.garden.entity.BaseResponse;
import com.sk.garden.entity.UserEntity;

import java.util.Map;

import f.a.c_2;
import k.b0.d_2;
import k.b0.e_2;
import k.b0.o;

/**
 * Account data comes back as UserEntity inside the shared BaseResponse wrapper.
 */
public interface UserApi {
    @e_2
    @o("user/myAccount")
    c_2<BaseResponse<UserEntity>> myAccount(@d_2 Map<String, String> paramMap);
}
