// Stand-in for the path strategy of AndroidX FileProvider: the named root directories under which
// one provider authority serves files, as content://authority/<root name>/<path under the root>.
package compat;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class PathStrategy {

    public final String authority;
    /** Root name -> canonical root directory. */
    public final Map<String, File> roots = new HashMap<>();

    public PathStrategy(String authority) {
        this.authority = authority;
    }

    /** Whether the canonical path is the root itself or lies below it. */
    public static boolean isUnderRoot(String path, String rootPath) {
        return path.equals(rootPath) || path.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/");
    }
}
