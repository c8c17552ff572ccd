/*
 * Wires the sync layer into Dagger. Each provider builds one sync block from the repository
 * interfaces it needs, and provideSyncBlocks gathers twenty of those blocks into a single
 * Set<SyncBlockContract>. provideSynchronizer passes that set to Synchronizer, along with four
 * blocks handed over separately and a lazily created NumDocSerieSyncBlock from another module.
 * Every binding here is @Singleton, so within the component each block is built once, and the
 * instance inside the set is the same object that other injection points of that type receive.
 */
package pt.dorririx.zsposmobile.api.zapi.sync.di

import android.app.Application
import android.content.SharedPreferences

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

import pt.dorririx.zsposmobile.api.SecondaryPreferences
import pt.dorririx.zsposmobile.api.zapi.repository.ATCUDRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.AtConfigRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.ClientsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.ControloPontoRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.DownloadImageRepoInterface
import pt.dorririx.zsposmobile.api.zapi.repository.ExemptionReasonsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.FamilyRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.MotivosMovCaixaRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.MovimentosPropriedadesRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.OfertasRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.OperatorsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.PaymentTypesRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.PreferenceProfileRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.PrinterConfigRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.ProductPropertiesRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.ProductionCentersRepoInterface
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
import pt.dorririx.zsposmobile.api.zapi.sync.Synchronizer
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.ATCUDSSyncBlock
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.ATConfigSyncBlock
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.ClientsSyncBlock
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.ControloPontoSyncBlock
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.DocumentsSyncBlock
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.ExemptionReasonsSyncBlock
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.FamiliasSyncBlock
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.MotivosMovCaixaSyncBlock
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.MovimentosPropriedadesSyncBlock
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.NumDocSerieSyncBlock
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.OfertasSyncBlock
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.OperatorsSyncBlock
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.PaymentTypesSyncBlock
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.PreferenceProfileSyncBlock
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.PrinterConfigsSyncBlock
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.ProductionCentersSyncBlock
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.ProductsSyncBlock
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.ProdutosPropriedadesSyncBlock
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.SalesDayBlock
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.SalesSessionBlock
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.StocksProdutosSyncBlock
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.StoreDataSyncBlock
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.SyncBlockContract
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.TasksSyncBlock
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.TaxasIvaSyncBlock
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.UnitsSyncBlock
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.helpers.di.IoDispatcher
import pt.dorririx.zsposmobile.integrations.zsroi.NetworkRepository

/**
 * Holds no state of its own; each provider only forwards its injected arguments to a constructor,
 * so all dependency choices live in the parameter types and qualifiers.
 */
@Module
class SynchronizerModule {

    /**
     * The ATConfig, Operators, SalesDay and SalesSession blocks all take the
     * BaseRepositoryInterface binding alongside their own repository, so changing that binding
     * affects all four.
     */
    @Provides @Singleton
    fun provideATConfigSyncBlock(
        base: BaseRepositoryInterface,
        repo: AtConfigRepositoryInterface
    ) = ATConfigSyncBlock(base, repo)

    /**
     * The single-repository providers from here on only pass the injected interface through; how
     * each block uses it is decided in the block's own constructor.
     */
    @Provides @Singleton
    fun provideATCUDSSyncBlock(repo: ATCUDRepositoryInterface) = ATCUDSSyncBlock(repo)

    @Provides @Singleton
    fun provideClientsSyncBlock(repo: ClientsRepositoryInterface) = ClientsSyncBlock(repo)

    /**
     * The documents block also takes StoreRepositoryInterface, the same binding that
     * StoreDataSyncBlock receives further down.
     */
    @Provides @Singleton
    fun provideDocumentsSyncBlock(
        docsRepo: DocumentsRepositoryInterface,
        storeRepo: StoreRepositoryInterface
    ) = DocumentsSyncBlock(docsRepo, storeRepo)

