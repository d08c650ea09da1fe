/*
 * Saves the printer settings screen and mirrors each value into the hidden printer WebView, or
 * navigates back, depending on the mode given at construction. In save mode it reads the
 * fragment's pending fields and binding toggles and writes each into both the fragment's values
 * map and AppPreferences. It then posts one LocalStorageWriter per map entry to the WebView. The
 * values map belongs to the fragment and is never cleared here, so a key saved earlier keeps its
 * last value when the matching field is null now, and that value is posted again.
 */
package app.activity.callbacks;

import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.melravan.customer.R;

import prefs.AppPreferences;

import util.JsStrings;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * OnClickListener of the printer settings screen.
 *
 * <ul>
 *   <li>Mode 0 — saves the printer settings to the preferences, posts every
 *       collected value to the hidden printer WebView and shows
 *       {@code "Saved Settings"}.</li>
 *   <li>Any other mode — goes back.</li>
 * </ul>
 */
public final class PrinterSaveClickListener implements View.OnClickListener {

    public final int mode;
    /**
     * Fragment whose fields hold the edited values; a save reads them but does not reset them.
     */
    public final PrinterSettingsFragment form;

    /**
     * The fragment comes first and the mode second in this constructor, while the fields are
     * declared mode first.
     */
    public PrinterSaveClickListener(PrinterSettingsFragment form, int mode) {
        this.mode = mode;
        this.form = form;
    }

