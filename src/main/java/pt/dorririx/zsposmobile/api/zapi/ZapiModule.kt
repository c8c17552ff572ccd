/*
 * Builds the network stack for the ZAPI backend as a Dagger module. Header and no-content
 * interceptors feed two OkHttp clients: a plain one and one that signs requests. Each client backs
 * a Retrofit whose base URL comes from SharedPreferences when that Retrofit is first created, and
 * the typed service proxies are built from those Retrofits. Singletons are created once per
 * component, so preference changes made later do not move existing clients to a new host or
 * version. The MBWay and image services build their own Retrofit instead of using a shared one.
 */
package pt.dorririx.zsposmobile.api.zapi

import android.content.SharedPreferences

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Singleton
import javax.net.ssl.SSLContext

import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import pt.dorririx.zsposmobile.api.BasicGsonConverterFactory
import pt.dorririx.zsposmobile.api.DefaultPreferences
import pt.dorririx.zsposmobile.api.GlobalAccountOkHttpClient
import pt.dorririx.zsposmobile.api.GlobalAccountRetrofit
import pt.dorririx.zsposmobile.api.SignatureGenerator
import pt.dorririx.zsposmobile.api.SignatureHeaderInterceptor
import pt.dorririx.zsposmobile.api.ZapiHeaderInterceptor
import pt.dorririx.zsposmobile.api.ZapiNoContentInterceptor
import pt.dorririx.zsposmobile.api.ZapiOkHttpClient
import pt.dorririx.zsposmobile.api.ZapiRetrofit
import pt.dorririx.zsposmobile.api.ZsIdGenerator
import pt.dorririx.zsposmobile.api.interceptor.GlobalAccountHeaderInterceptor
import pt.dorririx.zsposmobile.api.interceptor.HeaderInterceptor
import pt.dorririx.zsposmobile.api.NetworkStatusInterceptor
import pt.dorririx.zsposmobile.api.interceptor.NoContentInterceptor
import pt.dorririx.zsposmobile.api.zapi.service.ATCUDService
import pt.dorririx.zsposmobile.api.zapi.service.ATConfigService
import pt.dorririx.zsposmobile.api.zapi.service.AuthService
import pt.dorririx.zsposmobile.api.zapi.service.ClientsService
import pt.dorririx.zsposmobile.api.zapi.service.ControloPontoService
import pt.dorririx.zsposmobile.api.zapi.service.DocumentsService
import pt.dorririx.zsposmobile.api.zapi.service.DownloadImageService
import pt.dorririx.zsposmobile.api.zapi.service.ExemptionReasonsService
import pt.dorririx.zsposmobile.api.zapi.service.FamilyService
import pt.dorririx.zsposmobile.api.zapi.service.GlobalAccountService
import pt.dorririx.zsposmobile.api.zapi.service.MBWayService
import pt.dorririx.zsposmobile.api.zapi.service.MotivosMovCaixaService
import pt.dorririx.zsposmobile.api.zapi.service.MovimentosPropriedadesService
import pt.dorririx.zsposmobile.api.zapi.service.OfertasService
import pt.dorririx.zsposmobile.api.zapi.service.OperatorsService
import pt.dorririx.zsposmobile.api.zapi.service.PaymentTypesService
import pt.dorririx.zsposmobile.api.zapi.service.PreferenceProfilesService
import pt.dorririx.zsposmobile.api.zapi.service.PrinterConfigService
import pt.dorririx.zsposmobile.api.zapi.service.ProductPropertiesService
import pt.dorririx.zsposmobile.api.zapi.service.ProductionCentersService
import pt.dorririx.zsposmobile.api.zapi.service.ProductsService
import pt.dorririx.zsposmobile.api.zapi.service.SalesDayService
import pt.dorririx.zsposmobile.api.zapi.service.SalesSessionService
import pt.dorririx.zsposmobile.api.zapi.service.StockProductsService
import pt.dorririx.zsposmobile.api.zapi.service.StoreService
import pt.dorririx.zsposmobile.api.zapi.service.SyncLogService
import pt.dorririx.zsposmobile.api.zapi.service.TasksService
import pt.dorririx.zsposmobile.api.zapi.service.TaxasIvaService
import pt.dorririx.zsposmobile.api.zapi.service.TechnicalCardsService
import pt.dorririx.zsposmobile.api.zapi.service.UnitsService
import pt.dorririx.zsposmobile.api.zapi.service.ZapiProductsQueryService
import pt.dorririx.zsposmobile.helpers.Logger

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

