/*
 * A static entry point to three Retrofit service interfaces, each created by RetrofitClient
 * against its own base URL. The nested Services class holds them as static finals. All three are
 * therefore built together the first time any Services member is used, and every caller shares the
 * same instances. The outer getters only forward to Services.
 */
package app.net;

import api.AppConfigApi;
import api.GardenApi;
import api.UserApi;
import com.sk.garden.app.http.RetrofitClient;

public class Api {
    public static GardenApi getCmsApi() {
        return Services.getCmsApi();
    }

    public static AppConfigApi getServApi() {
        return Services.getServApi();
    }

    public static UserApi getIntegralApi() {
        return Services.getIntegralApi();
    }

    public static class Services {
        public static final GardenApi cmsApi = RetrofitClient.getInstance().create(GardenApi.class, "http://serv.service.example/cms/v35/");
        public static final AppConfigApi servApi = RetrofitClient.getInstance().create(AppConfigApi.class, "http://serv.service.example/");
        public static final UserApi integralApi = RetrofitClient.getInstance().create(UserApi.class, "http://integral.service.example:8003/integral-system/");

        public static GardenApi getCmsApi() {
            return cmsApi;
        }

        public static UserApi getIntegralApi() {
            return integralApi;
        }

        public static AppConfigApi getServApi() {
            return servApi;
        }
    }
}
