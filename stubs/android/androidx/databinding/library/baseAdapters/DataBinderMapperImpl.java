// Stand-in for the data-binding library's own mapper (baseAdapters): it has no layouts and no
// dependencies.
package androidx.databinding.library.baseAdapters;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public List collectDependencies() {
        return new ArrayList();
    }

    @Override
    public ViewDataBinding getDataBinder(View view) {
        return null;
    }
}
