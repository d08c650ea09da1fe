/*
 * Copies the text of one label input on the printer settings screen into the matching String field
 * of PrinterSettingsFragment. Each instance is fixed to one input by fieldIndex, and each of the
 * three TextWatcher callbacks switches on that index. Only afterTextChanged writes state.
 * beforeTextChanged and onTextChanged pass their arguments on to per-field private handlers. The
 * fragment attaches each watcher before it calls setText on the input, so the stored or default
 * label goes through afterTextChanged and reaches the fragment's field before the user types
 * anything.
 */
package app.activity.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

public final class PrinterFieldWatcher implements TextWatcher {
    /**
     * Selects the fragment field this watcher updates. Values 0 to 13 map, in order, to the price,
     * total, store charge, delivery charges, tax, coupon, footer title, footer subtitle, order id,
     * order datetime, customer details, delivery, self pickup and quantity labels. Every other
     * value maps to the item label. The field is final, so one watcher serves one input for its
     * whole life.
     */
    public final int fieldIndex;
    /**
     * Fragment whose public label fields afterTextChanged writes directly. The watcher keeps this
     * reference for as long as the input keeps the watcher.
     */
    public final PrinterSettingsFragment owner;

    /**
     * Takes the owner first and the index second, which is how the fragment passes them as (this,
     * index).
     */
    public PrinterFieldWatcher(PrinterSettingsFragment owner, int fieldIndex) {
        this.fieldIndex = fieldIndex;
        this.owner = owner;
    }

    /**
     * Per-field hooks for beforeTextChanged, one for each index. After the reordering in the
     * dispatcher, their before parameter receives Android's count of characters about to be
     * replaced, and their count parameter receives the new length.
     */
    private final void beforePriceLabelChanged(int start, int before, int count, CharSequence text) {
    }

    private final void beforeTotalLabelChanged(int start, int before, int count, CharSequence text) {
    }

    private final void beforeStoreChargeLabelChanged(int start, int before, int count, CharSequence text) {
    }

    private final void beforeDeliveryChargesLabelChanged(int start, int before, int count, CharSequence text) {
    }

    private final void beforeTaxLabelChanged(int start, int before, int count, CharSequence text) {
    }

    private final void beforeCouponLabelChanged(int start, int before, int count, CharSequence text) {
    }

    private final void beforeFooterTitleLabelChanged(int start, int before, int count, CharSequence text) {
    }

    private final void beforeFooterSubtitleLabelChanged(int start, int before, int count, CharSequence text) {
    }

    private final void beforeOrderIdLabelChanged(int start, int before, int count, CharSequence text) {
    }

    private final void beforeOrderDatetimeLabelChanged(int start, int before, int count, CharSequence text) {
    }

    private final void beforeCustomerDetailsLabelChanged(int start, int before, int count, CharSequence text) {
    }

    private final void beforeDeliveryLabelChanged(int start, int before, int count, CharSequence text) {
    }

    private final void beforeSelfPickupLabelChanged(int start, int before, int count, CharSequence text) {
    }

    private final void beforeQuantityLabelChanged(int start, int before, int count, CharSequence text) {
    }

    private final void beforeItemLabelChanged(int start, int before, int count, CharSequence text) {
    }

    /**
     * Per-field hooks for onTextChanged. Here Android's arguments line up with the names: start of
     * the change, length replaced, length inserted, then the text.
     */
    private final void onPriceLabelChanged(int start, int before, int count, CharSequence text) {
    }

    private final void onTotalLabelChanged(int start, int before, int count, CharSequence text) {
    }

    private final void onStoreChargeLabelChanged(int start, int before, int count, CharSequence text) {
    }

    private final void onDeliveryChargesLabelChanged(int start, int before, int count, CharSequence text) {
    }

    private final void onTaxLabelChanged(int start, int before, int count, CharSequence text) {
    }

    private final void onCouponLabelChanged(int start, int before, int count, CharSequence text) {
    }

    private final void onFooterTitleLabelChanged(int start, int before, int count, CharSequence text) {
    }

    private final void onFooterSubtitleLabelChanged(int start, int before, int count, CharSequence text) {
    }

    private final void onOrderIdLabelChanged(int start, int before, int count, CharSequence text) {
    }

    private final void onOrderDatetimeLabelChanged(int start, int before, int count, CharSequence text) {
    }

    private final void onCustomerDetailsLabelChanged(int start, int before, int count, CharSequence text) {
    }

    private final void onDeliveryLabelChanged(int start, int before, int count, CharSequence text) {
    }

    private final void onSelfPickupLabelChanged(int start, int before, int count, CharSequence text) {
    }

    private final void onQuantityLabelChanged(int start, int before, int count, CharSequence text) {
    }

    private final void onItemLabelChanged(int start, int before, int count, CharSequence text) {
    }

