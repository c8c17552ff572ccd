/*
 * Sets up the Dagger/Hilt component tree for the app. SingletonC is the root, ActivityRetainedC
 * and ServiceC sit under it, ActivityC and ViewModelC sit under ActivityRetainedC, FragmentC and
 * ViewC sit under ActivityC, and ViewWithFragmentC sits under FragmentC. The builder modules at
 * the bottom make these links: each one names a subcomponent and binds its Builder to Hilt's
 * builder type, and installing it in a component makes that subcomponent a child. Bindings flow
 * downward only, so a child sees its ancestors' bindings but never a sibling's.
 */
package pt.dorririx.zsposmobile;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

import pt.dorririx.zsposmobile.activities.ATCUDManagingActivity_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.DeleteDocumentHistoryActivity_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.DocumentDetails_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.EditCliente_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.MbWayStaticQrCodeActivity_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.NotaCredito_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.ProdutoActivity_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.ProdutoViewModel_HiltModules;
import pt.dorririx.zsposmobile.activities.ReportByDateActivity_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.SalesReportActivity_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.SendXMLCiusActivity_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.contacorrente.CCGlobalVM_HiltModules;
import pt.dorririx.zsposmobile.activities.contacorrente.ContaCorrenteGlobal_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.ContaCorrente_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.exportdb.AutoBackupWorker2_HiltModule;
import pt.dorririx.zsposmobile.activities.exportdb.ExportDbModule;
import pt.dorririx.zsposmobile.activities.exportdb.ExportImportDBActivity_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.exportdb.ExportImportDbViewModel_HiltModules;
import pt.dorririx.zsposmobile.activities.fragments.ConsumoFragment_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.fragments.HomeFragment_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.fragments.ReportByDateFragment_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.licence.AgentLoginDialog_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.licence.AgentLoginViewmodel_HiltModules;
import pt.dorririx.zsposmobile.activities.licence.AgentNewLicence_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.licence.NewLicenceViewmodel_HiltModules;
import pt.dorririx.zsposmobile.activities.login.LoginActivity_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.login.LoginViewModel_HiltModules;
import pt.dorririx.zsposmobile.activities.MainActivity_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.painelbordo.CaixaDiaFragment_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.painelbordo.ConsultaCaixaActivity_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.painelbordo.ConsultaSessaoActivity_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.painelbordo.SessoesCaixaFragment_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.painelbordo.encomendas.EncomendasActivityViewModel_HiltModules;
import pt.dorririx.zsposmobile.activities.painelbordo.encomendas.EncomendasActivity_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.productsearch.ProductSearchActivity_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.productsearch.ProductSearchDetailsActivity_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.productsearch.ProductSearchDetailsViewModel_HiltModules;
import pt.dorririx.zsposmobile.activities.productsearch.ProductSearchViewModel_HiltModules;
import pt.dorririx.zsposmobile.activities.schedule_tasks.ScheduleTasksWork_HiltModule;
import pt.dorririx.zsposmobile.activities.schedule_tasks.vm.ScheduleTasksViewModel_HiltModules;
import pt.dorririx.zsposmobile.activities.schedule_tasks.vm.SelectProductsViewModel_HiltModules;
import pt.dorririx.zsposmobile.activities.send_docs_at.ActivitySendDocsAT_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.send_docs_at.ViewModelSendDocsAT_HiltModules;
import pt.dorririx.zsposmobile.activities.settings.MainSettingsActivity_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.settings.MainSettingsFragment_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.settings.developer.DeveloperSettingsFragment_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.settings.developer.DeveloperSettingsViewModel_HiltModules;
import pt.dorririx.zsposmobile.activities.settings.integracoes.FreebeeSettingsScreen_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.settings.integracoes.MbwaySettingsFragment_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.settings.peripherals.taximeter.gardaria.TaximeterGardariaSettingsActivity_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.settings.peripherals.taximeter.hale.TaximeterHaleSettingsActivity_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.settings.profiles.SavePreferenceProfileFragment_GeneratedInjector;
import pt.dorririx.zsposmobile.activities.settings.profiles.SavePrefsProfileViewModel_HiltModules;
import pt.dorririx.zsposmobile.activities.viewmodel.CiusXMLViewModel_HiltModules;
import pt.dorririx.zsposmobile.activities.viewmodel.ConsumoFragmentViewModel_HiltModules;
import pt.dorririx.zsposmobile.activities.viewmodel.ContaCorrenteViewModel_HiltModules;
import pt.dorririx.zsposmobile.activities.viewmodel.DeleteDocsViewModel_HiltModules;
import pt.dorririx.zsposmobile.activities.viewmodel.MbwayQRCodeViewModel_HiltModules;
import pt.dorririx.zsposmobile.activities.viewmodel.ReportsByDateViewModel_HiltModules;
import pt.dorririx.zsposmobile.activities.viewmodel.SeriesATViewModel_HiltModules;
import pt.dorririx.zsposmobile.activities.viewmodel.SeriesDocumentaisViewModel_HiltModules;
import pt.dorririx.zsposmobile.activities.viewmodel.SyncViewModel_HiltModules;
import pt.dorririx.zsposmobile.activities.viewmodel.TaxiViewModel_HiltModules;
import pt.dorririx.zsposmobile.api.StorageModule;
import pt.dorririx.zsposmobile.api.dojo.DojoModule;
import pt.dorririx.zsposmobile.api.freebee.FreebeeModule;
import pt.dorririx.zsposmobile.api.freebee.FreebeeRepoModule;
import pt.dorririx.zsposmobile.api.mbway_lusopay.MbwayLusopayModule;
import pt.dorririx.zsposmobile.api.payGuru.PayGuruModule;
import pt.dorririx.zsposmobile.api.zapi.LicenceApiModule;
import pt.dorririx.zsposmobile.api.zapi.LicenceRepoModule;
import pt.dorririx.zsposmobile.api.zapi.MBWayRepositoryModule;
import pt.dorririx.zsposmobile.api.zapi.ZapiGsonConverterModule;
import pt.dorririx.zsposmobile.api.zapi.ZapiModule;
import pt.dorririx.zsposmobile.api.zapi.ZapiRepoModule;
import pt.dorririx.zsposmobile.api.zapi.sync.di.NumDocSerieSyncBlockModule;
import pt.dorririx.zsposmobile.api.zapi.sync.di.SynchronizerModule;
import pt.dorririx.zsposmobile.api.zicket.ZicketApiModule;
import pt.dorririx.zsposmobile.api.zicket.ZicketRepoModule;
import pt.dorririx.zsposmobile.api.zsdis.ZsdisApiModule;
import pt.dorririx.zsposmobile.api.zstools.ZSToolsApiModule;
import pt.dorririx.zsposmobile.config.di.DataSourceModule;
import pt.dorririx.zsposmobile.config.di.RepositoryModule;
import pt.dorririx.zsposmobile.config.di.UseCaseModule;
import pt.dorririx.zsposmobile.config.di.UtilsModule;
import pt.dorririx.zsposmobile.helpers.HiltWrapper_Global_PaymentRepositoriesEntryPoint;
import pt.dorririx.zsposmobile.helpers.HiltWrapper_Global_SAFERepositoryEntryPoint;
import pt.dorririx.zsposmobile.helpers.HiltWrapper_Global_TBAIRepositoryEntryPoint;
import pt.dorririx.zsposmobile.helpers.HiltWrapper_Global_ZsDisRepositoryEntryPoint;
import pt.dorririx.zsposmobile.helpers.di.BasicOKHTTPClientModule;
import pt.dorririx.zsposmobile.helpers.di.ConnectivityModule;
import pt.dorririx.zsposmobile.helpers.di.CoroutinesDispatchersModule;
import pt.dorririx.zsposmobile.helpers.di.CoroutinesScopesModule;
import pt.dorririx.zsposmobile.helpers.di.DatabaseModule;
import pt.dorririx.zsposmobile.integrations.dojo.config.ConfigDojoViewModel_HiltModules;
import pt.dorririx.zsposmobile.integrations.dojo.config.DojoConfigActivity_GeneratedInjector;
import pt.dorririx.zsposmobile.integrations.dojo.payments.DojoPaymentsActivity_GeneratedInjector;
import pt.dorririx.zsposmobile.integrations.dojo.payments.DojoPaymentsViewModel_HiltModules;
import pt.dorririx.zsposmobile.integrations.epay.EpayEuronetActivity_GeneratedInjector;
import pt.dorririx.zsposmobile.integrations.epay.EpayEuronetViewModel_HiltModules;
import pt.dorririx.zsposmobile.integrations.epay.api.EpayModule;
import pt.dorririx.zsposmobile.integrations.freebee.ZicketBalanceDialog_GeneratedInjector;
import pt.dorririx.zsposmobile.integrations.freebee.ZicketBalanceViewmodel_HiltModules;
import pt.dorririx.zsposmobile.integrations.itoscm35.ComerciaTPVPayments_GeneratedInjector;
import pt.dorririx.zsposmobile.integrations.itoscm35.ComerciaViewModel_HiltModules;
import pt.dorririx.zsposmobile.integrations.itoscm35.api.ComerciaApiModule;
import pt.dorririx.zsposmobile.integrations.mbway.MBWayDialogFragment_GeneratedInjector;
import pt.dorririx.zsposmobile.integrations.mbway.MBWayPaymentUseCaseModule;
import pt.dorririx.zsposmobile.integrations.mbway.MBWaySPGPaymentUseCaseModule;
import pt.dorririx.zsposmobile.integrations.mbway.MBWayLusopayPaymentUseCaseModule;
import pt.dorririx.zsposmobile.integrations.mbway.MBWayViewModel_HiltModules;
import pt.dorririx.zsposmobile.integrations.mbway.lusopay.LusopayRepositoryModule;
import pt.dorririx.zsposmobile.integrations.nfc.NfcReaderModule;
import pt.dorririx.zsposmobile.integrations.payGuru.PayGuruActivity_GeneratedInjector;
import pt.dorririx.zsposmobile.integrations.payGuru.PayGuruViewModel_HiltModules;
import pt.dorririx.zsposmobile.integrations.payGuru.config.PayGuruConfigActivity_GeneratedInjector;
import pt.dorririx.zsposmobile.integrations.payGuru.config.PayGuruConfigViewModel_HiltModules;
import pt.dorririx.zsposmobile.integrations.torvemex.TorveMexViewmodel_HiltModules;
import pt.dorririx.zsposmobile.integrations.torvemex.Torvemex_GeneratedInjector;
import pt.dorririx.zsposmobile.integrations.paytef.Paytef_GeneratedInjector;
import pt.dorririx.zsposmobile.integrations.paytef.api.PaytefApiModule;
import pt.dorririx.zsposmobile.integrations.safe.SAFEModule;
import pt.dorririx.zsposmobile.integrations.safe.SAFEViewModel_HiltModules;
import pt.dorririx.zsposmobile.integrations.safe.SAFEWebviewActivity_GeneratedInjector;
import pt.dorririx.zsposmobile.integrations.sumup.SumUpApiModule;
import pt.dorririx.zsposmobile.integrations.sumup.SumUpPaymentsActivity_GeneratedInjector;
import pt.dorririx.zsposmobile.integrations.sumup.SumUpViewModel_HiltModules;
import pt.dorririx.zsposmobile.integrations.taxi.hale.api.HaleTaximeterAPIModule;
import pt.dorririx.zsposmobile.integrations.zsroi.NetworkModule;
import pt.dorririx.zsposmobile.integrations.zsroi.ZSRoiManagerModule;
import pt.dorririx.zsposmobile.integrations.zsroi.ZSRoiService_GeneratedInjector;
import pt.dorririx.zsposmobile.integrations.zsroi.ZSRoiWorkManager_HiltModule;
import pt.dorririx.zsposmobile.integrations.zsroi.api.ZSRoiApiModule;
import pt.dorririx.zsposmobile.integrations.zsroi.api.ZSRoiRepoModule;
import pt.dorririx.zsposmobile.integrations.zsroi.broker.RabbitRepoModule;
import pt.dorririx.zsposmobile.integrations.zsroi.db.ZSRoiDatabaseModule;
import pt.dorririx.zsposmobile.integrations.zsroi.ui.ZsRoiFragment_GeneratedInjector;
import pt.dorririx.zsposmobile.integrations.zsroi.ui.ZsRoiScreenViewmodel_HiltModules;
import pt.dorririx.zsposmobile.presentation.screens.consultaSessao.ConsultaSessaoViewModel_HiltModules;
import pt.dorririx.zsposmobile.presentation.screens.documentReport.DocumentReportViewModel_HiltModules;
import pt.dorririx.zsposmobile.presentation.screens.globalAccount.GlobalAccountActivity_GeneratedInjector;
import pt.dorririx.zsposmobile.presentation.screens.globalAccount.GlobalAccountViewModel_HiltModules;
import pt.dorririx.zsposmobile.presentation.screens.launcher.LauncherActivity_GeneratedInjector;
import pt.dorririx.zsposmobile.presentation.screens.launcher.LauncherViewModel_HiltModules;
import pt.dorririx.zsposmobile.presentation.screens.paymentMethod.EscolhaPagamento_GeneratedInjector;
import pt.dorririx.zsposmobile.presentation.screens.paymentMethod.PaymentModeViewModel_HiltModules;
import pt.dorririx.zsposmobile.presentation.screens.salesReport.SalesReportViewModel_HiltModules;
import pt.dorririx.zsposmobile.ticketbai.di.TicketBaiServiceModule;
import pt.dorririx.zsposmobile.work.SendDocToTicketBAIWorker_HiltModule;
import pt.dorririx.zsposmobile.work.SendPdfToSAFEWorker_HiltModule;

