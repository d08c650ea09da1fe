package web;

import android.net.Uri;

import com.melravan.customer.util.Constant;

/**
 * Turns a link from a push message into a full URL of the shop's site.
 */
public final class UrlHelper {

    private UrlHelper() {
    }

    /** An absolute URL is returned as it is; a path is appended to the main domain. */
    public static String build(String url) {
        String value = url.trim();
        if (Uri.parse(value).isAbsolute()) {
            return value;
        }
        while (value.startsWith("/")) {
            value = value.substring(1);
        }
        return Constant.normalizedMainDomain() + value;
    }
}
