/*
 * A single app-wide listener that keeps the most recent EPOS library response and passes each
 * response on to at most one callback, which the caller registers before the request and clears
 * afterwards.
 */
package pt.dorririx.zsposmobile.integrations.braveno

import co.braveno.epos.integrationlib.EposResponseListener
import co.braveno.epos.models.response.ResponseModel

object BraveNoAppResponseListener : EposResponseListener {
    private var callback: ((ResponseModel) -> Unit)? = null
    private var lastResponse: ResponseModel? = null

    fun insertCallback(callback: (ResponseModel) -> Unit) {
        this.callback = callback
    }

    fun removeCallback() {
        this.callback = null
        this.lastResponse = null
    }

    override fun onResponse(response: ResponseModel) {
        // The response is stored before the callback runs, so the callback can already read it
        // through getLastResponse.
        lastResponse = response
        callback?.invoke(response)
    }

    fun getLastResponse(): ResponseModel? {
        return lastResponse
    }
}