    /**
     * Runs after every edit, including the programmatic setText in the fragment. It overwrites the
     * field with the whole current text, so the last edit wins. An emptied input stores an empty
     * string, not null.
     */
    @Override
    public final void afterTextChanged(android.text.Editable editable) {
        switch (fieldIndex) {
            case 0: {
                // toString takes a String snapshot, so the field does not follow later changes to
                // the Editable; it changes only when this callback runs again.
                owner.priceLabel = editable.toString();
                return;
            }
            case 1: {
                owner.totalLabel = editable.toString();
                return;
            }
            case 2: {
                owner.storeChargeLabel = editable.toString();
                return;
            }
            case 3: {
                owner.deliveryChargesLabel = editable.toString();
                return;
            }
            case 4: {
                owner.taxLabel = editable.toString();
                return;
            }
            case 5: {
                owner.couponLabel = editable.toString();
                return;
            }
            case 6: {
                owner.footerTitleLabel = editable.toString();
                return;
            }
            case 7: {
                owner.footerSubtitleLabel = editable.toString();
                return;
            }
            case 8: {
                owner.orderIdLabel = editable.toString();
                return;
            }
            case 9: {
                owner.orderDatetimeLabel = editable.toString();
                return;
            }
            case 10: {
                owner.customerDetailsLabel = editable.toString();
                return;
            }
            case 11: {
                owner.deliveryLabel = editable.toString();
                return;
            }
            case 12: {
                owner.selfPickupLabel = editable.toString();
                return;
            }
            case 13: {
                owner.quantityLabel = editable.toString();
                return;
            }
            // Covers index 14, which the fragment uses for the item input, and also any index
            // outside 0 to 13. For example, a fieldIndex of 14 or 20 both write itemLabel.
            default: {
                owner.itemLabel = editable.toString();
            }
        }
    }

    /**
     * Forwards to the handler for this index. Android passes (text, start, count about to be
     * replaced, after). The calls move the text to the last position and keep the three numbers in
     * their order.
     */
    @Override
    public final void beforeTextChanged(java.lang.CharSequence charSequence, int i, int i2, int i3) {
        switch (fieldIndex) {
            case 0: {
                beforePriceLabelChanged(i, i2, i3, charSequence);
                return;
            }
            case 1: {
                beforeTotalLabelChanged(i, i2, i3, charSequence);
                return;
            }
            case 2: {
                beforeStoreChargeLabelChanged(i, i2, i3, charSequence);
                return;
            }
            case 3: {
                beforeDeliveryChargesLabelChanged(i, i2, i3, charSequence);
                return;
            }
            case 4: {
                beforeTaxLabelChanged(i, i2, i3, charSequence);
                return;
            }
            case 5: {
                beforeCouponLabelChanged(i, i2, i3, charSequence);
                return;
            }
            case 6: {
                beforeFooterTitleLabelChanged(i, i2, i3, charSequence);
                return;
            }
            case 7: {
                beforeFooterSubtitleLabelChanged(i, i2, i3, charSequence);
                return;
            }
            case 8: {
                beforeOrderIdLabelChanged(i, i2, i3, charSequence);
                return;
            }
            case 9: {
                beforeOrderDatetimeLabelChanged(i, i2, i3, charSequence);
                return;
            }
            case 10: {
                beforeCustomerDetailsLabelChanged(i, i2, i3, charSequence);
                return;
            }
            case 11: {
                beforeDeliveryLabelChanged(i, i2, i3, charSequence);
                return;
            }
            case 12: {
                beforeSelfPickupLabelChanged(i, i2, i3, charSequence);
                return;
            }
            case 13: {
                beforeQuantityLabelChanged(i, i2, i3, charSequence);
                return;
            }
            // Index 14 and any index outside 0 to 13 reach the item handler, matching the default
            // branch in afterTextChanged.
            default: {
                beforeItemLabelChanged(i, i2, i3, charSequence);
            }
        }
    }

    /**
     * Same dispatch as beforeTextChanged, with Android's (text, start, before, count) reordered so
     * that the text comes last.
     */
    @Override
    public final void onTextChanged(java.lang.CharSequence charSequence, int i, int i2, int i3) {
        switch (fieldIndex) {
            case 0: {
                onPriceLabelChanged(i, i2, i3, charSequence);
                return;
            }
            case 1: {
                onTotalLabelChanged(i, i2, i3, charSequence);
                return;
            }
            case 2: {
                onStoreChargeLabelChanged(i, i2, i3, charSequence);
                return;
            }
            case 3: {
                onDeliveryChargesLabelChanged(i, i2, i3, charSequence);
                return;
            }
            case 4: {
                onTaxLabelChanged(i, i2, i3, charSequence);
                return;
            }
            case 5: {
                onCouponLabelChanged(i, i2, i3, charSequence);
                return;
            }
            case 6: {
                onFooterTitleLabelChanged(i, i2, i3, charSequence);
                return;
            }
            case 7: {
                onFooterSubtitleLabelChanged(i, i2, i3, charSequence);
                return;
            }
            case 8: {
                onOrderIdLabelChanged(i, i2, i3, charSequence);
                return;
            }
            case 9: {
                onOrderDatetimeLabelChanged(i, i2, i3, charSequence);
                return;
            }
            case 10: {
                onCustomerDetailsLabelChanged(i, i2, i3, charSequence);
                return;
            }
            case 11: {
                onDeliveryLabelChanged(i, i2, i3, charSequence);
                return;
            }
            case 12: {
                onSelfPickupLabelChanged(i, i2, i3, charSequence);
                return;
            }
            case 13: {
                onQuantityLabelChanged(i, i2, i3, charSequence);
                return;
            }
            // Same fallthrough rule as the other two callbacks: anything not in 0 to 13 goes to
            // the item handler.
            default: {
                onItemLabelChanged(i, i2, i3, charSequence);
            }
        }
    }
}