    @Override
    public void onClick(View view) {
        // Mode 0 saves; every other mode goes back.
        switch (mode) {
            case 0: // SAVE
                PrinterSettingsFragment printerSettingsFragment = form;
                Boolean enabled = printerSettingsFragment.enabled;
                HashMap values = printerSettingsFragment.values;
                // A null field means the setting was not touched, so neither the map nor the
                // stored preference changes for it. The same rule holds for the connection method,
                // the print size and every label below.
                if (enabled != null) {
                    // String.valueOf turns the Boolean into "true" or "false", the form every
                    // toggle value takes in the map.
                    values.put("printer_enable_thermal_printer", String.valueOf(enabled));
                    AppPreferences.putBoolean("printer_enable_thermal_printer", printerSettingsFragment.enabled);
                }
                String connectionMethod = printerSettingsFragment.connectionMethod;
                if (connectionMethod != null) {
                    values.put("printer_connection_method", connectionMethod);
                    AppPreferences.putString("printer_connection_method", printerSettingsFragment.connectionMethod);
                }
                Float printSize = printerSettingsFragment.printSize;
                if (printSize != null) {
                    // Stored in the map as text, so a size of 12.5 becomes "12.5"; in preferences
                    // it stays a float.
                    values.put("printer_printing_size", String.valueOf(printSize));
                    Float savedPrintSize = printerSettingsFragment.printSize;
                    // The float is written through the shared editor directly, and only when
                    // AppPreferences reports ready. Otherwise the map still gets the value but
                    // nothing is persisted. The 0.0 fallback covers a null read of the field at
                    // this point.
                    if (AppPreferences.isReady()) {
                        (AppPreferences.editor = AppPreferences.preferences.edit())
                                .putFloat("printer_printing_size", savedPrintSize == null ? 0.0F : savedPrintSize.floatValue());
                        // apply() writes asynchronously, so the float may reach storage after the
                        // toast has shown.
                        AppPreferences.editor.apply();
                    }
                }
                // The eight show toggles are read from the binding on each save and are always
                // written, unlike the nullable fields.
                values.put("printer_show_store_name", String.valueOf(printerSettingsFragment.binding.showStoreNameToggle.isChecked()));
                values.put("printer_show_store_address", String.valueOf(printerSettingsFragment.binding.showStoreAddressToggle.isChecked()));
                values.put("printer_show_order_id", String.valueOf(printerSettingsFragment.binding.showOrderIdToggle.isChecked()));
                values.put("printer_show_order_datetime", String.valueOf(printerSettingsFragment.binding.showOrderDatetimeToggle.isChecked()));
                values.put("printer_show_customer_name", String.valueOf(printerSettingsFragment.binding.showCustomerNameToggle.isChecked()));
                values.put("printer_show_customer_phone", String.valueOf(printerSettingsFragment.binding.showCustomerPhoneToggle.isChecked()));
                values.put("printer_show_delivery_type", String.valueOf(printerSettingsFragment.binding.showDeliveryTypeToggle.isChecked()));
                values.put("printer_show_delivery_address", String.valueOf(printerSettingsFragment.binding.showDeliveryAddressToggle.isChecked()));
                // Preferences receive the same toggle states as the map, read again from the
                // views.
                boolean isChecked = printerSettingsFragment.binding.showStoreNameToggle.isChecked();
                String storeNameKey = "printer_show_store_name";
                AppPreferences.putBoolean(storeNameKey, isChecked);
                AppPreferences.putBoolean("printer_show_store_address", printerSettingsFragment.binding.showStoreAddressToggle.isChecked());
                AppPreferences.putBoolean("printer_show_order_id", printerSettingsFragment.binding.showOrderIdToggle.isChecked());
                AppPreferences.putBoolean("printer_show_order_datetime", printerSettingsFragment.binding.showOrderDatetimeToggle.isChecked());
                AppPreferences.putBoolean("printer_show_customer_name", printerSettingsFragment.binding.showCustomerNameToggle.isChecked());
                AppPreferences.putBoolean("printer_show_customer_phone", printerSettingsFragment.binding.showCustomerPhoneToggle.isChecked());
                AppPreferences.putBoolean("printer_show_delivery_type", printerSettingsFragment.binding.showDeliveryTypeToggle.isChecked());
                AppPreferences.putBoolean("printer_show_delivery_address", printerSettingsFragment.binding.showDeliveryAddressToggle.isChecked());
                // Each label below follows one pattern: a non-null label is put in the map and
                // stored under the same key. Map keys and preference keys therefore stay equal,
                // and the WebView sees the preference names.
                String orderIdLabel = printerSettingsFragment.orderIdLabel;
                if (orderIdLabel != null) {
                    values.put("printer_order_id_label", orderIdLabel);
                    AppPreferences.putString("printer_order_id_label", printerSettingsFragment.orderIdLabel);
                }
                String orderDatetimeLabel = printerSettingsFragment.orderDatetimeLabel;
                if (orderDatetimeLabel != null) {
                    values.put("printer_order_datetime_label", orderDatetimeLabel);
                    AppPreferences.putString("printer_order_datetime_label", printerSettingsFragment.orderDatetimeLabel);
                }
                String customerDetailsLabel = printerSettingsFragment.customerDetailsLabel;
                if (customerDetailsLabel != null) {
                    values.put("printer_customer_details_label", customerDetailsLabel);
                    AppPreferences.putString("printer_customer_details_label", printerSettingsFragment.customerDetailsLabel);
                }
                String deliveryLabel = printerSettingsFragment.deliveryLabel;
                if (deliveryLabel != null) {
                    values.put("printer_delivery_order_label", deliveryLabel);
                    AppPreferences.putString("printer_delivery_order_label", printerSettingsFragment.deliveryLabel);
                }
                String selfPickupLabel = printerSettingsFragment.selfPickupLabel;
                if (selfPickupLabel != null) {
                    values.put("printer_selfpickup_order_label", selfPickupLabel);
                    AppPreferences.putString("printer_selfpickup_order_label", printerSettingsFragment.selfPickupLabel);
                }
                String quantityLabel = printerSettingsFragment.quantityLabel;
                if (quantityLabel != null) {
                    values.put("printer_qty_label", quantityLabel);
                    AppPreferences.putString("printer_qty_label", printerSettingsFragment.quantityLabel);
                }
                String itemLabel = printerSettingsFragment.itemLabel;
                if (itemLabel != null) {
                    values.put("printer_item_label", itemLabel);
                    AppPreferences.putString("printer_item_label", printerSettingsFragment.itemLabel);
                }
                String priceLabel = printerSettingsFragment.priceLabel;
                if (priceLabel != null) {
                    values.put("printer_price_label", priceLabel);
                    AppPreferences.putString("printer_price_label", printerSettingsFragment.priceLabel);
                }
                String totalLabel = printerSettingsFragment.totalLabel;
                if (totalLabel != null) {
                    values.put("printer_total_label", totalLabel);
                    AppPreferences.putString("printer_total_label", printerSettingsFragment.totalLabel);
                }
                String storeChargeLabel = printerSettingsFragment.storeChargeLabel;
                if (storeChargeLabel != null) {
                    values.put("printer_store_charge_label", storeChargeLabel);
                    AppPreferences.putString("printer_store_charge_label", printerSettingsFragment.storeChargeLabel);
                }
                String deliveryChargesLabel = printerSettingsFragment.deliveryChargesLabel;
                if (deliveryChargesLabel != null) {
                    values.put("printer_delivery_charges_label", deliveryChargesLabel);
                    AppPreferences.putString("printer_delivery_charges_label", printerSettingsFragment.deliveryChargesLabel);
                }
                String taxLabel = printerSettingsFragment.taxLabel;
                if (taxLabel != null) {
                    values.put("printer_tax_label", taxLabel);
                    AppPreferences.putString("printer_tax_label", printerSettingsFragment.taxLabel);
                }
                String couponLabel = printerSettingsFragment.couponLabel;
                if (couponLabel != null) {
                    values.put("printer_coupon_label", couponLabel);
                    AppPreferences.putString("printer_coupon_label", printerSettingsFragment.couponLabel);
                }
                String footerTitleLabel = printerSettingsFragment.footerTitleLabel;
                if (footerTitleLabel != null) {
                    values.put("printer_custom_footer_title_label", footerTitleLabel);
                    AppPreferences.putString("printer_custom_footer_title_label", printerSettingsFragment.footerTitleLabel);
                }
                String footerSubtitleLabel = printerSettingsFragment.footerSubtitleLabel;
                if (footerSubtitleLabel != null) {
                    values.put("printer_custom_footer_subtitle_label", footerSubtitleLabel);
                    AppPreferences.putString("printer_custom_footer_subtitle_label", printerSettingsFragment.footerSubtitleLabel);
                }
                // IP address and port are taken from the current input text and written even when
                // empty, so clearing a field stores an empty string.
                String ipAddress = printerSettingsFragment.binding.ipAddressInput.getText().toString();
                String port = printerSettingsFragment.binding.portInput.getText().toString();
                values.put("printer_ip_address", ipAddress);
                values.put("printer_port", port);
                AppPreferences.putString("printer_ip_address", ipAddress);
                AppPreferences.putString("printer_port", port);
                // The hidden WebView is looked up on the hosting activity. If it is missing,
                // preferences are still saved and the toast still shows, but nothing is posted.
                WebView webView = printerSettingsFragment.getActivity().findViewById(R.id.hiddenWebViewAddPrinter);
                // Hand every setting to the hidden printer WebView as escaped strings
                for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
                    // Keys and values are cast to String, so the map must hold only strings; every
                    // put in this method adds one.
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    // Entries with a null key are skipped, and a null value is sent as an empty
                    // string. HashMap gives no iteration order, so the writes reach the WebView in
                    // no fixed order.
                    if (webView != null && key != null) {
                        String escapedKey = JsStrings.escape(key);
                        if (value == null) {
                            value = "";
                        }
                        // Both parts are escaped with JsStrings before being handed over, and each
                        // write is posted to the WebView's thread instead of running inside this
                        // loop.
                        String escapedValue = JsStrings.escape(value);
                        webView.post(new LocalStorageWriter(webView, escapedKey, escapedValue, 1));
                    }
                }
                // Duration 0 is Toast.LENGTH_SHORT, and the toast shows whether or not any write
                // was posted.
                Toast.makeText(printerSettingsFragment.getActivity(), "Saved Settings", 0).show();
                // Returning here ends save mode without falling into the back branch.
                return;

            default: // BACK
                // Back mode delegates to the activity's back handling and saves nothing.
                form.getActivity().onBackPressed();
                return;
        }
    }
}
