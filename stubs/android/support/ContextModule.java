// Stand-in for Play Core's app update context module: the context the update component is built
// from, and the flag passed with it (kept as given; nothing reads it).
package support;

import android.content.Context;

public final class ContextModule {
    public final Context context;
    public final boolean flag;

    public ContextModule(Context context, boolean flag) {
        this.context = context;
        this.flag = flag;
    }
}