@Module
object ZapiModule {

    /**
     * Default version path segment, used when the preference is missing or empty. With no
     * preference stored, provideRetrofit builds the base URL as production URL + "/v2.8/".
     */
    private const val ZAPI_LATEST_API_VERSION = "v2.8"

    /**
     * Production host, used whenever "prefApiURL2" is missing, null or empty.
     */
    private const val ZS_API_URL = "https://pos-api.posvendor.example"
    private const val SANDBOX_ZS_API_URL = "https://sandbox1.posvendor.example"
    private const val DEBUG_SYNC_ZS_API_URL = "https://debug-sync-api.posvendor.example"

    // Falls back to the production URL when the preference is missing or empty
    private fun getApiBaseUrl(prefs: SharedPreferences): String {
        // The default passed to getString covers a missing key, and the elvis covers a null that
        // getString can still return, since its type is String?. A stored empty string gets past
        // both, which is why the next line checks for it.
        val url = prefs.getString("prefApiURL2", ZS_API_URL) ?: ZS_API_URL
        return if (url.isEmpty()) ZS_API_URL else url
    }

    /**
     * Same fallback chain as getApiBaseUrl, for "prefApiVersion". For example, a stored "" or a
     * missing key both give "v2.8", and "v3" is returned unchanged.
     */
    private fun getApiVersion(prefs: SharedPreferences): String {
        val version = prefs.getString("prefApiVersion", ZAPI_LATEST_API_VERSION) ?: ZAPI_LATEST_API_VERSION
        return if (version.isEmpty()) ZAPI_LATEST_API_VERSION else version
    }

    /**
     * Runs once, on first access to the object, and only logs a warning that the module exists.
     */
    init{
        Logger.w("INITS", "ZapiModule created")
    }

    /**
     * Returns a new map on each call. Both header interceptors start from it, so the plain and the
     * signed client send the same JSON content type, keep-alive, Accept and the fixed User-Agent
     * string.
     */
    private fun getZapiHeaders(): Map<String, String> {
        val ua = "ZSPOSMobile 1.31.10-PROD b1301 release"
        return mapOf(
            "Content-Type" to "application/json",
            "Connection" to "Keep-Alive",
            "User-Agent" to ua,
            "Accept" to "application/json"
        )
    }

    /**
     * Header interceptor for the plain ZAPI client. It only ever gets the static headers from
     * getZapiHeaders.
     */
    @Provides
    @ZapiHeaderInterceptor
    @Singleton
    fun provideHeaderInterceptor(): Interceptor =
        HeaderInterceptor(getZapiHeaders())

    /**
     * Despite the method name, this is bound under the SignatureHeaderInterceptor qualifier, and
     * provideGlobalAccountOkHttpClient consumes it. It gets the same static headers plus the
     * signature and id generators. Because it is a singleton, it keeps the one generator instance
     * of each kind it receives.
     */
    @Provides
    @SignatureHeaderInterceptor
    @Singleton
    fun provideGlobalAccountHeaderInterceptor(
        signatureGenerator: SignatureGenerator,
        zsIdGenerator: ZsIdGenerator
    ): Interceptor =
        GlobalAccountHeaderInterceptor(getZapiHeaders(), signatureGenerator, zsIdGenerator)

