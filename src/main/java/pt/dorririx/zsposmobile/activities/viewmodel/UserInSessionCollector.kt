/*
 * Wraps a downstream collector so that a true value passes through only while a user is in
 * session; otherwise false is forwarded.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import kotlinx.coroutines.flow.FlowCollector

import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao

class UserInSessionCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        val newValue = value && DbAdapterSessao.isUserInSession()
        downstream.emit(newValue)
    }
}
