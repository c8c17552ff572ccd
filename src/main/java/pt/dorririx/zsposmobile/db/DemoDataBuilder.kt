/*
 * Both entry points write through the table adapters in a fixed order. First comes the store (and,
 * offline, the licence), then createBaseData's taxes, units, exemption reason, payment types and
 * single operator. The demo path then adds families and products, and both paths finish by putting
 * a session user in place. createBaseData returns the taxes it stored so the demo products can
 * take their VAT percentages from them, and operator code 1 links the stored operator to the
 * session user's empregado. Nothing here deletes existing rows first.
 */
package pt.dorririx.zsposmobile.db

import android.content.Context
import kotlin.jvm.JvmStatic
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.db.tables.DbAdapterEmpregado
import pt.dorririx.zsposmobile.db.tables.DbAdapterExemptionReasons
import pt.dorririx.zsposmobile.db.tables.DbAdapterFamilias
import pt.dorririx.zsposmobile.db.tables.DbAdapterLicence
import pt.dorririx.zsposmobile.db.tables.DbAdapterPaymentTypes
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.db.tables.DbAdapterTaxasIva
import pt.dorririx.zsposmobile.db.tables.DbAdapterUnidades
import pt.dorririx.zsposmobile.models.ExemptionReason
import pt.dorririx.zsposmobile.models.Familia
import pt.dorririx.zsposmobile.models.LicenceInfo
import pt.dorririx.zsposmobile.models.LicenceType
import pt.dorririx.zsposmobile.models.Operator
import pt.dorririx.zsposmobile.models.OperatorPermission
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.models.Produto
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.models.TaxaIva
import pt.dorririx.zsposmobile.models.TipoSaft
import pt.dorririx.zsposmobile.models.Unidade
import pt.dorririx.zsposmobile.tools.TimeTools

/**
 * Seeds a freshly wiped database. createDemoData builds the demo store (licence type DEMO, session
 * user NIF 507359690 named DEMO, which Global reads as demo mode) with a few families and
 * products; createOfflineData builds a store of an offline licence, whose expiry the stored
 * licence keeps deciding.
 */
object DemoDataBuilder {

    /** NIF and user name that Global recognises as the demo session. */
    private const val DEMO_NIF = "507359690"
    /**
     * Used as the store code, the families' and products' store, and the session user's store.
     */
    private const val DEMO_USER = "DEMO"
    private const val DEMO_STORE = 1
    /**
     * Code of the one operator createBaseData inserts, also set as the session user's empregado.
     */
    private const val OPERATOR = 1

    @JvmStatic
    fun createDemoData(context: Context, pais: String?) {
        // The returned instance is not used; the call is made before any table adapter is touched.
        DbAdapter.getInstance(context)
        // A null or blank value, for example " ", becomes "PT". Any other value is kept, so "FR"
        // later gets the Portuguese rates but no exemption reason.
        val country = if (pais.isNullOrBlank()) "PT" else pais
        val store = Store().apply {
            codigo = DEMO_STORE
            descricao = "Demo"
            designacao = "Loja Demo"
            contribuinte = DEMO_NIF
            morada = "Rua Demo"
            numero_porta = "1"
            cod_postal = "1000-001"
            localidade = "Lisboa"
            this.pais = country
            tipo_lic = LicenceType.DEMO.typeCode
            setStoreExpired(0)
        }
        // The store is saved before the taxes, families and products that carry its code.
        DbAdapterStore.saveStore(store)

        val taxas = createBaseData(country, DEMO_STORE, "Demo")

        val bebidas = Familia().apply { codigo = 1; SetNome("Bebidas"); frontoffice = 1; loja = DEMO_STORE; posicaofront = 1 }
        val comidas = Familia().apply { codigo = 2; SetNome("Comidas"); frontoffice = 1; loja = DEMO_STORE; posicaofront = 2 }
        DbAdapterFamilias.insertFamiliasNoSync(listOf(bebidas, comidas))

        // For PT the factors are 23, 13, 6 and 0, so normal is 23.0 and reduzida is 6.0. For ES
        // they are 21.0 and 4.0. The filter drops Isento's 0.0 so the reduced rate never comes out
        // as zero.
        val normal = taxas.maxOf { it.factor }
        val reduzida = taxas.filter { it.factor > 0.0 }.minOf { it.factor }
        // Each Triple is name, family code and a pair of gross price and VAT percent. The index
        // from 0 gives product codes 1 to 5.
        listOf(
            Triple("Café", bebidas.codigo, 0.80 to reduzida),
            Triple("Água 50cl", bebidas.codigo, 1.00 to reduzida),
            Triple("Refrigerante", bebidas.codigo, 1.50 to normal),
            Triple("Tosta mista", comidas.codigo, 3.00 to normal),
            Triple("Sandes", comidas.codigo, 2.50 to normal),
        ).forEachIndexed { i, (descricao, familia, precoIva) ->
            DbAdapterProdutos.insertProduto(demoProduct(i + 1, descricao, familia, precoIva.first, precoIva.second))
        }

        // Set last, once the store and its data exist.
        DbAdapterSessao.setUserInSession(sessionUser(DEMO_NIF, DEMO_USER, DEMO_STORE, "Demo"))
    }

