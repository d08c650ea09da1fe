// Stand-in for AndroidX AbsSavedState: saved view state that carries its
// superclass's state first. The framework's AbsSavedState does exactly that (reads and writes the
// super state, getSuperState()).
package androidx.customview.view;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class AbsSavedState extends android.view.AbsSavedState {

    protected AbsSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }

    protected AbsSavedState(Parcelable superState) {
        super(superState);
    }
}
