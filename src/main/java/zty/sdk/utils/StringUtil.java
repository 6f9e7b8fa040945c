/*
 * Null and "" count as empty; whitespace-only text does not.
 */
package zty.sdk.utils;

/**
 * String helpers.
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
