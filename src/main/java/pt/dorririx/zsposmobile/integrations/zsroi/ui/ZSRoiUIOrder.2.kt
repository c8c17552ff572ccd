package pt.dorririx.zsposmobile.integrations.zsroi.ui

import pt.dorririx.zsposmobile.integrations.zsroi.api.data.ZSRoiApiOrder
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.ZSRoiOrderStatus
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderComplete
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderItem
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderItemWithSubItems
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderSubItem
import pt.dorririx.zsposmobile.models.Consumo

fun ZSRoiDbOrderComplete.toUIOrder(): ZSRoiUIOrder {
    return ZSRoiUIOrder(
        zsRoiOrderNumber = order.orderIdentification,
        appId = order.appId,
        appStoreId = order.appStoreId ?: "",
        channelName = order.channelName ?: "",
        createdAt = order.createdAt ?: "",
        status = ZSRoiOrderStatus.fromString(order.status),
        obs = order.obs,
        items = items?.map { it.toUIItem() } ?: emptyList(),
        clientName = order.client?.name ?: "",
        clientNIF = order.client?.nif ?: "",
        clientPhone = order.client?.phone ?: "",
        isInvoiced = order.docIsCreated(),
    )
}

fun ZSRoiDbOrderItemWithSubItems.toUIItem(): ZSRoiUIItem {
    return ZSRoiUIItem(
        id = orderItem.id,
        name = orderItem.name,
        quantity = orderItem.quantity ?: 0.0,
        price = orderItem.price ?: 0.0,
        discount = orderItem.discount ?: 0.0,
        obs = orderItem.obs,
        items = subItems.map { it.toUIItem() },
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
 * API orders carry no items and are never shown as invoiced. Without a non-empty pickUpCode, the
 * last five characters of appOrderId are used, so "1234567890" gives "67890"; shorter ids are used
 * whole.
 */
fun ZSRoiApiOrder.toUIOrder(status: ZSRoiOrderStatus): ZSRoiUIOrder {
    return ZSRoiUIOrder(
        zsRoiOrderNumber = pickUpCode?.takeIf { it.isNotEmpty() } ?: appOrderId.takeLast(5),
        appId = appId ?: 0,
        appStoreId = appStoreId ?: "",
        channelName = channelName ?: "",
        createdAt = createdAt ?: "",
        status = status,
        obs = obs,
        items = emptyList(),
        clientName = client?.name ?: "",
        clientNIF = client?.nif ?: "",
        clientPhone = client?.phone ?: "",
        isInvoiced = false,
    )
}

/**
 * Main items come first, then every sub-item as its own flat line. A null item list gives no
 * lines.
 */
fun ZSRoiDbOrderComplete.toConsumo(): List<Consumo> {
    return (items?.map { it.orderItem.toConsumo() } ?: emptyList()) +
        (items?.flatMap { it.subItems.map { subItem -> subItem.toConsumo() } } ?: emptyList())
}

fun ZSRoiDbOrderItem.toConsumo() = Consumo().apply {
    id_Produto = this@toConsumo.id
    descricao = this@toConsumo.name
    qtd = quantity ?: 1.0
    valor = price ?: 0.0
    // price is taken as the line total, so price 6.0 with quantity 3.0 gives a unit price of 2.0.
    // A missing quantity counts as 1.0 here, while the UI mapping shows 0.0.
    valorUn = valor / qtd
    preco = valorUn
    iva = taxRate ?: 0.0
    this.obs = this@toConsumo.obs ?: ""
    subcontaId = -2
}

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
