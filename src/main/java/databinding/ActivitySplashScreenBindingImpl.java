package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melravan.customer.R;

/**
 * Binding of the splash screen layout ({@code activity_splash_screen}). It binds no variables, so
 * executing its bindings only clears the dirty flags.
 */
public class ActivitySplashScreenBindingImpl extends ViewDataBinding {

    /** Slots of the views with ids in the bindings array; slot 0 is the root layout. */
    public static final SparseIntArray viewsWithIds = new SparseIntArray(2);

    static {
        viewsWithIds.put(R.id.logo_splash, 1);
        viewsWithIds.put(R.id.splashProgress, 2);
    }

    public final ConstraintLayout rootLayout;
    public long dirtyFlags;

    public ActivitySplashScreenBindingImpl(View root, ConstraintLayout rootLayout) {
        super(root);
        this.rootLayout = rootLayout;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
