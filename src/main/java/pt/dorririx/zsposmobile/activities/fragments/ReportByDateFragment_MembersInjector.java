/*
 * Fills the two CoroutineDispatcher fields of a ReportByDateFragment through Dagger. The injector
 * holds one provider per dispatcher, and injectMembers asks each for a value and writes it into
 * the fragment through the static helpers, ioDispatcher first, then mainDispatcher. The qualifier
 * annotations on the helpers tell the two bindings of the same type apart.
 */
package pt.dorririx.zsposmobile.activities.fragments;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import pt.dorririx.zsposmobile.helpers.di.IoDispatcher;
import pt.dorririx.zsposmobile.helpers.di.MainDispatcher;

public final class ReportByDateFragment_MembersInjector implements MembersInjector<ReportByDateFragment> {
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public ReportByDateFragment_MembersInjector(
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  public static MembersInjector<ReportByDateFragment> create(
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new ReportByDateFragment_MembersInjector(ioDispatcherProvider, mainDispatcherProvider);
  }

  @Override
  public void injectMembers(ReportByDateFragment instance) {
    // Both providers are asked on every call, so whether a fragment gets a shared or fresh
    // dispatcher depends on how each binding is scoped.
    injectIoDispatcher(instance, ioDispatcherProvider.get());
    injectMainDispatcher(instance, mainDispatcherProvider.get());
  }

  @IoDispatcher
  @InjectedFieldSignature("pt.dorririx.zsposmobile.activities.fragments.ReportByDateFragment.ioDispatcher")
  public static void injectIoDispatcher(ReportByDateFragment instance,
      CoroutineDispatcher ioDispatcher) {
    // Assigns the field directly from another class, so the fragment's field must not be private.
    instance.ioDispatcher = ioDispatcher;
  }

  @MainDispatcher
  @InjectedFieldSignature("pt.dorririx.zsposmobile.activities.fragments.ReportByDateFragment.mainDispatcher")
  public static void injectMainDispatcher(ReportByDateFragment instance,
      CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }
}
