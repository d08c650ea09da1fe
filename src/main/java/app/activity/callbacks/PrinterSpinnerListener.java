/*
 * Handles item selection for three kinds of drop-down, chosen by kind: 0 is the printer connection
 * spinner, 1 is the paper size spinner, and any other value is a DropDownPopup's list. For kinds 0
 * and 1 the target is a PrinterSettingsFragment, whose public fields and binding layouts are
 * updated directly. Otherwise the target is cast to DropDownPopup. The target is typed Object, so
 * a kind paired with the wrong target type throws ClassCastException on the first selection.
 */
package app.activity.callbacks;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections;
import com.melravan.customer.util.Constant;

import compat.PermissionCompat;
import compat.PermissionRequester;
import widget.DropDownList;
import widget.DropDownPopup;

public final class PrinterSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object target;

    public PrinterSpinnerListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private final void onConnectionMethodNothingSelected(AdapterView adapterView) {
    }

    private final void onPaperSizeNothingSelected(AdapterView adapterView) {
    }

    private final void onPopupNothingSelected(AdapterView adapterView) {
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (kind) {
            case 0: {
                PrinterSettingsFragment printerSettingsFragment = (PrinterSettingsFragment) this.target;
                if (position == 0) {
                    printerSettingsFragment.connectionMethod = "network";
                    printerSettingsFragment.binding.directConnectionLayout.setVisibility(View.VISIBLE);
                    printerSettingsFragment.binding.networkSettingsLayout.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    printerSettingsFragment.connectionMethod = "bluetooth";
                    if (Build.VERSION.SDK_INT >= 31) {
                        if (PermissionCompat.checkSelfPermission(printerSettingsFragment.getActivity(), "android.permission.BLUETOOTH_CONNECT") != 0) {
                            PermissionRequester.requestPermissions(printerSettingsFragment.getActivity(), new String[]{"android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN"}, 104);
                        } else {
                            FragmentActivity requireActivity = printerSettingsFragment.getActivity();
                            // Skips the printer selection and the toast when the fragment has no
                            // activity.
                            if (requireActivity != null) {
                                Constant.selectedDevice = BluetoothPrintersConnections.selectFirstPaired();
                                if (Constant.selectedDevice == null) {
                                    Toast.makeText(requireActivity, "No paired Bluetooth printer found", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(requireActivity, "Bluetooth printer selected", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else if (PermissionCompat.checkSelfPermission(printerSettingsFragment.getActivity(), "android.permission.BLUETOOTH") != 0) {
                        PermissionRequester.requestPermissions(printerSettingsFragment.getActivity(), new String[]{"android.permission.BLUETOOTH"}, 104);
                    } else {
                        FragmentActivity requireActivity2 = printerSettingsFragment.getActivity();
                        if (requireActivity2 != null) {
                            Constant.selectedDevice = BluetoothPrintersConnections.selectFirstPaired();
                            if (Constant.selectedDevice == null) {
                                Toast.makeText(requireActivity2, "No paired Bluetooth printer found", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(requireActivity2, "Bluetooth printer selected", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    // These visibility changes run whether or not a permission request was made:
                    // the network settings are hidden and the direct connection layout stays
                    // shown.
                    printerSettingsFragment.binding.networkSettingsLayout.setVisibility(View.GONE);
                    printerSettingsFragment.binding.directConnectionLayout.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    printerSettingsFragment.connectionMethod = "webprint";
                    printerSettingsFragment.binding.directConnectionLayout.setVisibility(View.GONE);
                    printerSettingsFragment.binding.networkSettingsLayout.setVisibility(View.GONE);
                }
                return;
            }
            case 1: {
                PrinterSettingsFragment printerSettingsFragment2 = (PrinterSettingsFragment) this.target;
                // Position 0 means 48 and position 1 means 80, matching how the fragment maps the
                // stored width back to a position. Other positions leave printSize as it was.
                if (position == 0) {
                    printerSettingsFragment2.printSize = Float.valueOf(48.0f);
                } else if (position == 1) {
                    printerSettingsFragment2.printSize = Float.valueOf(80.0f);
                }
                return;
            }
            default: {
                // an item became selected, so the list selection is shown again
                if (position != -1) {
                    DropDownList dropDownList = ((DropDownPopup) this.target).list;
                    // When the popup has no list, there is nothing to update.
                    if (dropDownList != null) {
                        dropDownList.setListSelectionHidden(false);
                    }
                }
            }
        }
    }

    /**
     * Dispatches by kind like onItemSelected. The per-kind handlers it calls leave the fragment
     * and the popup unchanged, so a cleared selection keeps the last connection method and print
     * size.
     */
    @Override
    public final void onNothingSelected(AdapterView parent) {
        switch (kind) {
            case 0: {
                onConnectionMethodNothingSelected(parent);
                return;
            }
            case 1: {
                onPaperSizeNothingSelected(parent);
                return;
            }
            default: {
                onPopupNothingSelected(parent);
            }
        }
    }
}
