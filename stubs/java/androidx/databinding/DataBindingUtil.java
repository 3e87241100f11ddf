// Stand-in for AndroidX DataBindingUtil: holds the merged mapper.
package androidx.databinding;

public final class DataBindingUtil {
    public static final DataBinderMapperImpl sMapper = new DataBinderMapperImpl();
}
