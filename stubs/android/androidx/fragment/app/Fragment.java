// Stand-in for AndroidX Fragment: a piece of UI that a FragmentTransaction attaches to its
// FragmentActivity and whose view it puts into a container.
package androidx.fragment.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    /** Set by the transaction that attaches this fragment. */
    FragmentActivity activity;

    /** The activity this fragment is attached to, or null before it is attached. */
    public final FragmentActivity getActivity() {
        return activity;
    }

    /** Creates the fragment's view; a fragment without a view returns null. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
