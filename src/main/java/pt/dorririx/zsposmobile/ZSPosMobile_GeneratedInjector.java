package pt.dorririx.zsposmobile;

/**
 * SingletonC implements this to inject the application's fields when it is created.
 */
public interface ZSPosMobile_GeneratedInjector {
  void injectZSPosMobile(ZSPosMobile zSPosMobile);
}
