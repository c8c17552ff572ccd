/*
 * Gson model of a scheduled change task as the API sends it, with extension functions that convert
 * it to and from the app's ScheduledTask. toScheduledTask fills each null field with a default,
 * and toApiTask takes the store id from its caller. A round trip loses data: only one field to
 * change survives, ivaIncluido and tabela go out empty, and ScheduledTask's positional arguments
 * have no counterpart here.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime
import pt.dorririx.zsposmobile.activities.schedule_tasks.data.ScheduledTask
import pt.dorririx.zsposmobile.activities.schedule_tasks.data.workInfoStatefromInt
import pt.dorririx.zsposmobile.activities.schedule_tasks.data.asInt
import pt.dorririx.zsposmobile.tools.TimeTools

data class ApiTask(
    @SerializedName("id")
    val id: Int?,

    @SerializedName("descricao")
    val descricao: String?,

    @SerializedName("campo")
    val campo: String?,

    @SerializedName("datahora")
    val dataHora: String?,

    @SerializedName("estado")
    val estado: Int?,

    @SerializedName("ivaincluido")
    val ivaIncluido: String?,

    @SerializedName("lastupdate")
    val lastUpdate: String?,

    @SerializedName("loja")
    val loja: Int?,

    @SerializedName("novovalor")
    val novoValor: Double?,

    @SerializedName("products")
    val products: List<Int>,

    @SerializedName("tabela")
    val tabela: String?,

    @SerializedName("updateprecos")
    val updatePrecos: Boolean?

)

/**
 * A null id becomes the uuid string "null", which toIntOrNull in toApiTask turns back into null.
 */
fun ApiTask.toScheduledTask(): ScheduledTask {
    val field = ScheduledTask.FieldToChange.fromApiName(this.campo)
    /**
     * An unknown or null campo gives an empty list, and a match gives a one-element list.
     */
    val list = field?.let { listOf(field)} ?: listOf()
    // Same timestamp is used for both missing dates
    val now = TimeTools.dateTimeFormatter.format(LocalDateTime.now())
    /**
     * Missing values fall back to defaults: descricao to "", novoValor to 0.0, updatePrecos to
     * true, and estado to 0 before it is mapped to a state.
     */
    return ScheduledTask(
        uuid = this.id.toString(),
        name = this.descricao ?: "",
        fieldsToChange = list,
        products = this.products,
        value = this.novoValor?.toDouble() ?: 0.0,
        isPercentage = false,
        createNewTax = true,
        updatePrices = this.updatePrecos ?: true,
        false,
        2,
        "",
        scheduleDateTime = this.dataHora ?: now,
        status = workInfoStatefromInt(this.estado ?: 0),
        null,
        lastUpdate = this.lastUpdate ?: now,
    )
}

fun ScheduledTask.toApiTask(loja: Int): ApiTask {
    // Only the first field is sent, and an empty list sends campo as null.
    val apiField = this.fieldsToChange.firstOrNull()
    return ApiTask(
        id = uuid.toIntOrNull(),
        descricao = name,
        campo = apiField?.apiName,
        dataHora = scheduleDateTime,
        estado = status.asInt(),
        ivaIncluido = "",
        lastUpdate = lastUpdate,
        loja = loja,
        novoValor = value,
        products = products,
        tabela = "",
        updatePrecos = updatePrices
    )
}