/**
 * Only a namespace for the nested components and builder modules. Dagger reads the abstract nested
 * classes and makes implementations for them, so none of them has a body beyond its Builder.
 */
public final class ZSPosMobile_HiltComponents {
  /**
   * Private so that no one can create the holder. Every member is a static nested type (nested
   * interfaces are static by language rule), so no instance is ever needed.
   */
  private ZSPosMobile_HiltComponents() {
  }

  /**
   * Leaf component for views tied to a fragment. It becomes a child of FragmentC because FragmentC
   * installs ViewWithFragmentCBuilderModule, so it sees fragment, activity, retained and singleton
   * bindings. It has no modules and no injectors of its own. It shares the ViewScoped annotation
   * with ViewC, and that is allowed because neither is an ancestor of the other: ViewC hangs
   * directly off ActivityC, while this one hangs off FragmentC.
   */
  @Subcomponent
  @dagger.hilt.android.scopes.ViewScoped
  public static abstract class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Extends Hilt's ViewWithFragmentComponentBuilder so that library code holding only that
     * common type can build this component. The bind method in ViewWithFragmentCBuilderModule is
     * what turns this builder into that type.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Component created per fragment, as a child of ActivityC through FragmentCBuilderModule. Each
   * injector interface it extends lets it inject one fragment or dialog class, so a newly injected
   * fragment must be added to this list. It can reach ActivityC bindings such as the connectivity
   * module, but not modules installed only in ViewModelC, which is a sibling branch.
   * ViewWithFragmentComponentBuilderEntryPoint lets Hilt's view manager pull the view builder out
   * of a fragment's component.
   */
  @Subcomponent(
      modules = {
          ViewWithFragmentCBuilderModule.class
      }
  )
  @dagger.hilt.android.scopes.FragmentScoped
  public static abstract class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent, ConsumoFragment_GeneratedInjector, HomeFragment_GeneratedInjector, AgentLoginDialog_GeneratedInjector, CaixaDiaFragment_GeneratedInjector, SessoesCaixaFragment_GeneratedInjector, MainSettingsFragment_GeneratedInjector, DeveloperSettingsFragment_GeneratedInjector, FreebeeSettingsScreen_GeneratedInjector, MbwaySettingsFragment_GeneratedInjector, SavePreferenceProfileFragment_GeneratedInjector, ZicketBalanceDialog_GeneratedInjector, MBWayDialogFragment_GeneratedInjector, ZsRoiFragment_GeneratedInjector, ReportByDateFragment_GeneratedInjector {
    // Bound to Hilt's FragmentComponentBuilder in FragmentCBuilderModule. Hilt's fragment manager
    // gets it from the parent activity's ActivityC through FragmentComponentBuilderEntryPoint,
    // then builds one FragmentC per fragment.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Leaf component for views placed directly in an activity, as a child of ActivityC through
   * ViewCBuilderModule. It has no modules and no injectors, so it only passes on activity-level
   * and higher bindings. ViewScoped bindings live once per instance of this component.
   */
  @Subcomponent
  @dagger.hilt.android.scopes.ViewScoped
  public static abstract class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * ViewCBuilderModule binds this to Hilt's ViewComponentBuilder. ActivityC exposes it through
     * ViewComponentBuilderEntryPoint, which is how a view's component is created from its host
     * activity.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Component built for each Hilt view model, as a child of ActivityRetainedC through
   * ViewModelCBuilderModule. Each view model's BindsModule here supplies the entry that
   * HiltViewModelFactory uses to build that view model. ExportDbModule, ZicketApiModule and
   * ZicketRepoModule are installed only here, so only view models can inject their bindings. Since
   * ActivityC is a sibling, view models cannot reach ActivityC's bindings. ViewModelScoped
   * bindings are shared only within one view model's component.
   */
  @Subcomponent(
      modules = {
          AgentLoginViewmodel_HiltModules.BindsModule.class,
          CCGlobalVM_HiltModules.BindsModule.class,
          CiusXMLViewModel_HiltModules.BindsModule.class,
          ComerciaViewModel_HiltModules.BindsModule.class,
          ConfigDojoViewModel_HiltModules.BindsModule.class,
          ConsultaSessaoViewModel_HiltModules.BindsModule.class,
          ConsumoFragmentViewModel_HiltModules.BindsModule.class,
          ContaCorrenteViewModel_HiltModules.BindsModule.class,
          DeleteDocsViewModel_HiltModules.BindsModule.class,
          DeveloperSettingsViewModel_HiltModules.BindsModule.class,
          DocumentReportViewModel_HiltModules.BindsModule.class,
          DojoPaymentsViewModel_HiltModules.BindsModule.class,
          EncomendasActivityViewModel_HiltModules.BindsModule.class,
          EpayEuronetViewModel_HiltModules.BindsModule.class,
          ExportDbModule.class,
          ExportImportDbViewModel_HiltModules.BindsModule.class,
          GlobalAccountViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          LauncherViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          MBWayViewModel_HiltModules.BindsModule.class,
          MbwayQRCodeViewModel_HiltModules.BindsModule.class,
          NewLicenceViewmodel_HiltModules.BindsModule.class,
          TorveMexViewmodel_HiltModules.BindsModule.class,
          PayGuruConfigViewModel_HiltModules.BindsModule.class,
          PayGuruViewModel_HiltModules.BindsModule.class,
          PaymentModeViewModel_HiltModules.BindsModule.class,
          ProductSearchDetailsViewModel_HiltModules.BindsModule.class,
          ProductSearchViewModel_HiltModules.BindsModule.class,
          ProdutoViewModel_HiltModules.BindsModule.class,
          ReportsByDateViewModel_HiltModules.BindsModule.class,
          SAFEViewModel_HiltModules.BindsModule.class,
          SalesReportViewModel_HiltModules.BindsModule.class,
          SavePrefsProfileViewModel_HiltModules.BindsModule.class,
          ScheduleTasksViewModel_HiltModules.BindsModule.class,
          SelectProductsViewModel_HiltModules.BindsModule.class,
          SeriesATViewModel_HiltModules.BindsModule.class,
          SeriesDocumentaisViewModel_HiltModules.BindsModule.class,
          SumUpViewModel_HiltModules.BindsModule.class,
          SyncViewModel_HiltModules.BindsModule.class,
          TaxiViewModel_HiltModules.BindsModule.class,
          ViewModelSendDocsAT_HiltModules.BindsModule.class,
          ZicketApiModule.class,
          ZicketBalanceViewmodel_HiltModules.BindsModule.class,
          ZicketRepoModule.class,
          ZsRoiScreenViewmodel_HiltModules.BindsModule.class
      }
  )
  @dagger.hilt.android.scopes.ViewModelScoped
  public static abstract class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // ViewModelCBuilderModule binds this to Hilt's ViewModelComponentBuilder. That lets the view
    // model factory, which runs inside the retained component, make a fresh ViewModelC for each
    // view model it creates.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Component per activity, as a child of ActivityRetainedC through ActivityCBuilderModule.
   * ConnectivityModule and HaleTaximeterAPIModule are installed here, so activities, their
   * fragments and their views can use those bindings, but view models and services cannot.
   * Installing FragmentCBuilderModule and ViewCBuilderModule makes FragmentC and ViewC its
   * children. The two EscolhaPagamento injectors are different interfaces: one is imported from
   * the paymentMethod package, the other is written out fully from the activities package. Both
   * activity classes can therefore be injected.
   */
  @Subcomponent(
      modules = {
          ConnectivityModule.class,
          HaleTaximeterAPIModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  @dagger.hilt.android.scopes.ActivityScoped
  public static abstract class ActivityC implements ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent, ATCUDManagingActivity_GeneratedInjector, DeleteDocumentHistoryActivity_GeneratedInjector, DocumentDetails_GeneratedInjector, EditCliente_GeneratedInjector, NotaCredito_GeneratedInjector, ProdutoActivity_GeneratedInjector, ReportByDateActivity_GeneratedInjector, SalesReportActivity_GeneratedInjector, SendXMLCiusActivity_GeneratedInjector, ContaCorrenteGlobal_GeneratedInjector, ContaCorrente_GeneratedInjector, ExportImportDBActivity_GeneratedInjector, AgentNewLicence_GeneratedInjector, LoginActivity_GeneratedInjector, MainActivity_GeneratedInjector, ConsultaCaixaActivity_GeneratedInjector, ConsultaSessaoActivity_GeneratedInjector, EncomendasActivity_GeneratedInjector, ProductSearchActivity_GeneratedInjector, ProductSearchDetailsActivity_GeneratedInjector, ActivitySendDocsAT_GeneratedInjector, MainSettingsActivity_GeneratedInjector, TaximeterGardariaSettingsActivity_GeneratedInjector, TaximeterHaleSettingsActivity_GeneratedInjector, DojoConfigActivity_GeneratedInjector, DojoPaymentsActivity_GeneratedInjector, EpayEuronetActivity_GeneratedInjector, ComerciaTPVPayments_GeneratedInjector, PayGuruActivity_GeneratedInjector, PayGuruConfigActivity_GeneratedInjector, Torvemex_GeneratedInjector, Paytef_GeneratedInjector, SAFEWebviewActivity_GeneratedInjector, SumUpPaymentsActivity_GeneratedInjector, GlobalAccountActivity_GeneratedInjector, LauncherActivity_GeneratedInjector, EscolhaPagamento_GeneratedInjector, pt.dorririx.zsposmobile.activities.EscolhaPagamento_GeneratedInjector, MbWayStaticQrCodeActivity_GeneratedInjector {
    // ActivityCBuilderModule binds this to Hilt's ActivityComponentBuilder. ActivityRetainedC
    // exposes it through ActivityComponentBuilderEntryPoint, so each activity's component is built
    // from the retained component that outlives it.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Component that Hilt keeps across an activity's configuration changes, as a child of SingletonC
   * through ActivityRetainedCBuilderModule. Each view model that has a BindsModule in ViewModelC
   * has its KeyModule here, and the same 42 view models appear in both lists. A new view model
   * needs an entry in each list. NfcReaderModule and FreebeeRepoModule sit here, so both ActivityC
   * and ViewModelC (its two children) can use their bindings. The Hilt lifecycle and
   * SavedStateHandle modules supply the retained-scope objects those children depend on.
   */
  @Subcomponent(
      modules = {
          AgentLoginViewmodel_HiltModules.KeyModule.class,
          CCGlobalVM_HiltModules.KeyModule.class,
          CiusXMLViewModel_HiltModules.KeyModule.class,
          ComerciaViewModel_HiltModules.KeyModule.class,
          ConfigDojoViewModel_HiltModules.KeyModule.class,
          ConsultaSessaoViewModel_HiltModules.KeyModule.class,
          ConsumoFragmentViewModel_HiltModules.KeyModule.class,
          ContaCorrenteViewModel_HiltModules.KeyModule.class,
          DeleteDocsViewModel_HiltModules.KeyModule.class,
          DeveloperSettingsViewModel_HiltModules.KeyModule.class,
          DocumentReportViewModel_HiltModules.KeyModule.class,
          DojoPaymentsViewModel_HiltModules.KeyModule.class,
          EncomendasActivityViewModel_HiltModules.KeyModule.class,
          EpayEuronetViewModel_HiltModules.KeyModule.class,
          ExportImportDbViewModel_HiltModules.KeyModule.class,
          FreebeeRepoModule.class,
          GlobalAccountViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          LauncherViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          MBWayViewModel_HiltModules.KeyModule.class,
          MbwayQRCodeViewModel_HiltModules.KeyModule.class,
          NewLicenceViewmodel_HiltModules.KeyModule.class,
          NfcReaderModule.class,
          TorveMexViewmodel_HiltModules.KeyModule.class,
          PayGuruConfigViewModel_HiltModules.KeyModule.class,
          PayGuruViewModel_HiltModules.KeyModule.class,
          PaymentModeViewModel_HiltModules.KeyModule.class,
          ProductSearchDetailsViewModel_HiltModules.KeyModule.class,
          ProductSearchViewModel_HiltModules.KeyModule.class,
          ProdutoViewModel_HiltModules.KeyModule.class,
          ReportsByDateViewModel_HiltModules.KeyModule.class,
          SAFEViewModel_HiltModules.KeyModule.class,
          SalesReportViewModel_HiltModules.KeyModule.class,
          SavePrefsProfileViewModel_HiltModules.KeyModule.class,
          ScheduleTasksViewModel_HiltModules.KeyModule.class,
          SelectProductsViewModel_HiltModules.KeyModule.class,
          SeriesATViewModel_HiltModules.KeyModule.class,
          SeriesDocumentaisViewModel_HiltModules.KeyModule.class,
          SumUpViewModel_HiltModules.KeyModule.class,
          SyncViewModel_HiltModules.KeyModule.class,
          TaxiViewModel_HiltModules.KeyModule.class,
          ViewModelSendDocsAT_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          ZicketBalanceViewmodel_HiltModules.KeyModule.class,
          ZsRoiScreenViewmodel_HiltModules.KeyModule.class
      }
  )
  @dagger.hilt.android.scopes.ActivityRetainedScoped
  public static abstract class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    // Bound to Hilt's ActivityRetainedComponentBuilder in ActivityRetainedCBuilderModule.
    // SingletonC exposes that through ActivityRetainedComponentBuilderEntryPoint, so the retained
    // component manager builds this from the root.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Component per Android service, as a child of SingletonC through ServiceCBuilderModule. It has
   * no modules, and its only injector is for ZSRoiService. That service therefore sees singleton
   * bindings only, never anything installed in the activity or view model branches.
   */
  @Subcomponent
  @dagger.hilt.android.scopes.ServiceScoped
  public static abstract class ServiceC implements ServiceComponent, GeneratedComponent, ZSRoiService_GeneratedInjector {
    /**
     * Bound to Hilt's ServiceComponentBuilder in ServiceCBuilderModule. Hilt's service component
     * manager reaches it through SingletonC's ServiceComponentBuilderEntryPoint, and each injected
     * service gets its own ServiceC.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Root component, created once per application process. Every binding installed here can be
   * injected anywhere in the tree. It carries both the Jakarta and the javax Singleton
   * annotations, so a binding scoped with either one is held once in this component. The worker
   * modules sit next to HiltWrapper_WorkerFactoryModule, so the androidx Hilt worker factory
   * builds those workers from root-level bindings only. The HiltWrapper_Global entry points let
   * code that is not injected fetch repositories straight from this graph.
   * ActivityRetainedCBuilderModule and ServiceCBuilderModule make ActivityRetainedC and ServiceC
   * its children.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          AutoBackupWorker2_HiltModule.class,
          BasicOKHTTPClientModule.class,
          ComerciaApiModule.class,
          CoroutinesDispatchersModule.class,
          CoroutinesScopesModule.class,
          DataSourceModule.class,
          DojoModule.class,
          EpayModule.class,
          FreebeeModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          LicenceApiModule.class,
          LicenceRepoModule.class,
          LusopayRepositoryModule.class,
          MBWayPaymentUseCaseModule.class,
          MBWaySPGPaymentUseCaseModule.class,
          MBWayLusopayPaymentUseCaseModule.class,
          MBWayRepositoryModule.class,
          MbwayLusopayModule.class,
          NetworkModule.class,
          NumDocSerieSyncBlockModule.class,
          DatabaseModule.class,
          PayGuruModule.class,
          PaytefApiModule.class,
          RabbitRepoModule.class,
          RepositoryModule.class,
          SAFEModule.class,
          ScheduleTasksWork_HiltModule.class,
          SendDocToTicketBAIWorker_HiltModule.class,
          SendPdfToSAFEWorker_HiltModule.class,
          StorageModule.class,
          SumUpApiModule.class,
          SynchronizerModule.class,
          TicketBaiServiceModule.class,
          UseCaseModule.class,
          UtilsModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          ZSRoiApiModule.class,
          ZSRoiDatabaseModule.class,
          ZSRoiManagerModule.class,
          ZSRoiRepoModule.class,
          ZSRoiWorkManager_HiltModule.class,
          ZSToolsApiModule.class,
          ZapiGsonConverterModule.class,
          ZapiModule.class,
          ZapiRepoModule.class,
          FreebeeRepoModule.class,
          ZsdisApiModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public static abstract class SingletonC implements FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent, ZSPosMobile_GeneratedInjector, HiltWrapper_Global_SAFERepositoryEntryPoint, HiltWrapper_Global_TBAIRepositoryEntryPoint, HiltWrapper_Global_ZsDisRepositoryEntryPoint, HiltWrapper_Global_PaymentRepositoriesEntryPoint {
  }

  /**
   * Installed in FragmentC, so ViewWithFragmentC becomes a child of each fragment's component. The
   * subcomponents attribute is what makes ViewWithFragmentC.Builder injectable there.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * A Binds method has no body. Dagger answers every request for
     * ViewWithFragmentComponentBuilder within FragmentC with the ViewWithFragmentC.Builder made
     * available by the subcomponents attribute above.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, so FragmentC becomes a child of each activity's component. Without it,
   * FragmentC.Builder could not be injected there and fragments could not get a component.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Lets Hilt's fragment manager ask ActivityC only for the library type
     * FragmentComponentBuilder and still receive FragmentC.Builder.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, next to FragmentCBuilderModule, so ViewC also becomes a child of each
   * activity's component.
   */
  @Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Maps Hilt's ViewComponentBuilder to ViewC.Builder within ActivityC. This is the type
     * ViewComponentBuilderEntryPoint hands to the view manager.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, not ActivityC. That makes view model components siblings of
   * activity components, and so they survive the recreation of an activity.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Maps Hilt's ViewModelComponentBuilder to ViewModelC.Builder within ActivityRetainedC, where
     * the view model factory resolves it for each view model it builds.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so each ActivityC is created under the retained component of
   * its activity.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Gives ActivityComponentBuilderEntryPoint on ActivityRetainedC a concrete builder. A request
     * for ActivityComponentBuilder there resolves to ActivityC.Builder.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC, which makes ActivityRetainedC the root's child for every activity.
   * The root's singletons are therefore shared across all retained components.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Maps ActivityRetainedComponentBuilder to ActivityRetainedC.Builder in the root. This is the
     * value SingletonC returns through its retained-component builder entry point.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, which makes ServiceC a direct child of the root and keeps services
   * outside the activity and view model branches.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Maps Hilt's ServiceComponentBuilder to ServiceC.Builder in the root.
     * ServiceComponentBuilderEntryPoint returns it when a service asks for its component.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
