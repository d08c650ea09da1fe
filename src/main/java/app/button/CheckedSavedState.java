/*
 * Saves and restores one checked flag during view state saving and restoring. The flag is written
 * as an int, 1 or 0, after the superclass state in the parcel.
 */
package app.button;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

import savedstate.SavedStateCreator;

public final class CheckedSavedState extends AbsSavedState {
    public static final Parcelable.Creator<CheckedSavedState> CREATOR = new SavedStateCreator(8);
    public boolean checked;

    /**
     * Restores from a parcel. The superclass state must be read first so that the next int in the
     * parcel is the flag; any value other than 1 restores as unchecked.
     */
    public CheckedSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        if (classLoader == null) {
            CheckedSavedState.class.getClassLoader();
        }
        this.checked = parcel.readInt() == 1;
    }

    @Override // AbsSavedState, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The superclass state goes first so the reading constructor finds the flag right after
        // it.
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.checked ? 1 : 0);
    }

    /**
     * Used when saving: wraps the superclass state, and checked stays false until the caller sets
     * it.
     */
    public CheckedSavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
