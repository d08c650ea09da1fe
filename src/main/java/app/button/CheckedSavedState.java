package app.button;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Saved state for a checkable button. The checked flag is stored as an int after the superclass
 * state.
 */
public final class CheckedSavedState extends T.b_2 {
    public static final Parcelable.Creator<CheckedSavedState> CREATOR = new B1.b_2(8);
    public boolean checked;

    public CheckedSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        if (classLoader == null) {
            CheckedSavedState.class.getClassLoader();
        }
        // This is read after the superclass state, in the same order writeToParcel writes it. 1
        // means checked and any other value means unchecked.
        this.checked = parcel.readInt() == 1;
    }

    @Override // T.b_2, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.checked ? 1 : 0);
    }

    public CheckedSavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
