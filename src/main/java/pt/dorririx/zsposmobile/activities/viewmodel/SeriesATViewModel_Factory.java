/*
 * Builds SeriesATViewModel instances for the dependency graph. create stores eight providers, and
 * each get call resolves them and passes the results, in constructor order, to newInstance, which
 * calls the view model constructor. The series repository, the Dojo repository, the Rabbit
 * repository and the ZSRoi repository arrive as Lazy wrappers and are obtained only on first use.
 * The documents repository, resources, preferences source and application are obtained during get
 * itself.
 */
package pt.dorririx.zsposmobile.activities.viewmodel;

import android.app.Application;
import android.content.res.Resources;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.dojo.repository.DojoRepository;
import pt.dorririx.zsposmobile.api.model.repository.SeriesDocumentaisRepository;
import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface;
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource;
import pt.dorririx.zsposmobile.integrations.zsroi.api.ZSRoiAppRepositoryInterface;
import pt.dorririx.zsposmobile.integrations.zsroi.broker.RabbitRepoInterface;

public final class SeriesATViewModel_Factory implements Factory<SeriesATViewModel> {
  private final Provider<SeriesDocumentaisRepository> repositoryProvider;

  private final Provider<DojoRepository> dojoRepositoryProvider;

  private final Provider<DocumentsRepositoryInterface> docsRepoProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<PreferencesDataSource> prefsSourceProvider;

  private final Provider<Application> appProvider;

  private final Provider<RabbitRepoInterface> rabbitRepoProvider;

  private final Provider<ZSRoiAppRepositoryInterface> zsroiRepoProvider;

  /**
   * The private constructor, create and newInstance share one parameter order. Adding or
   * reordering a dependency means changing all three, plus the argument list in get.
   */
  private SeriesATViewModel_Factory(Provider<SeriesDocumentaisRepository> repositoryProvider,
      Provider<DojoRepository> dojoRepositoryProvider,
      Provider<DocumentsRepositoryInterface> docsRepoProvider, Provider<Resources> resourcesProvider,
      Provider<PreferencesDataSource> prefsSourceProvider, Provider<Application> appProvider,
      Provider<RabbitRepoInterface> rabbitRepoProvider,
      Provider<ZSRoiAppRepositoryInterface> zsroiRepoProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dojoRepositoryProvider = dojoRepositoryProvider;
    this.docsRepoProvider = docsRepoProvider;
    this.resourcesProvider = resourcesProvider;
    this.prefsSourceProvider = prefsSourceProvider;
    this.appProvider = appProvider;
    this.rabbitRepoProvider = rabbitRepoProvider;
    this.zsroiRepoProvider = zsroiRepoProvider;
  }

  @Override
  public SeriesATViewModel get() {
    // Four providers are called here and four are wrapped. A failure in an eager one therefore
    // surfaces as soon as the view model is requested, while a failing lazy one only fails at its
    // first use inside the view model.
    return newInstance(DoubleCheck.lazy(repositoryProvider), DoubleCheck.lazy(dojoRepositoryProvider), docsRepoProvider.get(), resourcesProvider.get(), prefsSourceProvider.get(), appProvider.get(), DoubleCheck.lazy(rabbitRepoProvider), DoubleCheck.lazy(zsroiRepoProvider));
  }

  public static SeriesATViewModel_Factory create(
      Provider<SeriesDocumentaisRepository> repositoryProvider,
      Provider<DojoRepository> dojoRepositoryProvider,
      Provider<DocumentsRepositoryInterface> docsRepoProvider, Provider<Resources> resourcesProvider,
      Provider<PreferencesDataSource> prefsSourceProvider, Provider<Application> appProvider,
      Provider<RabbitRepoInterface> rabbitRepoProvider,
      Provider<ZSRoiAppRepositoryInterface> zsroiRepoProvider) {
    return new SeriesATViewModel_Factory(repositoryProvider, dojoRepositoryProvider, docsRepoProvider, resourcesProvider, prefsSourceProvider, appProvider, rabbitRepoProvider, zsroiRepoProvider);
  }

  /**
   * Static, so a caller holding resolved and Lazy dependencies can build the view model without a
   * factory instance.
   */
  public static SeriesATViewModel newInstance(Lazy<SeriesDocumentaisRepository> repository,
      Lazy<DojoRepository> dojoRepository, DocumentsRepositoryInterface docsRepo,
      Resources resources, PreferencesDataSource prefsSource, Application app,
      Lazy<RabbitRepoInterface> rabbitRepo, Lazy<ZSRoiAppRepositoryInterface> zsroiRepo) {
    return new SeriesATViewModel(repository, dojoRepository, docsRepo, resources, prefsSource, app, rabbitRepo, zsroiRepo);
  }
}
