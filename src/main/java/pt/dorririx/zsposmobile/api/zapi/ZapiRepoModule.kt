/*
 * Tells Dagger which concrete repository class to supply whenever code asks for one of the
 * repository interfaces in the zapi repository package. Each abstract method is a @Binds
 * declaration. Its single parameter is the implementation and its return type is the interface it
 * satisfies. Dagger generates the wiring at compile time, so none of these methods is ever called
 * directly. Every binding except the products query one is @Singleton, so the component installing
 * this module shares one instance of each such repository across all of its injection sites.
 */
package pt.dorririx.zsposmobile.api.zapi

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

import pt.dorririx.zsposmobile.api.zapi.repository.ATCUDRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.AtConfigRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.ClientsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.ControloPontoRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.DownloadImageRepoInterface
import pt.dorririx.zsposmobile.api.zapi.repository.ExemptionReasonsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.FamilyRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.GlobalAccountRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.MotivosMovCaixaRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.MovimentosPropriedadesRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.OfertasRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.OperatorsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.PaymentTypesRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.PreferenceProfileRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.PrinterConfigRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.ProductPropertiesRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.ProductionCentersRepoInterface
import pt.dorririx.zsposmobile.api.zapi.repository.ProductsQueryRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.ProductsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.SalesDayRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.SalesSessionRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.StockProductsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.StoreRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.SyncLogRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.TasksRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.TaxasIvaRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.TechnicalCardsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.UnitsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.impl.ATCUDRepository
import pt.dorririx.zsposmobile.api.zapi.repository.impl.AtConfigRepository
import pt.dorririx.zsposmobile.api.zapi.repository.impl.BaseRepository
import pt.dorririx.zsposmobile.api.zapi.repository.impl.ClientsRepository
import pt.dorririx.zsposmobile.api.zapi.repository.impl.ControlosPontoRepository
import pt.dorririx.zsposmobile.api.zapi.repository.impl.DocumentsRepository
import pt.dorririx.zsposmobile.api.zapi.repository.impl.DownloadImageRepo
import pt.dorririx.zsposmobile.api.zapi.repository.impl.ExemptionReasonsRepository
import pt.dorririx.zsposmobile.api.zapi.repository.impl.FamilyRepository
import pt.dorririx.zsposmobile.api.zapi.repository.impl.GlobalAccountRepository
import pt.dorririx.zsposmobile.api.zapi.repository.impl.MotivosMovCaixaRepository
import pt.dorririx.zsposmobile.api.zapi.repository.impl.MovimentosPropriedadesRepository
import pt.dorririx.zsposmobile.api.zapi.repository.impl.OfertasRepository
import pt.dorririx.zsposmobile.api.zapi.repository.impl.OperatorsRepository
import pt.dorririx.zsposmobile.api.zapi.repository.impl.PaymentTypesRepository
import pt.dorririx.zsposmobile.api.zapi.repository.impl.PreferenceProfileRepository
import pt.dorririx.zsposmobile.api.zapi.repository.impl.PrinterConfigRepository
import pt.dorririx.zsposmobile.api.zapi.repository.impl.ProductPropertiesRepository
import pt.dorririx.zsposmobile.api.zapi.repository.impl.ProductionCentersRepository
import pt.dorririx.zsposmobile.api.zapi.repository.impl.ProductsQueryRepository
import pt.dorririx.zsposmobile.api.zapi.repository.impl.ProductsRepository
import pt.dorririx.zsposmobile.api.zapi.repository.impl.SalesDayRepository
import pt.dorririx.zsposmobile.api.zapi.repository.impl.SalesSessionRepository
import pt.dorririx.zsposmobile.api.zapi.repository.impl.StockProductsRepository
import pt.dorririx.zsposmobile.api.zapi.repository.impl.StoreRepository
import pt.dorririx.zsposmobile.api.zapi.repository.impl.SyncLogRepository
import pt.dorririx.zsposmobile.api.zapi.repository.impl.TasksRepository
import pt.dorririx.zsposmobile.api.zapi.repository.impl.TaxasIvaRepository
import pt.dorririx.zsposmobile.api.zapi.repository.impl.TechnicalCardsRepository
import pt.dorririx.zsposmobile.api.zapi.repository.impl.UnitsRepository

@Module
interface ZapiRepoModule {

    @Binds
    @Singleton
    fun provideAtConfigRepository(repository: AtConfigRepository): AtConfigRepositoryInterface

    /**
     * Dagger identifies a binding by its return type, not by the method name. Renaming this method
     * leaves consumers unaffected, but changing the return type changes which type consumers must
     * request.
     */
    @Binds
    @Singleton
    fun provideATCUDRepository(repository: ATCUDRepository): ATCUDRepositoryInterface

    /**
     * The parameter type must be assignable to the return type. If ExemptionReasonsRepository
     * stops implementing ExemptionReasonsRepositoryInterface, this line fails at compile time
     * rather than at runtime.
     */
    @Binds
    @Singleton
    fun provideExemptionReasonsRepository(repository: ExemptionReasonsRepository): ExemptionReasonsRepositoryInterface

    /**
     * Because the binding is scoped, the FamilyRepository instance lives as long as the component.
     * Anything it keeps in memory stays until that component is discarded.
     */
    @Binds
    @Singleton
    fun provideFamilyRepository(repository: FamilyRepository): FamilyRepositoryInterface

