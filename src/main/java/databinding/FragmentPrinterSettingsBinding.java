/*
 * Declares the printer settings screen's views as fields of a ViewDataBinding subclass. The fields
 * are non-final and start null, so a subclass constructor, such as
 * FragmentPrinterSettingBindingImpl's, must assign them after calling this constructor.
 */
package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

/**
 * The views of the printer settings screen (layout {@code fragment_printer_setting}), one field per
 * view the screen binds, each named like its view id.
 */
public abstract class FragmentPrinterSettingsBinding extends ViewDataBinding {

    /**
     * Set once here and never reassigned, separate from any root reference the base class keeps.
     */
    public final View root;

    /**
     * Public and mutable: any code holding the binding can read or replace a view reference, and
     * each one stays null until a subclass looks it up.
     */
    public Switch thermalPrinterSwitch;
    public LinearLayout thermalPrinterSettingsLayout;
    public LinearLayout directConnectionLayout;
    public LinearLayout networkSettingsLayout;
    public Spinner connectionMethodSpinner;
    public Spinner paperSizeSpinner;
    public EditText ipAddressInput;
    public EditText portInput;

    public EditText orderIdLabelInput;
    public EditText orderDatetimeLabelInput;
    public EditText customerDetailsLabelInput;
    public EditText deliveryOrderLabelInput;
    public EditText selfPickupOrderLabelInput;
    public EditText quantityLabelInput;
    public EditText itemLabelInput;
    public EditText priceLabelInput;
    public EditText totalLabelInput;
    public EditText storeChargeLabelInput;
    public EditText deliveryChargesLabelInput;
    public EditText taxLabelInput;
    public EditText couponLabelInput;
    public EditText footerTitleLabelInput;
    public EditText footerSubtitleLabelInput;

    public CheckBox showStoreNameToggle;
    public CheckBox showStoreAddressToggle;
    public CheckBox showOrderIdToggle;
    public CheckBox showOrderDatetimeToggle;
    public CheckBox showCustomerNameToggle;
    public CheckBox showCustomerPhoneToggle;
    public CheckBox showDeliveryTypeToggle;
    public CheckBox showDeliveryAddressToggle;

    public MaterialButton saveButton;
    public MaterialButton backButton;

    /**
     * Protected so only subclasses build it. It passes root to ViewDataBinding first, then records
     * it.
     */
    protected FragmentPrinterSettingsBinding(View root) {
        super(root);
        this.root = root;
    }
}
