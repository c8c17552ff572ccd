package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by name. It hands every lookup to the app's own mapper, which in
 * turn lists the mappers of the libraries it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new pt.dorririx.zsposmobile.DataBinderMapperImpl());
  }
}
