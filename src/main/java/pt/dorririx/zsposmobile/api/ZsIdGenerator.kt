/*
 * Builds an identifier by joining the session user's serial and the store's codigo with an
 * underscore; a null user or store puts the text "null" in its place.
 */
package pt.dorririx.zsposmobile.api

import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.models.Store

class ZsIdGenerator(
    private val store: Store? = DbAdapterStore.getStore(),
    private val user: User? = DbAdapterSessao.getUserInSession(),
) {
    /**
     * The defaults are read from the database once, when the object is built; serial "A1" and
     * codigo "7" give "A1_7".
     */
    operator fun invoke(): String = "${user?.serial}_${store?.codigo}"
}
