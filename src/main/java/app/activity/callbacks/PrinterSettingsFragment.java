/*
 * Builds the printer settings screen. It inflates and binds the layout, reads each stored printer
 * preference through AppPreferences, and puts each value into its widget. Listener objects receive
 * this fragment and write the user's choices back into its public fields, such as
 * connectionMethod, printSize and the fifteen label strings, which hold the edited state while the
 * screen is open. Each listener is attached before its widget gets its stored value, so that first
 * value goes through the listener and seeds the matching field. The save and back buttons get
 * click listeners built with this fragment.
 */
package app.activity.callbacks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melravan.customer.R;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import databinding.FragmentPrinterSettingsBinding;
import prefs.AppPreferences;

import java.util.HashMap;

public class PrinterSettingsFragment extends Fragment {

    /**
     * Set by the connection spinner listener to "network", "bluetooth" or "webprint". It stays
     * null until that listener first handles a selection.
     */
    public String connectionMethod;
    public FragmentPrinterSettingsBinding binding;
    /**
     * Set to 48 or 80 by the paper size spinner listener for positions 0 and 1. This class itself
     * never assigns it.
     */
    public Float printSize;
    /**
     * This string and the next fourteen label strings are written by PrinterFieldWatcher, whose
     * index picks the field. Each stays null until the first setText on its input below.
     */
    public String priceLabel;
    public String totalLabel;
    public String storeChargeLabel;
    public String deliveryChargesLabel;
    public String taxLabel;
    public String couponLabel;
    public String footerTitleLabel;
    public String footerSubtitleLabel;
    public String orderIdLabel;
    public String orderDatetimeLabel;
    public String customerDetailsLabel;
    public String deliveryLabel;
    public String selfPickupLabel;
    public String quantityLabel;
    public String itemLabel;
    public final HashMap values = new HashMap();
    public Boolean enabled;




    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate the settings layout and bind it through the data binding mapper
        View view = inflater.inflate(R.layout.fragment_printer_setting, container, false);
        // binding must be assigned before any listener below is attached, because
        // PrinterSpinnerListener reaches the layouts through this field when a selection arrives.
        binding = (FragmentPrinterSettingsBinding) DataBindingUtil.mapper.getDataBinder(view);
        // Created before the static AppPreferences reads that follow. The instance itself is not
        // kept.
        new AppPreferences(getActivity());


        // if thermal printing is enabled, show the related settings
        binding.thermalPrinterSwitch.setOnCheckedChangeListener(new PrinterCheckListener(0, this));
        if (AppPreferences.isEnabled("printer_enable_thermal_printer")) {
            binding.thermalPrinterSwitch.setChecked(AppPreferences.isEnabled("printer_enable_thermal_printer"));
            binding.thermalPrinterSettingsLayout.setVisibility(View.VISIBLE);
        } else {
            binding.thermalPrinterSettingsLayout.setVisibility(View.GONE);
            boolean printEnableThermalPrinter = AppPreferences.isEnabled("printer_enable_thermal_printer");

            binding.thermalPrinterSwitch.setChecked(printEnableThermalPrinter);

        }

        // define the printers connection method
        binding.connectionMethodSpinner.setOnItemSelectedListener(new PrinterSpinnerListener(0, this));
        // A stored "bluetooth" selects 1 and "webprint" selects 2. Any other value, including an
        // empty one, falls back to network at 0. The listener is already attached, so this
        // selection also runs its branch, which for bluetooth may request permissions.
        if (AppPreferences.getString("printer_connection_method").equals("bluetooth")) {
            binding.connectionMethodSpinner.setSelection(1);
        } else if (AppPreferences.getString("printer_connection_method").equals("webprint")) {
            binding.connectionMethodSpinner.setSelection(2);
        } else {
            binding.connectionMethodSpinner.setSelection(0);
        }

        // define the printers paper size
        binding.paperSizeSpinner.setOnItemSelectedListener(new PrinterSpinnerListener(1, this));
        // Read straight from the underlying preferences, falling back to 0.0 when the key is
        // missing or AppPreferences is not ready.
        Float printSizeValue = Float.valueOf(AppPreferences.isReady() ? AppPreferences.preferences.getFloat("printer_printing_size", 0.0f) : 0.0f);

        // The Float is unboxed here, so values are compared, not references. Only exactly 48
        // selects position 0. 80, the 0.0 fallback or any other width selects position 1, which
        // the paper size listener turns into a printSize of 80. For example, with nothing stored,
        // the screen shows position 1.
        if (printSizeValue == 48.0f) {
            binding.paperSizeSpinner.setSelection(0);
        } else {
            binding.paperSizeSpinner.setSelection(1);
        }

        // See if a printer IP and port has been set
        if (!AppPreferences.getString("printer_ip_address").equals("") && !AppPreferences.getString("printer_port").equals("")) {
            binding.ipAddressInput.setText(AppPreferences.getString("printer_ip_address"));
            binding.portInput.setText(AppPreferences.getString("printer_port"));
        }


