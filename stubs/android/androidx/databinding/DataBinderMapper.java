// Stand-in for AndroidX DataBinderMapper: maps an inflated layout's root view to its generated
// binding (getDataBinder), and names the mappers of the modules it depends on (collectDependencies).
package androidx.databinding;

import android.view.View;

import java.util.List;

public abstract class DataBinderMapper {

    /** The mappers (DataBinderMapper instances) of the modules this one depends on. */
    public abstract List collectDependencies();

    /** The binding for a layout's root view, or null when this mapper doesn't know the layout. */
    public abstract ViewDataBinding getDataBinder(View view);
}
