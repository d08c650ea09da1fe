package security;

import android.net.Uri;

import com.melravan.customer.util.Constant;

import java.util.Locale;

/**
 * Decides which pages the app treats as its own: http(s) URLs whose host is, or is under, the host
 * of {@link Constant#MAIN_DOMAIN}, of {@link Constant#API_DOMAIN}, or of one of the home pages the
 * app loads itself.
 */
public final class UrlSecurity {

    private static final String[] HOME_HOSTS = {
            "shop.example", "store.example", "exampleshop.example", "customer-app.example"
    };

    private UrlSecurity() {
    }

    public static boolean isTrustedUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = normalize(uri.getScheme());
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return false;
        }
        String host = normalize(uri.getHost());
        if (host.isEmpty()) {
            return false;
        }
        if (isUnder(host, hostOf(Constant.MAIN_DOMAIN)) || isUnder(host, hostOf(Constant.API_DOMAIN))) {
            return true;
        }
        for (String trusted : HOME_HOSTS) {
            if (isUnder(host, trusted)) {
                return true;
            }
        }
        return false;
    }

    /** Trimmed and lower-cased; "" for null. */
    public static String normalize(String value) {
        return value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
    }

    private static String hostOf(String url) {
        return url == null ? "" : normalize(Uri.parse(url.trim()).getHost());
    }

    private static boolean isUnder(String host, String trusted) {
        return !trusted.isEmpty() && (host.equals(trusted) || host.endsWith("." + trusted));
    }
}
