package config;

/**
 * App 凭证信息
 */
public class AppCredentials {

    public static String appId = "YOUR_APP_ID";

    /**
     * Both home view models sign their request maps with this value.
     */
    public static String appSecret = "YOUR_APP_SECRET";

}
