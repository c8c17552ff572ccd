@file:JvmName("MotivosMovCaixaSyncBlockKt")

package pt.dorririx.zsposmobile.api.zapi.sync.blocks

// Fetches pages until a failure or a page shorter than 50 items; returns the number of items saved
suspend inline fun <T> paginate(
    endpoint: suspend (pageOffset: Int) -> Result<List<T>>,
    save: (List<T>) -> Unit
): Int {
    var pageOffset = 0
    var totalProcessed = 0

    while (true) {
        // A failed fetch ends paging quietly; rows already saved stay counted.
        val list = endpoint(pageOffset).getOrNull() ?: break
        if (list.isNotEmpty()) {
            save(list)
            totalProcessed += list.size
            pageOffset++
        }
        // A page of exactly 50 items requests the next offset.
        if (list.size < 50) break
    }

    return totalProcessed
}
