package androidx.databinding;

/**
 * The mapper DataBindingUtil looks for, as the data binding compiler would generate it: it hands
 * on to the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.garvatro.DataBinderMapperImpl());
    }
}