    // GLOBALACCOUNT
    @Binds
    @Singleton
    fun provideGlobalAccountRepository(repository: GlobalAccountRepository): GlobalAccountRepositoryInterface

    /**
     * The method name provideBaseZapiRepository breaks the naming pattern of the others, but only
     * BaseRepositoryInterface as the return type determines what gets injected.
     */
    @Binds
    @Singleton
    fun provideBaseZapiRepository(repository: BaseRepository): BaseRepositoryInterface

    /**
     * Code that injects ClientsRepository directly instead of the interface bypasses this binding.
     * It then receives whatever scope that class declares for itself.
     */
    @Binds
    @Singleton
    fun provideClientsRepository(repository: ClientsRepository): ClientsRepositoryInterface


    /**
     * The implementation is ControlosPontoRepository while the interface is
     * ControloPontoRepositoryInterface. Injection points must request the interface name exactly
     * as written here.
     */
    @Binds
    @Singleton
    fun provideControlosPontoRepository(repository: ControlosPontoRepository): ControloPontoRepositoryInterface

    // DOCUMENTOS
    @Binds
    @Singleton
    fun provideDocumentsRepository(repository: DocumentsRepository): DocumentsRepositoryInterface

    // PAYMENT TYPES
    @Binds
    @Singleton
    fun providePaymentTypesRepository(repository: PaymentTypesRepository): PaymentTypesRepositoryInterface

    // PREFERENCES PROFILES
    @Binds
    @Singleton
    fun providePrefProfileRepository(repository: PreferenceProfileRepository):
            PreferenceProfileRepositoryInterface

    // PRINTER CONFIG
    @Binds
    @Singleton
    fun providePrinterConfigRepository(repository: PrinterConfigRepository):
            PrinterConfigRepositoryInterface

    // PRODUCT PROPERTIES
    @Binds
    @Singleton
    fun provideProductPropertiesRepository(repository: ProductPropertiesRepository):
            ProductPropertiesRepositoryInterface

    // OFERTAS
    @Binds
    @Singleton
    fun provideOfertasRepository(repository: OfertasRepository): OfertasRepositoryInterface

    // PRODUCTION CENTERS
    @Binds
    @Singleton
    fun provideProductionCenters(repository: ProductionCentersRepository):
            ProductionCentersRepoInterface

    @Binds
    fun provideProductsQueryRepo(repository: ProductsQueryRepository): ProductsQueryRepositoryInterface

    // PRODUCTS
    @Binds
    @Singleton
    fun provideProductsRepository(repository: ProductsRepository): ProductsRepositoryInterface

    // SALESDAY
    @Binds
    @Singleton
    fun provideSalesDayRepository(repository: SalesDayRepository): SalesDayRepositoryInterface

    /**
     * Scoped like the sales day binding above it. Both repositories are created once per
     * component, not once per screen or per call.
     */
    @Binds
    @Singleton
    fun provideSalesSessionRepository(repository: SalesSessionRepository): SalesSessionRepositoryInterface

    // MOTIVOSMOVCAIXA
    @Binds
    @Singleton
    fun provideMotivosMovCaixaRepo(repo: MotivosMovCaixaRepository): MotivosMovCaixaRepositoryInterface

    // STOCK PRODUCTS
    @Binds
    @Singleton
    fun provideStockProductsRepositoryRepository(repository: StockProductsRepository):
            StockProductsRepositoryInterface

    // MOVIMENTOS PROPRIEDADES
    @Binds
    @Singleton
    fun provideMovimentosPropriedadesRepository(repository: MovimentosPropriedadesRepository):
            MovimentosPropriedadesRepositoryInterface

    /**
     * The interface name ends in RepoInterface rather than RepositoryInterface. Consumers must use
     * this exact type, or Dagger reports a missing binding.
     */
    @Binds
    @Singleton
    fun provideImageDownloaderRepo(repository: DownloadImageRepo): DownloadImageRepoInterface

    /**
     * A single SyncLogRepository instance serves every class that injects
     * SyncLogRepositoryInterface.
     */
    @Binds
    @Singleton
    fun provideSyncLogRepository(repository: SyncLogRepository): SyncLogRepositoryInterface

    // OPERATORS
    @Binds
    @Singleton
    fun provideOperatorsRepository(repository: OperatorsRepository): OperatorsRepositoryInterface

    /**
     * Like the other scoped bindings, this instance is created lazily on first injection and
     * reused afterwards within the same component.
     */
    @Binds
    @Singleton
    fun provideStoreRepository(repository: StoreRepository): StoreRepositoryInterface

    // TECHNICAL CARDS
    @Binds
    @Singleton
    fun provideTechnicalCardsRepository(repository: TechnicalCardsRepository): TechnicalCardsRepositoryInterface

    // TASKS
    @Binds
    @Singleton
    fun provideTasksRepository(repository: TasksRepository): TasksRepositoryInterface

    // TAXASIVA
    @Binds
    @Singleton
    fun provideTaxasIvaRepository(repository: TaxasIvaRepository): TaxasIvaRepositoryInterface

    // UNITS
    @Binds
    @Singleton
    fun provideUnitsRepository(repository: UnitsRepository): UnitsRepositoryInterface


}
