/*
 * Declares the hook through which a HomeFragment instance receives its injected dependencies.
 */
package pt.dorririx.zsposmobile.activities.fragments;

public interface HomeFragment_GeneratedInjector {
    void injectHomeFragment(HomeFragment homeFragment);
}
