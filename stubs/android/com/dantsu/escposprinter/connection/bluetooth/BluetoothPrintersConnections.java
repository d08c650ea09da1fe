// Stand-in for EscPos-ThermalPrinter's BluetoothPrintersConnections: picks the first paired device.
package com.dantsu.escposprinter.connection.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Set;

public final class BluetoothPrintersConnections {
    private BluetoothPrintersConnections() {
    }

    /** The first bonded device of the default adapter, or null when there is none (or no adapter). */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static BluetoothConnection selectFirstPaired() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return null;
        }
        Set<BluetoothDevice> bonded = adapter.getBondedDevices();
        if (bonded == null || bonded.isEmpty()) {
            return null;
        }
        return new BluetoothConnection(bonded.iterator().next());
    }
}
