// Stand-in for AndroidX ViewDataBinding: the base of generated bindings. mapBindings collects a
// layout's views into the bindings array; executePendingBindings runs the pending bindings.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {

    protected final View rootView;

    protected ViewDataBinding(View root) {
        this.rootView = root;
    }

    /**
     * Fills bindings from the tree under view: slot 0 with view itself when isRoot, and for each
     * view whose id is a key of viewsWithIds the slot that id maps to (the first such view wins).
     */
    public static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        if (isRoot) {
            bindings[0] = view;
        } else if (view.getId() != View.NO_ID) {
            int index = viewsWithIds.get(view.getId(), -1);
            if (index >= 0 && bindings[index] == null) {
                bindings[index] = view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    /** Runs the pending bindings now. */
    public void executePendingBindings() {
        executeBindings();
    }

    /** Writes the bound values into the views; a binding without variables has nothing to write. */
    protected void executeBindings() {
    }
}