    @Provides @Singleton
    fun provideExemptionReasonsSyncBlock(repo: ExemptionReasonsRepositoryInterface) = ExemptionReasonsSyncBlock(repo)

    @Provides @Singleton
    fun provideFamiliasSyncBlock(repo: FamilyRepositoryInterface) = FamiliasSyncBlock(repo)

    @Provides @Singleton
    fun provideMotivosMovCaixaSyncBlock(repo: MotivosMovCaixaRepositoryInterface) = MotivosMovCaixaSyncBlock(repo)

    /**
     * MovimentosPropriedadesSyncBlock is not listed in provideSyncBlocks; it reaches Synchronizer
     * only as its own constructor argument in provideSynchronizer.
     */
    @Provides @Singleton
    fun provideMovimentosPropriedadesSyncBlock(repo: MovimentosPropriedadesRepositoryInterface) = MovimentosPropriedadesSyncBlock(
        repo
    )

    @Provides @Singleton
    fun provideOfertasSyncBlock(repo: OfertasRepositoryInterface) = OfertasSyncBlock(repo)

    @Provides @Singleton
    fun provideOperatorsSyncBlock(
        base: BaseRepositoryInterface,
        repo: OperatorsRepositoryInterface
    ) = OperatorsSyncBlock(base, repo)

    @Provides @Singleton
    fun providePaymentTypesSyncBlock(repo: PaymentTypesRepositoryInterface) = PaymentTypesSyncBlock(repo)

    @Provides @Singleton
    fun providePrinterConfigsSyncBlock(repo: PrinterConfigRepositoryInterface) = PrinterConfigsSyncBlock(
        repo
    )

    /**
     * The products block gets the image downloader as well as its repository; both are resolved
     * from bindings declared outside this module.
     */
    @Provides @Singleton
    fun provideProductsSyncBlock(
        repo: ProductsRepositoryInterface,
        downloader: DownloadImageRepoInterface
    ) = ProductsSyncBlock(repo, downloader)

    @Provides @Singleton
    fun provideProdutosPropriedadesSyncBlock(repo: ProductPropertiesRepositoryInterface) = ProdutosPropriedadesSyncBlock(
        repo
    )

    @Provides @Singleton
    fun provideSalesDayBlock(
        base: BaseRepositoryInterface,
        repo: SalesDayRepositoryInterface
    ) = SalesDayBlock(base, repo)

    @Provides @Singleton
    fun provideSalesSessionBlock(
        base: BaseRepositoryInterface,
        repo: SalesSessionRepositoryInterface
    ) = SalesSessionBlock(base, repo)

    /**
     * The stocks block needs two repositories, stock products and technical cards. Like
     * MovimentosPropriedades, it goes to Synchronizer directly rather than through the block set.
     */
    @Provides @Singleton
    fun provideStocksProdutosSyncBlock(
        stocksRepo: StockProductsRepositoryInterface,
        techCardsRepo: TechnicalCardsRepositoryInterface
    ) = StocksProdutosSyncBlock(stocksRepo, techCardsRepo)

    /**
     * StoreDataSyncBlock is another block kept out of the set and passed to Synchronizer by
     * itself.
     */
    @Provides @Singleton
    fun provideStoreDataSyncBlock(repo: StoreRepositoryInterface) = StoreDataSyncBlock(repo)

    @Provides @Singleton
    fun provideTaxasIvaSyncBlock(repo: TaxasIvaRepositoryInterface) = TaxasIvaSyncBlock(repo)

    @Provides @Singleton
    fun provideUnitsSyncBlock(repo: UnitsRepositoryInterface) = UnitsSyncBlock(repo)

    @Provides @Singleton
    fun provideControloPontoSyncBlock(repo: ControloPontoRepositoryInterface) = ControloPontoSyncBlock(
        repo
    )

    @Provides @Singleton
    fun provideTasksSyncBlock(repo: TasksRepositoryInterface) = TasksSyncBlock(repo)

