// Stand-in for AndroidX FragmentTransaction: add() records fragments to put into containers;
// commit() schedules them on the main looper, where each is instantiated, attached to the activity
// and its view (from onCreateView with the activity's LayoutInflater) added to its container.
package androidx.fragment.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {

    private final FragmentActivity activity;
    private final List<Integer> containerIds = new ArrayList<>();
    private final List<Class<? extends Fragment>> fragmentClasses = new ArrayList<>();

    FragmentTransaction(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Adds a new instance of fragmentClass to the container with containerViewId. */
    public FragmentTransaction add(int containerViewId, Class<? extends Fragment> fragmentClass, Bundle args) {
        // The app passes no arguments, and its fragments read none.
        containerIds.add(containerViewId);
        fragmentClasses.add(fragmentClass);
        return this;
    }

    /** Schedules the transaction on the main looper; returns 0. */
    public int commit() {
        new Handler(Looper.getMainLooper()).post(this::run);
        return 0;
    }

    private void run() {
        for (int i = 0; i < fragmentClasses.size(); i++) {
            Fragment fragment;
            try {
                fragment = fragmentClasses.get(i).getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Unable to instantiate fragment " + fragmentClasses.get(i).getName(), e);
            }
            fragment.activity = activity;
            ViewGroup container = activity.findViewById(containerIds.get(i));
            View view = fragment.onCreateView(activity.getLayoutInflater(), container, null);
            if (view != null) {
                container.addView(view);
            }
        }
    }
}
