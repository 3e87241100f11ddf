// Stand-in for AndroidX DataBindingUtil: holds the merged mapper.
package androidx.databinding;

public final class d {
    public static final DataBinderMapperImpl a = new DataBinderMapperImpl();
}
