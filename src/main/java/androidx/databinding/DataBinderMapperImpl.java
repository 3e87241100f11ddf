// Generated-style mapper: the app's layouts merged into the data binding lookup.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        addMapper(new com.normerel.DataBinderMapperImpl());
    }
}
