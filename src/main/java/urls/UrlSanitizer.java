package urls;

import security.UrlSecurity;

/**
 * Keeps a URL only when it is one of the app's own pages.
 */
public final class UrlSanitizer {

    private UrlSanitizer() {
    }

    /** The trimmed URL when {@link UrlSecurity#isTrustedUrl} accepts it, otherwise "". */
    public static String normalize(String url) {
        return UrlSecurity.isTrustedUrl(url) ? url.trim() : "";
    }
}
