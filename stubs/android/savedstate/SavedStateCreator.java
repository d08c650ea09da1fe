// Stand-in for Material's saved-state creators: one Parcelable.ClassLoaderCreator
// per kind. Kind 8 creates app.button.CheckedSavedState.
package savedstate;

import android.os.Parcel;
import android.os.Parcelable;

import app.button.CheckedSavedState;

/**
 * Only kind 8 is handled; any other kind throws IllegalStateException when reading a parcel or
 * making an array.
 */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        switch (kind) {
            case 8:
                return new CheckedSavedState(parcel, classLoader);
            default:
                throw new IllegalStateException("No saved state of kind " + kind);
        }
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createFromParcel(parcel, null);
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 8:
                return new CheckedSavedState[size];
            default:
                throw new IllegalStateException("No saved state of kind " + kind);
        }
    }
}
