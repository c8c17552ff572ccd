/*
 * Fills the prefs field of a HomeFragment for Dagger's MembersInjector: create wraps a
 * SharedPreferences provider, and injectMembers takes one instance from it on each call and passes
 * it to injectPrefs, which assigns the field directly. The DefaultPreferences qualifier names
 * which SharedPreferences binding the field uses.
 */
package pt.dorririx.zsposmobile.activities.fragments;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.DefaultPreferences;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
    private final Provider<SharedPreferences> prefsProvider;

    private HomeFragment_MembersInjector(Provider<SharedPreferences> prefsProvider) {
        this.prefsProvider = prefsProvider;
    }

    @Override
    public void injectMembers(HomeFragment instance) {
        // The provider is queried on every injection, so each fragment receives whatever instance
        // the binding supplies at that moment.
        injectPrefs(instance, prefsProvider.get());
    }

    public static MembersInjector<HomeFragment> create(
            Provider<SharedPreferences> prefsProvider) {
        return new HomeFragment_MembersInjector(prefsProvider);
    }

    @DefaultPreferences
    @InjectedFieldSignature("pt.dorririx.zsposmobile.activities.fragments.HomeFragment.prefs")
    public static void injectPrefs(HomeFragment instance,
            SharedPreferences prefs) {
        instance.prefs = prefs;
    }
}
