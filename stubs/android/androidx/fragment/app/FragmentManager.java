// Stand-in for AndroidX FragmentManager: hands out transactions on the fragments of one activity.
package androidx.fragment.app;

public class FragmentManager {

    final FragmentActivity activity;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(activity);
    }
}
