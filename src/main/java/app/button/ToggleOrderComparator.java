package app.button;

import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

/**
 * Orders buttons with checked false before true, then unpressed before pressed, then by position in
 * the group, so checked or pressed buttons sort last.
 */
public final class ToggleOrderComparator implements Comparator {
    /**
     * Group whose child order breaks ties; a button that is not in it gets index -1 from
     * indexOfChild and so sorts before equal buttons that are.
     */
    public final MaterialButtonToggleGroup toggleGroup;

    public ToggleOrderComparator(MaterialButtonToggleGroup materialButtonToggleGroup) {
        this.toggleGroup = materialButtonToggleGroup;
    }

    /**
     * Casts both arguments to MaterialButton, so sorting a collection that holds other types
     * throws ClassCastException.
     */
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        MaterialButton materialButton = (MaterialButton) obj;
        MaterialButton materialButton2 = (MaterialButton) obj2;
        int compareTo = Boolean.valueOf(materialButton.checked).compareTo(Boolean.valueOf(materialButton2.checked));
        if (compareTo == 0) {
            compareTo = Boolean.valueOf(materialButton.isPressed()).compareTo(Boolean.valueOf(materialButton2.isPressed()));
            if (compareTo == 0) {
                ViewGroup viewGroup = this.toggleGroup;
                // The last tie-break keeps the order stable. For example, indexes 3 and 1 give a
                // positive result, so the button at index 1 comes first; only the same button
                // compares as 0.
                compareTo = Integer.valueOf(viewGroup.indexOfChild(materialButton)).compareTo(Integer.valueOf(viewGroup.indexOfChild(materialButton2)));
            }
        }
        return compareTo;
    }
}