    @Provides @Singleton
    fun providePreferenceProfileSyncBlock(
        repo: PreferenceProfileRepositoryInterface,
        @SecondaryPreferences prefs: SharedPreferences,
        app: Application
    ) = PreferenceProfileSyncBlock(repo, prefs, app)

    @Provides @Singleton
    fun provideProductionCentersSyncBlock(repo: ProductionCentersRepoInterface) = ProductionCentersSyncBlock(
        repo
    )

    /**
     * Collects twenty blocks into one set. The explicit setOf<SyncBlockContract> type keeps the
     * inferred return type at Set<SyncBlockContract>, which is the key provideSynchronizer asks
     * for. Kotlin's setOf keeps insertion order, so iteration yields documents first, then
     * products, then the rest as listed. A new block must be added both as a parameter and inside
     * setOf; otherwise it is built but never reaches the set. Arguments that compare equal would
     * collapse into one entry.
     */
    @Provides @Singleton
    fun provideSyncBlocks(
        atConfigSyncBlock: ATConfigSyncBlock,
        atCudsSyncBlock: ATCUDSSyncBlock,
        clientsSyncBlock: ClientsSyncBlock,
        documentsSyncBlock: DocumentsSyncBlock,
        exemptionReasonsSyncBlock: ExemptionReasonsSyncBlock,
        familiasSyncBlock: FamiliasSyncBlock,
        motivosMovCaixaSyncBlock: MotivosMovCaixaSyncBlock,
        ofertasSyncBlock: OfertasSyncBlock,
        operatorsSyncBlock: OperatorsSyncBlock,
        paymentTypesSyncBlock: PaymentTypesSyncBlock,
        printerConfigsSyncBlock: PrinterConfigsSyncBlock,
        productsSyncBlock: ProductsSyncBlock,
        produtosPropriedadesSyncBlock: ProdutosPropriedadesSyncBlock,
        salesDayBlock: SalesDayBlock,
        taxasIvaSyncBlock: TaxasIvaSyncBlock,
        unitsSyncBlock: UnitsSyncBlock,
        controlosPonto: ControloPontoSyncBlock,
        prefProfiles: PreferenceProfileSyncBlock,
        productCenters: ProductionCentersSyncBlock,
        tasksSyncBlock: TasksSyncBlock
    ) = setOf<SyncBlockContract>(
        documentsSyncBlock,
        productsSyncBlock,
        clientsSyncBlock, atConfigSyncBlock, atCudsSyncBlock, exemptionReasonsSyncBlock,
        familiasSyncBlock, motivosMovCaixaSyncBlock, ofertasSyncBlock, operatorsSyncBlock,
        paymentTypesSyncBlock, printerConfigsSyncBlock, produtosPropriedadesSyncBlock, salesDayBlock,
        taxasIvaSyncBlock, unitsSyncBlock, controlosPonto, prefProfiles, productCenters,
        tasksSyncBlock
    )

    @Provides @Singleton
    fun provideSynchronizer(
        prefs: PreferencesDataSource,
        netMonitor: NetworkRepository,
        @IoDispatcher ioDispatcher: CoroutineDispatcher,
        scope: CoroutineScope,
        storeDataSyncBlock: StoreDataSyncBlock,
        syncLogRepository: SyncLogRepositoryInterface,
        blocks: Set<@JvmSuppressWildcards SyncBlockContract>,
        movimentosPropriedadesSyncBlock: MovimentosPropriedadesSyncBlock,
        stocksProdutosSyncBlock: StocksProdutosSyncBlock,
        salesSessionBlock: SalesSessionBlock,
        numDocSerieSyncBlock: dagger.Lazy<NumDocSerieSyncBlock>
    ) = Synchronizer(
        prefs, netMonitor, ioDispatcher, scope, syncLogRepository, blocks,
        storeDataSyncBlock, movimentosPropriedadesSyncBlock, stocksProdutosSyncBlock, salesSessionBlock, numDocSerieSyncBlock
    )
}
