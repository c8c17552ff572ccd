package pt.dorririx.zsposmobile;

/**
 * Binding-variable ids, in step with DataBinderMapperImpl.InnerBrLookup. Id 0 (_all) stands for
 * "every property changed".
 */
public class BR {
  public static final int _all = 0;

  public static final int deviceInfo = 1;
}
