/*
 * Builds MbwayQRCodeViewModel instances for Dagger from four providers: a
 * ConnectivityChangeListener, the Application, a SeriesDocumentaisRepository and an
 * MbwayOrdersDao. create only stores the providers. get resolves all four on each call and hands
 * them to newInstance, which passes them on in the constructor's parameter order.
 */
package pt.dorririx.zsposmobile.activities.viewmodel;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import pt.dorririx.zsposmobile.api.model.repository.SeriesDocumentaisRepository;
import pt.dorririx.zsposmobile.db.MbwayOrdersDao;
import pt.dorririx.zsposmobile.helpers.ConnectivityChangeListener;

public final class MbwayQRCodeViewModel_Factory implements Factory<MbwayQRCodeViewModel> {
  private final Provider<ConnectivityChangeListener> connectivityChangeListenerProvider;

  private final Provider<Application> appProvider;

  private final Provider<SeriesDocumentaisRepository> seriesRepositoryProvider;

  private final Provider<MbwayOrdersDao> mbwayOrdersDaoProvider;

  public MbwayQRCodeViewModel_Factory(
      Provider<ConnectivityChangeListener> connectivityChangeListenerProvider,
      Provider<Application> appProvider,
      Provider<SeriesDocumentaisRepository> seriesRepositoryProvider,
      Provider<MbwayOrdersDao> mbwayOrdersDaoProvider) {
    this.connectivityChangeListenerProvider = connectivityChangeListenerProvider;
    this.appProvider = appProvider;
    this.seriesRepositoryProvider = seriesRepositoryProvider;
    this.mbwayOrdersDaoProvider = mbwayOrdersDaoProvider;
  }

  @Override
  public MbwayQRCodeViewModel get() {
    // Providers are read left to right on every call, so each new view model gets whatever the
    // four bindings return at that moment. The argument order here must match newInstance's
    // parameters.
    return newInstance(connectivityChangeListenerProvider.get(), appProvider.get(), seriesRepositoryProvider.get(), mbwayOrdersDaoProvider.get());
  }

  public static MbwayQRCodeViewModel_Factory create(
      Provider<ConnectivityChangeListener> connectivityChangeListenerProvider,
      Provider<Application> appProvider,
      Provider<SeriesDocumentaisRepository> seriesRepositoryProvider,
      Provider<MbwayOrdersDao> mbwayOrdersDaoProvider) {
    return new MbwayQRCodeViewModel_Factory(connectivityChangeListenerProvider, appProvider, seriesRepositoryProvider, mbwayOrdersDaoProvider);
  }

  public static MbwayQRCodeViewModel newInstance(
      ConnectivityChangeListener connectivityChangeListener, Application app,
      SeriesDocumentaisRepository seriesRepository, MbwayOrdersDao mbwayOrdersDao) {
    // A direct constructor call, usable without providers when the four dependencies are already
    // at hand.
    return new MbwayQRCodeViewModel(connectivityChangeListener, app, seriesRepository, mbwayOrdersDao);
  }
}
