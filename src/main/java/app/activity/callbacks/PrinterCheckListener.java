package app.activity.callbacks;

import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

/**
 * OnCheckedChangeListener whose behaviour is selected by {@code kind}:
 * 0 — stores the thermal printer switch state in a {@link PrinterSettingsFragment}
 * and shows or hides the dependent view; any other kind — forwards the change
 * to the listener held by a {@link Chip}.
 */
public final class PrinterCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final Object target;

    public PrinterCheckListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (kind) {
            case 0:
                // Stored boxed; the save step skips a null enabled and writes nothing for it.
                Boolean checked = Boolean.valueOf(isChecked);
                PrinterSettingsFragment fragment = (PrinterSettingsFragment) target;
                fragment.enabled = checked;
                if (isChecked) {
                    // The dependent view follows the switch: VISIBLE when on, GONE (no layout
                    // space) when off.
                    fragment.binding.thermalPrinterSettingsLayout.setVisibility(View.VISIBLE);
                    break;
                } else {
                    fragment.binding.thermalPrinterSettingsLayout.setVisibility(View.GONE);
                    break;
                }
            default:
                // Passed on with the same button and state; nothing happens when the Chip holds no
                // listener.
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = ((Chip) target).userCheckedChangeListener;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, isChecked);
                    break;
                }
                break;
        }
    }
}
