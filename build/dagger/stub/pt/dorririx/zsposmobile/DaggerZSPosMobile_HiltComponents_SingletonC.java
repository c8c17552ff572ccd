package pt.dorririx.zsposmobile;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

/**
 * Build-time stand-in, compiled only so that Hilt_ZSPosMobile compiles before Dagger has run. The
 * Dagger step (dagger-component.sh) deletes these class files and writes the real component with
 * the same binary names and signatures. Never shipped.
 */
public final class DaggerZSPosMobile_HiltComponents_SingletonC {
  private DaggerZSPosMobile_HiltComponents_SingletonC() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      return this;
    }

    public ZSPosMobile_HiltComponents.SingletonC build() {
      throw new UnsupportedOperationException("the Dagger step has not run");
    }
  }
}
