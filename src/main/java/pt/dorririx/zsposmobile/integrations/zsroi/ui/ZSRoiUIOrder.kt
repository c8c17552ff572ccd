/*
 * Defines the Parcelable order shown in the UI and the converters that build it, or point-of-sale
 * Consumo lines, from database and API records. Stored orders are converted together with their
 * items and sub-items through toUIItem. API orders arrive without items and take their status from
 * the caller. Each ZSRoiUIItem is parceled inside the order's own stream, so the order's read and
 * write sequences, and the item's, must stay in step.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.ui

import android.os.Parcel
import android.os.Parcelable
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.ZSRoiOrderStatus
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.ZSRoiApiOrder
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderComplete
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderItem
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderItemWithSubItems
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderSubItem
import pt.dorririx.zsposmobile.models.Consumo

data class ZSRoiUIOrder(
        val appOrderId: String,
        val appID: Int,
        val appStoreId: String,
        val channelName: String,
        val createdAt: String,
        val status: ZSRoiOrderStatus,
        val obs: String?,
        val items: List<ZSRoiUIItem>,
        val clientName: String?,
        val nif: String?,
        val phone: String?,
        val isDocumentCreated: Boolean
): Parcelable{
    /**
     * Reads fields in the same sequence writeToParcel uses. The status travels as its enum name,
     * and valueOf throws if that name matches no ZSRoiOrderStatus constant. The boolean travels as
     * an int, where any nonzero value means true.
     */
    private constructor(parcel: Parcel) :  this(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            ZSRoiOrderStatus.valueOf(parcel.readString()!!),
            parcel.readString(),
            mutableListOf<ZSRoiUIItem>().apply {
                val size = parcel.readInt()
                for (i in 0 until size) {
                    // Each item reads its own fields and nested sub-items from the shared parcel,
                    // which leaves the read position at the start of the next item.
                    add(ZSRoiUIItem.createFromParcel(parcel))
                }
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0
    )

    companion object CREATOR : Parcelable.Creator<ZSRoiUIOrder> {
        override fun createFromParcel(parcel: Parcel): ZSRoiUIOrder {
            return ZSRoiUIOrder(parcel)
        }

        override fun newArray(size: Int): Array<ZSRoiUIOrder?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appOrderId)
        parcel.writeInt(appID)
        parcel.writeString(appStoreId)
        parcel.writeString(channelName)
        parcel.writeString(createdAt)
        parcel.writeString(status.name)
        parcel.writeString(obs)
        parcel.writeInt(items.size)
        items.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(clientName)
        parcel.writeString(nif)
        parcel.writeString(phone)
        parcel.writeInt(if (isDocumentCreated) 1 else 0)
    }

}

/**
 * Missing store id, channel, date and client fields become empty strings, so clientName, nif and
 * phone are never null here even though their type allows it. obs stays nullable, and null items
 * give an empty list.
 */
fun ZSRoiDbOrderComplete.toUIOrder(): ZSRoiUIOrder {
    return ZSRoiUIOrder(
        appOrderId = order.appOrderId,
        appID = order.appId,
        appStoreId = order.appStoreId ?: "",
        channelName = order.channelName ?: "",
        createdAt = order.createdAt ?: "",
        status = ZSRoiOrderStatus.fromString(order.status),
        obs = order.obs,
        items = items?.map { it.toUIItem() } ?: emptyList(),
        clientName = order.client?.name ?: "",
        nif = order.client?.nif ?: "",
        phone = order.client?.phone ?: "",
        isDocumentCreated = order.docIsCreated(),
    )
}

/**
 * A null quantity becomes 0.0 here, while toConsumo below uses 1.0 for the same case.
 */
fun ZSRoiDbOrderItemWithSubItems.toUIItem(): ZSRoiUIItem {
    return ZSRoiUIItem(
        id = orderItem.id,
        name = orderItem.name,
        quantity = orderItem.quantity ?: 0.0,
        price = orderItem.price ?: 0.0,
        discount = orderItem.discount ?: 0.0,
        obs = orderItem.obs,
        subItems = subItems.map { it.toUIItem() },
    )
}

fun ZSRoiDbOrderSubItem.toUIItem(): ZSRoiUIItem {
    return ZSRoiUIItem(
        id = this.id ?: 0,
        name = this.name ?: "",
        quantity = this.quantity ?: 0.0,
        price = this.price ?: 0.0,
        discount = this.discount ?: 0.0,
        obs = this.obs,
    )
}

/**
 * API orders carry no items and are never shown as invoiced.
 */
fun ZSRoiApiOrder.toUIOrder(status: ZSRoiOrderStatus): ZSRoiUIOrder {
    // The status comes from the caller rather than the API record, and a missing appId becomes 0.
    return ZSRoiUIOrder(
        appOrderId = appOrderId,
        appID = appId ?: 0,
        appStoreId = appStoreId ?: "",
        channelName = channelName ?: "",
        createdAt = createdAt ?: "",
        status = status,
        obs = obs,
        items = emptyList(),
        clientName = client?.name ?: "",
        nif = client?.nif ?: "",
        phone = client?.phone ?: "",
        isDocumentCreated = false,
    )
}

/**
 * All top-level items come first and every sub-item follows after them, so sub-items are not
 * placed next to their parent: items A (sub a1) and B (sub b1) give [A, B, a1, b1].
 */
fun ZSRoiDbOrderComplete.toConsumo(): List<Consumo> {
    return (items?.map { it.orderItem.toConsumo() } ?: emptyList()) +
        (items?.flatMap { it.subItems.map { subItem -> subItem.toConsumo() } } ?: emptyList())
}

/**
 * The price is treated as the line total and divided by quantity to get the unit value: price 6.0
 * with quantity 3.0 gives valorUn and preco of 2.0, and a null quantity counts as 1.0.
 */
fun ZSRoiDbOrderItem.toConsumo() = Consumo().apply {
    id_Produto = this@toConsumo.id
    descricao = this@toConsumo.name
    qtd = quantity ?: 1.0
    valor = price ?: 0.0
    valorUn = valor / qtd
    preco = valorUn
    iva = taxRate ?: 0.0
    this.obs = this@toConsumo.obs ?: ""
    subcontaId = -2
}

/**
 * Mirrors the item conversion above, except that a null id becomes 0.
 */
private fun ZSRoiDbOrderSubItem.toConsumo() = Consumo().apply {
    id_Produto = this@toConsumo.id ?: 0
    descricao = this@toConsumo.name
    qtd = this@toConsumo.quantity ?: 1.0
    valor = this@toConsumo.price ?: 0.0
    valorUn = valor / qtd
    preco = valorUn
    iva = taxRate ?: 0.0
    obs = this@toConsumo.obs ?: ""
    subcontaId = -2
}