        binding.showStoreNameToggle.setChecked(AppPreferences.getBoolean("printer_show_store_name"));
        binding.showStoreAddressToggle.setChecked(AppPreferences.getBoolean("printer_show_store_address"));

        // order section
        binding.showOrderIdToggle.setChecked(AppPreferences.getBoolean("printer_show_order_id"));
        binding.showOrderDatetimeToggle.setChecked(AppPreferences.getBoolean("printer_show_order_datetime"));


        // add listeners to order section
        binding.orderIdLabelInput.addTextChangedListener(new PrinterFieldWatcher(this, 8));
        binding.orderIdLabelInput.setText(AppPreferences.getStringOrDefault("printer_order_id_label", "Order id"));
        binding.orderDatetimeLabelInput.addTextChangedListener(new PrinterFieldWatcher(this, 9));
        binding.orderDatetimeLabelInput.setText(AppPreferences.getStringOrDefault("printer_order_datetime_label", "Order date"));

        // customer section
        binding.customerDetailsLabelInput.addTextChangedListener(new PrinterFieldWatcher(this, 10));
        binding.customerDetailsLabelInput.setText(AppPreferences.getStringOrDefault("printer_customer_details_label", "Customer details"));
        binding.showCustomerNameToggle.setChecked(AppPreferences.getBoolean("printer_show_customer_name"));
        binding.showCustomerPhoneToggle.setChecked(AppPreferences.getBoolean("printer_show_customer_phone"));
        binding.showDeliveryTypeToggle.setChecked(AppPreferences.getBoolean("printer_show_delivery_type"));
        // Index 11 writes deliveryLabel and index 12 writes selfPickupLabel. Each index must match
        // the field the watcher assigns for it.
        binding.deliveryOrderLabelInput.addTextChangedListener(new PrinterFieldWatcher(this, 11));
        binding.deliveryOrderLabelInput.setText(AppPreferences.getStringOrDefault("printer_delivery_order_label", "Delivery"));
        binding.selfPickupOrderLabelInput.addTextChangedListener(new PrinterFieldWatcher(this, 12));
        binding.selfPickupOrderLabelInput.setText(AppPreferences.getStringOrDefault("printer_selfpickup_order_label", "Takeaway order"));
        binding.showDeliveryAddressToggle.setChecked(AppPreferences.getBoolean("printer_show_delivery_address"));

        // items section
        binding.quantityLabelInput.addTextChangedListener(new PrinterFieldWatcher(this, 13));
        binding.quantityLabelInput.setText(AppPreferences.getStringOrDefault("printer_qty_label", "QTY"));
        // Index 14 has no case of its own in PrinterFieldWatcher. It reaches the default branch,
        // which writes itemLabel.
        binding.itemLabelInput.addTextChangedListener(new PrinterFieldWatcher(this, 14));
        binding.itemLabelInput.setText(AppPreferences.getStringOrDefault("printer_item_label", "ITEMS"));

        // order totals
        binding.priceLabelInput.addTextChangedListener(new PrinterFieldWatcher(this, 0));
        binding.priceLabelInput.setText(AppPreferences.getStringOrDefault("printer_price_label", "PRICE"));

        binding.totalLabelInput.addTextChangedListener(new PrinterFieldWatcher(this, 1));
        binding.totalLabelInput.setText(AppPreferences.getStringOrDefault("printer_total_label", "TOTAL"));

        binding.storeChargeLabelInput.addTextChangedListener(new PrinterFieldWatcher(this, 2));
        binding.storeChargeLabelInput.setText(AppPreferences.getStringOrDefault("printer_store_charge_label", "Store charges"));

        binding.deliveryChargesLabelInput.addTextChangedListener(new PrinterFieldWatcher(this, 3));
        binding.deliveryChargesLabelInput.setText(AppPreferences.getStringOrDefault("printer_delivery_charges_label", "Delivery charges"));

        binding.taxLabelInput.addTextChangedListener(new PrinterFieldWatcher(this, 4));
        binding.taxLabelInput.setText(AppPreferences.getStringOrDefault("printer_tax_label", "Tax"));

        binding.couponLabelInput.addTextChangedListener(new PrinterFieldWatcher(this, 5));
        binding.couponLabelInput.setText(AppPreferences.getStringOrDefault("printer_coupon_label", "Coupon"));


        // custom section
        binding.footerTitleLabelInput.addTextChangedListener(new PrinterFieldWatcher(this, 6));
        binding.footerTitleLabelInput.setText(AppPreferences.getStringOrDefault("printer_custom_footer_title_label", "Terms and conditions"));

        binding.footerSubtitleLabelInput.addTextChangedListener(new PrinterFieldWatcher(this, 7));
        binding.footerSubtitleLabelInput.setText(AppPreferences.getStringOrDefault("printer_custom_footer_subtitle_label", "Thank you for ordering"));

        // Save settings.
        binding.saveButton.setOnClickListener(new PrinterSaveClickListener(this, 0));


        // Back to previous screen.
        binding.backButton.setOnClickListener(new PrinterSaveClickListener(this, 1));

        return binding.root;
    }
}
