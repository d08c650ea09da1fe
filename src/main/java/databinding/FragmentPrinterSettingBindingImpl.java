/*
 * Fills the printer settings binding by searching the inflated root for each view id and storing
 * what it finds in the matching inherited field. The lookups all run once, in the constructor, so
 * every field is set before the binding reaches any caller. Field and id names match one to one,
 * so adding a view means adding a field in the base class and a lookup here.
 */
package databinding;

import android.view.View;

import com.melravan.customer.R;

/**
 * Binds the printer settings layout: looks up each view by its id.
 */
public class FragmentPrinterSettingBindingImpl extends FragmentPrinterSettingsBinding {

    public FragmentPrinterSettingBindingImpl(View root) {
        // The base constructor must run first. It stores root in the binding's own field, while
        // the lookups below search the root parameter directly.
        super(root);
        // findViewById searches the whole subtree under root and yields null when no descendant
        // has the id. A layout missing one of these views therefore leaves that field null instead
        // of failing here.
        thermalPrinterSwitch = root.findViewById(R.id.thermalPrinterSwitch);
        thermalPrinterSettingsLayout = root.findViewById(R.id.thermalPrinterSettingsLayout);
        directConnectionLayout = root.findViewById(R.id.directConnectionLayout);
        networkSettingsLayout = root.findViewById(R.id.networkSettingsLayout);
        connectionMethodSpinner = root.findViewById(R.id.connectionMethodSpinner);
        paperSizeSpinner = root.findViewById(R.id.paperSizeSpinner);
        ipAddressInput = root.findViewById(R.id.ipAddressInput);
        portInput = root.findViewById(R.id.portInput);

        // Fifteen EditText lookups, from the order id label down to the footer subtitle label.
        orderIdLabelInput = root.findViewById(R.id.orderIdLabelInput);
        orderDatetimeLabelInput = root.findViewById(R.id.orderDatetimeLabelInput);
        customerDetailsLabelInput = root.findViewById(R.id.customerDetailsLabelInput);
        deliveryOrderLabelInput = root.findViewById(R.id.deliveryOrderLabelInput);
        selfPickupOrderLabelInput = root.findViewById(R.id.selfPickupOrderLabelInput);
        quantityLabelInput = root.findViewById(R.id.quantityLabelInput);
        itemLabelInput = root.findViewById(R.id.itemLabelInput);
        priceLabelInput = root.findViewById(R.id.priceLabelInput);
        totalLabelInput = root.findViewById(R.id.totalLabelInput);
        storeChargeLabelInput = root.findViewById(R.id.storeChargeLabelInput);
        deliveryChargesLabelInput = root.findViewById(R.id.deliveryChargesLabelInput);
        taxLabelInput = root.findViewById(R.id.taxLabelInput);
        couponLabelInput = root.findViewById(R.id.couponLabelInput);
        footerTitleLabelInput = root.findViewById(R.id.footerTitleLabelInput);
        footerSubtitleLabelInput = root.findViewById(R.id.footerSubtitleLabelInput);

        // Eight CheckBox lookups, each id starting with show.
        showStoreNameToggle = root.findViewById(R.id.showStoreNameToggle);
        showStoreAddressToggle = root.findViewById(R.id.showStoreAddressToggle);
        showOrderIdToggle = root.findViewById(R.id.showOrderIdToggle);
        showOrderDatetimeToggle = root.findViewById(R.id.showOrderDatetimeToggle);
        showCustomerNameToggle = root.findViewById(R.id.showCustomerNameToggle);
        showCustomerPhoneToggle = root.findViewById(R.id.showCustomerPhoneToggle);
        showDeliveryTypeToggle = root.findViewById(R.id.showDeliveryTypeToggle);
        showDeliveryAddressToggle = root.findViewById(R.id.showDeliveryAddressToggle);

        // The two buttons are looked up last. This constructor attaches no click listeners to them
        // or to any other view.
        saveButton = root.findViewById(R.id.saveButton);
        backButton = root.findViewById(R.id.backButton);
    }
}
