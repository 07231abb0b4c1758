package config;

/**
 * App 凭证信息
 */
public class AppCredentials {

    public static String appId = "YOUR_APP_ID";

    /**
     * Every signed request signs its parameter map with this value.
     */
    public static String appSecret = "YOUR_APP_SECRET";

}
