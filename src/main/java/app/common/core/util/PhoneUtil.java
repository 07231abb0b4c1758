/*
 * Validates mainland mobile numbers with one whole-string regex, so null, spaces or a country
 * prefix all give false.
 */
package app.common.core.util;

/**
 * 手机号工具类
 */
public class PhoneUtil {

    /**
     * Mainland mobile numbers: 11 digits starting with 13 to 19.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