    /**
     * A single instance is shared by both ZAPI clients, where it is registered as a network
     * interceptor.
     */
    @Provides
    @ZapiNoContentInterceptor
    @Singleton
    fun provideZapiNoContentInterceptor(): Interceptor =
        NoContentInterceptor()


    /**
     * Unscoped, so every injection point gets a new SignatureGenerator.
     */
    @Provides
    fun providesSignatureGenerator() = SignatureGenerator()

    /**
     * Unscoped like the signature generator, so each injection creates a new ZsIdGenerator.
     */
    @Provides
    fun provideZsIdGenerator() = ZsIdGenerator()

    /**
     * Client behind the versioned ZAPI Retrofit and the MBWay service.
     */
    @Provides
    @ZapiOkHttpClient
    @Singleton
    fun provideOKHTTPClient(
        networkStatusInterceptor: NetworkStatusInterceptor,
        httpLoggingInterceptor: HttpLoggingInterceptor,
        @ZapiHeaderInterceptor headerInterceptor: Interceptor,
        @ZapiNoContentInterceptor noContentInterceptor: Interceptor,
        dispatcher: Dispatcher
    ): OkHttpClient {

        // Only used to log the protocols the platform's default SSL context supports, joined by
        // spaces. The builder below does not receive this context.
        val sslContext = SSLContext.getDefault()
        val supportedProtocols = sslContext.supportedSSLParameters.protocols
        Logger.w("Supported SSL PROTOCOLS", supportedProtocols.joinToString(" "))

        // Application interceptors run in the order they are added: network status first, then
        // logging, then headers, so the logged request does not yet carry the added headers. The
        // no-content interceptor is a network interceptor, so it sees each response as it comes
        // off the connection, before it returns through the application interceptors. All three
        // timeouts are 60 seconds, and failed connections are retried.
        return OkHttpClient
            .Builder()
            .addInterceptor(networkStatusInterceptor)
            .addInterceptor(httpLoggingInterceptor)
            .addInterceptor(headerInterceptor)
            .addNetworkInterceptor(noContentInterceptor)
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
    }

