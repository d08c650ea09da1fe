/*
 * Maps a view inflated from one of two data-binding layouts to its generated binding object.
 * getDataBinder picks a layout from the view's tag and looks up its case number in layoutIdMap. It
 * then checks the tag against that layout and builds the binding. collectDependencies adds the
 * library's base-adapter mapper as the single dependency, so bindings from that mapper are also
 * found.
 */
package com.melravan.customer;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import databinding.ActivitySplashScreenBindingImpl;
import databinding.FragmentPrinterSettingBindingImpl;

public class DataBinderMapperImpl
extends DataBinderMapper {
    /**
     * Values are case numbers for getDataBinder. SparseIntArray returns 0 for an absent key, and
     * getDataBinder treats that as no binding.
     */
    public static final SparseIntArray layoutIdMap;

    static {
        layoutIdMap = new SparseIntArray(2);
        layoutIdMap.put(R.layout.activity_splash_screen, 1);
        layoutIdMap.put(R.layout.fragment_printer_setting, 2);
    }

    @Override
    public final List collectDependencies() {
        ArrayList<androidx.databinding.library.baseAdapters.DataBinderMapperImpl> arrayList;
        arrayList = new ArrayList<androidx.databinding.library.baseAdapters.DataBinderMapperImpl>(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public final ViewDataBinding getDataBinder(View view) {
        Object tag;
        // The layout is chosen from the tag alone. A splash-screen tag selects that layout, and
        // any other tag, null included, selects fragment_printer_setting. Both keys are in
        // layoutIdMap, so n is 1 or 2 here.
        int n = DataBinderMapperImpl.layoutIdMap.get("layout/activity_splash_screen_0".equals(view.getTag()) ? R.layout.activity_splash_screen : R.layout.fragment_printer_setting);
        if (n <= 0) return null;

        tag = view.getTag();
        // A null tag reaches this point through the printer-setting branch of the lookup and fails
        // here with an exception instead of a null return.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (n == 1) {
            if (!"layout/activity_splash_screen_0".equals(tag)) {
                String message = "The tag for activity_splash_screen is invalid. Received: " + tag;
                throw new IllegalArgumentException(message);
            }
            SparseIntArray sparseIntArray = ActivitySplashScreenBindingImpl.viewsWithIds;
            Object[] bindings = new Object[3];
            // mapBindings fills the three slots from the view tree, and the casts below depend on that index
            // order.
            ViewDataBinding.mapBindings(view, bindings, sparseIntArray, true);
            ProgressBar progressBar = (ProgressBar)bindings[2];
            ImageView imageView = (ImageView)bindings[1];
            ConstraintLayout constraintLayout = (ConstraintLayout)bindings[0];
            ActivitySplashScreenBindingImpl binding = new ActivitySplashScreenBindingImpl(view, constraintLayout);
            binding.dirtyFlags = -1L;
            // The root layout's tag is cleared, and the binding is then stored on the view under
            // R.id.dataBinding.
            binding.rootLayout.setTag(null);
            view.setTag(R.id.dataBinding, binding);
            // mark all bindings dirty before the first rebind
            synchronized (binding) {
                binding.dirtyFlags = 1L;
            }
            binding.executePendingBindings();
            return binding;
        }
        if (n != 2) return null;

        // The tag is checked again because n came from the fallback choice above and not from a
        // match on this tag. An unexpected tag fails with its value in the message.
        if (!"layout/fragment_printer_setting_0".equals(tag)) {
            String message = "The tag for fragment_printer_setting is invalid. Received: " + tag;
            throw new IllegalArgumentException(message);
        }
        return new FragmentPrinterSettingBindingImpl(view);
    }
}
