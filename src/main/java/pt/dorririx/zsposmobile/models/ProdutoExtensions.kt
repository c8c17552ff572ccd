/*
 * Turns a catalogue Produto into a one-unit Consumo sale line by combining the product's own
 * fields with settings and database lookups. Shared preferences choose the VAT rate and the
 * grouping flag. A store setting chooses between the with-VAT and without-VAT price for the global
 * price column. Database adapters supply the current subconta, the unit name and, when isPortugal
 * is true, the SDR value.
 */
package pt.dorririx.zsposmobile.models

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import java.util.Date
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutoOpcoes
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.db.tables.DbAdapterUnidades
import pt.dorririx.zsposmobile.helpers.Global

fun Produto.toConsumo(context: Context, isPortugal: Boolean): Consumo {
    val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    val getDefaultIva: String = prefs.getString("pref_taxaiva", "0") ?: "0"
    // A stored "0", or a missing key, picks iva, and "1" picks iva2. Any other stored value gives
    // a rate of 0.0.
    val newiva: Double = when (getDefaultIva) {
        "0" -> this.iva
        "1" -> this.iva2
        else -> 0.0
    }
    val consumo = Consumo()
    consumo.subcontaId = DbAdapterConsumo.getCurrentSubcontaIdSelected()
    consumo.descricao = this.descricao
    consumo.id_Produto = this.codigo
    // Aplicar a config de Preços Com Iva ou Sem Iva
    val usaPrecoComIva = DbAdapterStore.getStoreSetting(StoreConfiguration.PRECO_PRODUTOS, StoreConfiguration.PRECOS_COM_IVA_ACTIVE)
        .equals(StoreConfiguration.PRECOS_COM_IVA_ACTIVE, ignoreCase = true)
    // With-VAT prices are used only when the setting equals PRECOS_COM_IVA_ACTIVE, ignoring case.
    // Any other value, such as "1", selects the price without VAT.
    consumo.preco = if (usaPrecoComIva) {
        this.getPrecovenda(Global.getInstance().colunaPVP)
    } else {
        this.getPrecovendaSemIva(Global.getInstance().colunaPVP)
    }
    // Both start at the unit price because the line is created with qtd 1.0.
    consumo.valor = consumo.preco
    consumo.valorUn = consumo.preco
    val unit = DbAdapterUnidades.getUnit(this.unidade)
    // When no unit is found, the name is set to an empty string rather than left null.
    if (unit != null) {
        consumo.unitName = unit.descricao
    } else {
        consumo.unitName = ""
    }
    consumo.iva = newiva
    consumo.datahora = Date().time
    consumo.obs = this.obs
    consumo.qtd = 1.0
    consumo.deleted = 0
    consumo.setTiposaft(this.tiposaft.code)
    val isVendidoAPeso: Boolean = context.resources.getBoolean(R.bool.default_pref_group_vendido_a_peso)
    // If the group-by-weight preference is on (its default comes from a bool resource), agrupar is
    // 0. Otherwise it takes the product's balanca value.
    consumo.agrupar = if (prefs.getBoolean(context.getString(R.string.pref_key_group_consumo_a_peso), isVendidoAPeso)) 0 else this.balanca
    // Outside Portugal, valorSDR keeps the Consumo default. The lookup receives the same price
    // mode that was chosen above.
    if (isPortugal){
        consumo.valorSDR = DbAdapterProdutoOpcoes.getValorProdutoSDR(this.codigo , this.loja, usaPrecoComIva)
    }
    return consumo
 }
