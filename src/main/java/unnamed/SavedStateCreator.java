/*
 * Parcelable creator shared by three saved-state types, chosen by kind: 0 for AbsSavedState, 1 for
 * ExtendableSavedState, and any other value for Fragment.SavedState. Both createFromParcel
 * variants follow the same switch and differ only in the class loader they pass on (null here, the
 * caller's below), and newArray returns an array of the matching type.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;
import androidx.fragment.app.Fragment;

import com.google.android.material.stateful.ExtendableSavedState;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public SavedStateCreator(int n) {
        this.kind = n;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 0:
                // For kind 0 the parcel may only hold a null superState, which maps to the shared
                // AbsSavedState.EMPTY_STATE; a non-null one is reported through Preconditions2,
                // and null is returned if that call comes back.
                Parcelable parcelable = parcel.readParcelable((ClassLoader)null);
                if (parcelable == null) {
                    return AbsSavedState.EMPTY_STATE;
                }
                Preconditions2.throwIllegalState("superState must be null");
                return null;
            case 1:
                return new ExtendableSavedState(parcel, (ClassLoader) null);
            default:
                return new Fragment.SavedState(parcel, (ClassLoader) null);
        }
    }

    @Override
    public final Object[] newArray(int n) {
        switch (kind) {
            case 0:
                return new AbsSavedState[n];
            case 1:
                return new ExtendableSavedState[n];
            default:
                return new Fragment.SavedState[n];
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        switch (kind) {
            case 0:
                Parcelable parcelable = parcel.readParcelable(classLoader);
                if (parcelable == null) {
                    return AbsSavedState.EMPTY_STATE;
                }
                Preconditions2.throwIllegalState("superState must be null");
                return null;
            case 1:
                return new ExtendableSavedState(parcel, classLoader);
            default:
                return new Fragment.SavedState(parcel, classLoader);
        }
    }
}
