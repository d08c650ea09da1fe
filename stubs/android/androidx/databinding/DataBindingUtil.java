// Stand-in for AndroidX DataBindingUtil: holds the app's merged mapper.
package androidx.databinding;

public final class DataBindingUtil {

    public static final DataBinderMapperImpl mapper = new DataBinderMapperImpl();

    private DataBindingUtil() {
    }
}
