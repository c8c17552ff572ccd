/*
 * Builds DocumentReportViewModel instances from five providers that create captures in final
 * fields. Each get call resolves the consumption repository, connection checker and preferences
 * data source at once. It wraps the synchronizer and documents repository providers in
 * DoubleCheck.lazy, so those two are only fetched when the view model first asks for them.
 * newInstance calls the constructor directly with values already in hand.
 */
package pt.dorririx.zsposmobile.presentation.screens.documentReport;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.ConnectionChecker;
import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface;
import pt.dorririx.zsposmobile.api.zapi.sync.Synchronizer;
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource;
import pt.dorririx.zsposmobile.data.repository.consumption.ConsumptionRepository;

public final class DocumentReportViewModel_Factory implements Factory<DocumentReportViewModel> {
  private final Provider<ConsumptionRepository> consumptionRepositoryProvider;

  private final Provider<ConnectionChecker> connectionCheckerProvider;

  private final Provider<PreferencesDataSource> preferencesDataSourceProvider;

  /**
   * Not resolved in get; like docsRepoProvider, it reaches the view model wrapped in a Lazy.
   */
  private final Provider<Synchronizer> synchronizerProvider;

  private final Provider<DocumentsRepositoryInterface> docsRepoProvider;

  private DocumentReportViewModel_Factory(
      Provider<ConsumptionRepository> consumptionRepositoryProvider,
      Provider<ConnectionChecker> connectionCheckerProvider,
      Provider<PreferencesDataSource> preferencesDataSourceProvider,
      Provider<Synchronizer> synchronizerProvider,
      Provider<DocumentsRepositoryInterface> docsRepoProvider) {
    this.consumptionRepositoryProvider = consumptionRepositoryProvider;
    this.connectionCheckerProvider = connectionCheckerProvider;
    this.preferencesDataSourceProvider = preferencesDataSourceProvider;
    this.synchronizerProvider = synchronizerProvider;
    this.docsRepoProvider = docsRepoProvider;
  }

  @Override
  public DocumentReportViewModel get() {
    // Each call makes new Lazy wrappers, and each wrapper caches the first value it fetches, so a
    // view model sees one synchronizer and one documents repository for its whole life. Argument
    // order must follow the newInstance parameter list.
    return newInstance(consumptionRepositoryProvider.get(), connectionCheckerProvider.get(), preferencesDataSourceProvider.get(), DoubleCheck.lazy(synchronizerProvider), DoubleCheck.lazy(docsRepoProvider));
  }

  public static DocumentReportViewModel_Factory create(
      Provider<ConsumptionRepository> consumptionRepositoryProvider,
      Provider<ConnectionChecker> connectionCheckerProvider,
      Provider<PreferencesDataSource> preferencesDataSourceProvider,
      Provider<Synchronizer> synchronizerProvider,
      Provider<DocumentsRepositoryInterface> docsRepoProvider) {
    // The constructor is private, so create is the only way to get a factory.
    return new DocumentReportViewModel_Factory(consumptionRepositoryProvider, connectionCheckerProvider, preferencesDataSourceProvider, synchronizerProvider, docsRepoProvider);
  }

  public static DocumentReportViewModel newInstance(
      ConsumptionRepository consumptionRepository, ConnectionChecker connectionChecker,
      PreferencesDataSource preferencesDataSource, Lazy<Synchronizer> synchronizer,
      Lazy<DocumentsRepositoryInterface> docsRepo) {
    return new DocumentReportViewModel(consumptionRepository, connectionChecker, preferencesDataSource, synchronizer, docsRepo);
  }
}
