/*
 * Builds TicketBaiRepository instances for Dagger from four providers: a TicketBAIService, the
 * Application and two coroutine dispatchers. create captures the providers once, and each call to
 * get pulls a fresh value from every provider and hands them to newInstance, which calls the
 * repository constructor directly.
 */
package pt.dorririx.zsposmobile.ticketbai;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import pt.dorririx.zsposmobile.ticketbai.api.TicketBAIService;

public final class TicketBaiRepository_Factory implements Factory<TicketBaiRepository> {
  private final Provider<TicketBAIService> apiProvider;

  private final Provider<Application> appProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private TicketBaiRepository_Factory(Provider<TicketBAIService> apiProvider,
      Provider<Application> appProvider, Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.apiProvider = apiProvider;
    this.appProvider = appProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public TicketBaiRepository get() {
    // Arguments go in the order api, app, IO dispatcher, main dispatcher; both dispatchers share
    // the CoroutineDispatcher type, so swapping those two providers would still compile but give
    // the repository the wrong threads.
    return newInstance(apiProvider.get(), appProvider.get(), ioDispatcherProvider.get(), mainDispatcherProvider.get());
  }

  public static TicketBaiRepository_Factory create(Provider<TicketBAIService> apiProvider,
      Provider<Application> appProvider, Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new TicketBaiRepository_Factory(apiProvider, appProvider, ioDispatcherProvider, mainDispatcherProvider);
  }

  public static TicketBaiRepository newInstance(TicketBAIService api, Application app,
      CoroutineDispatcher ioDispatcher, CoroutineDispatcher mainDispatcher) {
    return new TicketBaiRepository(api, app, ioDispatcher, mainDispatcher);
  }
}