    /**
     * Store of an offline (local) licence: the store takes the licence's type, and the licence is
     * stored so that its expiry date keeps deciding whether the store is expired.
     */
    @JvmStatic
    fun createOfflineData(store: Store, licence: LicenceInfo, context: Context) {
        DbAdapter.getInstance(context)
        // Copied before saving so the stored store row carries the licence's type.
        store.tipo_lic = licence.tipo_lic
        DbAdapterLicence.setLicence(licence)
        DbAdapterStore.saveStore(store)
        // Only null becomes "PT". A blank country is kept and then matches neither "ES" nor "PT"
        // in createBaseData.
        val country = store.pais ?: "PT"
        createBaseData(country, store.codigo, "Admin")
        // A store with no contribuinte gives the session user an empty NIF. The user name is
        // "admin" and the operator name "Admin", as passed to createBaseData.
        DbAdapterSessao.setUserInSession(sessionUser(store.contribuinte ?: "", "admin", store.codigo, "Admin"))
    }

    /**
     * Taxes of the country, units, an exemption reason, the default payment types and one operator
     * with every permission. Returns the taxes.
     */
    private fun createBaseData(pais: String, loja: Int, operador: String): List<TaxaIva> {
        // Isento at 0.0 is always appended last, so each country gets four rates.
        val rates = when (pais) {
            "ES" -> listOf("General" to 21.0, "Reducido" to 10.0, "Superreducido" to 4.0)
            else -> listOf("Normal" to 23.0, "Intermédia" to 13.0, "Reduzida" to 6.0)
        } + ("Isento" to 0.0)
        // Codes follow list position, so for PT Normal is 1, Intermédia 2, Reduzida 3 and Isento
        // 4. Each rate reads the clock on its own for lastupdate.
        val taxas = rates.mapIndexed { i, (descricao, factor) ->
            TaxaIva().apply {
                this.loja = loja
                codigo = i + 1
                this.descricao = descricao
                this.factor = factor
                activa = 1
                lastupdate = TimeTools.currentDateTime()
            }
        }
        DbAdapterTaxasIva.insertTaxasIva(taxas)

        DbAdapterUnidades.insertUnidades(listOf(
            Unidade().apply { codigo = 1; descricao = "Un" },
            Unidade().apply { codigo = 2; descricao = "Kg" },
        ))

        // Only the exact string "PT" gets the exemption reason; "ES" and any other country get
        // none.
        if (pais == "PT") {
            DbAdapterExemptionReasons.insertExemptionReason(ExemptionReason().apply {
                codigo = "M07"
                descricao = "Isento artigo 9.º do CIVA"
                norma = "Artigo 9.º do CIVA"
            })
        }

        DbAdapterPaymentTypes.insertPaymentTypes(listOf(
            PaymentType(PaymentMode.DINHEIRO.code, "Numerário"),
            PaymentType(PaymentMode.CARTAO_DEBITO.code, "Cartão de Débito"),
            PaymentType(PaymentMode.CARTAO_CREDITO.code, "Cartão de Crédito"),
            PaymentType(PaymentMode.CHEQUE.code, "Cheque"),
        ))

        // The only operator, code 1. Its name is the operador argument and its password is empty.
        val emp = Operator().apply {
            codigo = OPERATOR
            nome_empregado = operador
            password = ""
            gestaocaixa = Operator.PERMISSION_LEVEL_TOTAL_CONTROL
            // One Permissao per OperatorPermission entry, for this store and operator 1.
            // LinkedHashSet keeps the entries' declared order.
            permissoes = LinkedHashSet(OperatorPermission.entries.map { Operator.Permissao(loja, OPERATOR, it) })
        }
        DbAdapterEmpregado.insertEmpregado(emp)
        return taxas
    }

    private fun demoProduct(codigo: Int, descricao: String, familia: Int, preco: Double, iva: Double) = Produto().apply {
        this.codigo = codigo
        this.descricao = descricao
        descricaocurta = descricao
        this.familia = familia
        // Unit 1 is "Un", as inserted by createBaseData.
        unidade = 1
        this.iva = iva
        iva2 = iva
        precovenda = preco
        // Net price from the gross price and VAT percent. Café at 0.80 and 6% gives 0.80 / 1.06 ≈
        // 0.7547, and Refrigerante at 1.50 and 23% gives about 1.2195.
        pvp1siva = preco / (1 + iva / 100.0)
        qtdstock = 1.0
        retalho = 1
        topo = 1
        loja = DEMO_STORE
        datacriacao = TimeTools.currentDateTime()
        tiposaft = TipoSaft.PRODUTO
    }

    private fun sessionUser(nif: String, nome: String, loja: Int, nomeEmpregado: String) =
        User(nif, nome, loja, 1, "").apply {
            // A new, empty Operator, not the one stored by createBaseData. The link to the stored
            // operator is only the code in empregado.
            emp = Operator()
            empregado = OPERATOR
            nome_empregado = nomeEmpregado
        }
}