    /**
     * Same interceptor order, timeouts and retry settings as the plain ZAPI client. It uses the
     * signing header interceptor instead of the plain one.
     */
    @Provides
    @Singleton
    @GlobalAccountOkHttpClient
    fun provideGlobalAccountOkHttpClient(
        networkStatusInterceptor: NetworkStatusInterceptor,
        httpLoggingInterceptor: HttpLoggingInterceptor,
        @SignatureHeaderInterceptor headerInterceptor: Interceptor,
        @ZapiNoContentInterceptor noContentInterceptor: Interceptor
    ): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(networkStatusInterceptor)
            .addInterceptor(httpLoggingInterceptor)
            .addInterceptor(headerInterceptor)
            .addNetworkInterceptor(noContentInterceptor)
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
    }

    @Singleton
    @ZapiRetrofit
    @Provides
    fun provideRetrofit(
        @ZapiOkHttpClient okHttpClient: OkHttpClient,
        @BasicGsonConverterFactory gsonConverter: Converter.Factory,
        @DefaultPreferences prefs: SharedPreferences
    ): Retrofit {
        val URL = getApiBaseUrl(prefs)+"/"+getApiVersion(prefs)+"/"
        // Retrofit asks converter factories in the order they are added. The scalars factory
        // therefore handles String and primitive bodies before Gson sees them.
        return Retrofit.Builder().baseUrl(URL).client(okHttpClient)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(gsonConverter).build()
    }

    @Singleton
    @GlobalAccountRetrofit
    @Provides
    fun provideGlobalAccountRetrofit(
        @GlobalAccountOkHttpClient okHttpClient: OkHttpClient,
        @BasicGsonConverterFactory gsonConverter: Converter.Factory,
        @DefaultPreferences prefs: SharedPreferences
    ): Retrofit {
        // No version segment here, so GlobalAccountService paths resolve directly under the host.
        val URL = getApiBaseUrl(prefs)+"/"
        return Retrofit.Builder().baseUrl(URL).client(okHttpClient)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(gsonConverter).build()
    }

    @Singleton
    @Provides
    fun provideGlobalAccountService(@GlobalAccountRetrofit retro: Retrofit): GlobalAccountService {
        // The only service in this module built on the signing client.
        return retro.create(GlobalAccountService::class.java)
    }

    @Singleton
    @Provides
    fun provideZapiBaseService(@ZapiRetrofit retro: Retrofit): AuthService {
        // Despite the method name, this provides AuthService on the versioned, unsigned Retrofit.
        return retro.create(AuthService::class.java)
    }

    /**
     * Not a singleton, so each injection creates a new proxy, though all of them share the one
     * ZAPI Retrofit.
     */
    @Provides
    fun provideZapiProductsQueryService(@ZapiRetrofit retro: Retrofit): ZapiProductsQueryService {
        return retro.create(ZapiProductsQueryService::class.java)
    }

    /**
     * Every service provider from here down, except MBWay and the image downloader, returns one
     * cached proxy from the same versioned ZAPI Retrofit.
     */
    @Singleton
    @Provides
    fun provideAtConfigService(@ZapiRetrofit retro: Retrofit): ATConfigService {
        return retro.create(ATConfigService::class.java)
    }

    @Singleton
    @Provides
    fun provideZapiStoreService(@ZapiRetrofit retro: Retrofit): StoreService {
        return retro.create(StoreService::class.java)
    }

    @Singleton
    @Provides
    fun provideATCUDService(@ZapiRetrofit retro: Retrofit): ATCUDService {
        return retro.create(ATCUDService::class.java)
    }

    @Singleton
    @Provides
    fun provideClientsService(@ZapiRetrofit retro: Retrofit): ClientsService {
        return retro.create(ClientsService::class.java)
    }

    @Singleton
    @Provides
    fun provideControloPontoService(@ZapiRetrofit retro: Retrofit): ControloPontoService {
        return retro.create(ControloPontoService::class.java)
    }

    @Singleton
    @Provides
    fun provideDocumentsService(@ZapiRetrofit retro: Retrofit): DocumentsService {
        return retro.create(DocumentsService::class.java)
    }

    @Singleton
    @Provides
    fun provideExemptionReasonsService(@ZapiRetrofit retro: Retrofit): ExemptionReasonsService {
        return retro.create(ExemptionReasonsService::class.java)
    }

    @Singleton
    @Provides
    fun provideFamilyService(@ZapiRetrofit retro: Retrofit): FamilyService {
        return retro.create(FamilyService::class.java)
    }

    @Singleton
    @Provides
    fun provideMotivosMovCaixaService(@ZapiRetrofit retro: Retrofit): MotivosMovCaixaService {
        return retro.create(MotivosMovCaixaService::class.java)
    }

    @Singleton
    @Provides
    fun provideMovimentosPropriedadesService(@ZapiRetrofit retro: Retrofit): MovimentosPropriedadesService {
        return retro.create(MovimentosPropriedadesService::class.java)
    }

    @Singleton
    @Provides
    fun provideOfertasService(@ZapiRetrofit retro: Retrofit): OfertasService {
        return retro.create(OfertasService::class.java)
    }

    @Singleton
    @Provides
    fun provideOperatorsService(@ZapiRetrofit retro: Retrofit): OperatorsService {
        return retro.create(OperatorsService::class.java)
    }

    @Singleton
    @Provides
    fun providePaymentTypesService(@ZapiRetrofit retro: Retrofit): PaymentTypesService {
        return retro.create(PaymentTypesService::class.java)
    }

    @Singleton
    @Provides
    fun providePrinterConfigService(@ZapiRetrofit retro: Retrofit): PrinterConfigService {
        return retro.create(PrinterConfigService::class.java)
    }

    /**
     * Singleton, unlike ZapiProductsQueryService, which is also built from the ZAPI Retrofit.
     */
    @Singleton
    @Provides
    fun provideProductsService(@ZapiRetrofit retro: Retrofit): ProductsService {
        return retro.create(ProductsService::class.java)
    }

    @Singleton
    @Provides
    fun provideStockProductsService(@ZapiRetrofit retro: Retrofit): StockProductsService {
        return retro.create(StockProductsService::class.java)
    }

    @Singleton
    @Provides
    fun provideTechnicalCardsService(@ZapiRetrofit retro: Retrofit): TechnicalCardsService {
        return retro.create(TechnicalCardsService::class.java)
    }

    @Singleton
    @Provides
    fun provideProductPropertiesService(@ZapiRetrofit retro: Retrofit): ProductPropertiesService {
        return retro.create(ProductPropertiesService::class.java)
    }

    @Singleton
    @Provides
    fun provideSalesDayService(@ZapiRetrofit retro: Retrofit): SalesDayService {
        return retro.create(SalesDayService::class.java)
    }

    @Singleton
    @Provides
    fun provideSalesSessionService(@ZapiRetrofit retro: Retrofit): SalesSessionService {
        return retro.create(SalesSessionService::class.java)
    }

    @Singleton
    @Provides
    fun provideTaxasIvaService(@ZapiRetrofit retro: Retrofit): TaxasIvaService {
        return retro.create(TaxasIvaService::class.java)
    }

    @Singleton
    @Provides
    fun provideUnitsService(@ZapiRetrofit retro: Retrofit): UnitsService {
        return retro.create(UnitsService::class.java)
    }

    @Singleton
    @Provides
    fun provideSyncLogService(@ZapiRetrofit retro: Retrofit): SyncLogService {
        return retro.create(SyncLogService::class.java)
    }

    @Singleton
    @Provides
    fun provideTasksService(@ZapiRetrofit retro: Retrofit): TasksService {
        return retro.create(TasksService::class.java)
    }

    @Singleton
    @Provides
    fun providePrefProfileService(@ZapiRetrofit retro: Retrofit): PreferenceProfilesService {
        // Method name and return type differ: it provides PreferenceProfilesService.
        return retro.create(PreferenceProfilesService::class.java)
    }

    @Singleton
    @Provides
    fun provideMBWayService(
        @ZapiOkHttpClient okHttpClient: OkHttpClient,
        @BasicGsonConverterFactory gsonConverter: Converter.Factory,
        @DefaultPreferences prefs: SharedPreferences
    ): MBWayService {
        // Builds a separate Retrofit on the plain ZAPI client with an unversioned base URL. It has
        // only the Gson converter and no scalars factory, so String bodies go through Gson.
        val URL = getApiBaseUrl(prefs)+"/"
        return Retrofit.Builder().baseUrl(URL).client(okHttpClient)
            .addConverterFactory(gsonConverter).build().create(MBWayService::class.java)
    }

    @Singleton
    @Provides
    fun provideImageDownloaderService(): DownloadImageService {
        // Fixed host, independent of the preferences. Its own client has none of the status,
        // header or no-content interceptors, uses 30-second connect and read timeouts, and keeps
        // OkHttp's default write timeout.
        val retrofitBuilder = Retrofit.Builder().baseUrl("https://posvendor.example/")
        val okhttpBuilder = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS);
        val loginInterceptor = HttpLoggingInterceptor();
        // Level NONE, so this interceptor logs nothing for image downloads.
        loginInterceptor.level = HttpLoggingInterceptor.Level.NONE;
        return retrofitBuilder
            .client(okhttpBuilder.addInterceptor(loginInterceptor).retryOnConnectionFailure(true).build() )
            .build().create(DownloadImageService::class.java);
    }

    /**
     * Built on the versioned ZAPI Retrofit, like the other singleton services.
     */
    @Singleton
    @Provides
    fun provideProductionCentersService(@ZapiRetrofit retro: Retrofit): ProductionCentersService {
        return retro.create(ProductionCentersService::class.java)
    }

}
