/*
 * Wraps a connectivity listener as LiveData, listening only while it has active observers and
 * posting each reported state.
 */
package pt.dorririx.zsposmobile.activities.send_docs_at

import androidx.lifecycle.LiveData
import pt.dorririx.zsposmobile.helpers.ConnectivityChangeListener

class ConnectivityLiveData(private val listener: ConnectivityChangeListener) : LiveData<Boolean>() {

    override fun onActive() {
        super.onActive()
        // postValue can be called from any thread, unlike setValue.
        listener.startListening { value ->
            postValue(value)
        }
    }

    override fun onInactive() {
        super.onInactive()
        listener.stopListening()
    }

}
