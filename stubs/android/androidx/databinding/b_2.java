// Stand-in for AndroidX DataBindingUtil (a shrunk name): holds the app's merged mapper.
package androidx.databinding;

public final class b_2 {

    public static final DataBinderMapperImpl a = new DataBinderMapperImpl();

    private b_2() {
    }
}
