// Stand-in for AndroidX AbsSavedState (a shrunk name): saved view state that carries its
// superclass's state first. The framework's AbsSavedState does exactly that (reads and writes the
// super state, getSuperState()).
package T;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class b_2 extends android.view.AbsSavedState {

    protected b_2(Parcel source, ClassLoader loader) {
        super(source, loader);
    }

    protected b_2(Parcelable superState) {
        super(superState);
    }
}
