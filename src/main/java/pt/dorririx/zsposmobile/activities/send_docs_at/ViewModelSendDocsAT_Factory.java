/*
 * Creates ViewModelSendDocsAT instances from two providers stored when the factory is built. The
 * connectivity listener is resolved right away, while the documents repository is passed wrapped
 * as a Lazy. create() is the public way to build the factory, and newInstance() performs the
 * constructor call for callers that already hold both arguments.
 */
package pt.dorririx.zsposmobile.activities.send_docs_at;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface;
import pt.dorririx.zsposmobile.helpers.ConnectivityChangeListener;

public final class ViewModelSendDocsAT_Factory implements Factory<ViewModelSendDocsAT> {
  private final Provider<ConnectivityChangeListener> connectivityChangeListenerProvider;

  private final Provider<DocumentsRepositoryInterface> docsRepoProvider;

  private ViewModelSendDocsAT_Factory(
      Provider<ConnectivityChangeListener> connectivityChangeListenerProvider,
      Provider<DocumentsRepositoryInterface> docsRepoProvider) {
    this.connectivityChangeListenerProvider = connectivityChangeListenerProvider;
    this.docsRepoProvider = docsRepoProvider;
  }

  @Override
  public ViewModelSendDocsAT get() {
    // DoubleCheck.lazy gives each new view model its own Lazy, which calls docsRepoProvider at
    // most once, on the first get(), and then returns that cached instance.
    return newInstance(connectivityChangeListenerProvider.get(), DoubleCheck.lazy(docsRepoProvider));
  }

  public static ViewModelSendDocsAT_Factory create(
      Provider<ConnectivityChangeListener> connectivityChangeListenerProvider,
      Provider<DocumentsRepositoryInterface> docsRepoProvider) {
    return new ViewModelSendDocsAT_Factory(connectivityChangeListenerProvider, docsRepoProvider);
  }

  public static ViewModelSendDocsAT newInstance(
      ConnectivityChangeListener connectivityChangeListener,
      Lazy<DocumentsRepositoryInterface> docsRepo) {
    return new ViewModelSendDocsAT(connectivityChangeListener, docsRepo);
  }
}
