/*
 * Wraps a plain function as a lifecycle Observer, forwarding each changed value to it unchanged.
 */
package pt.dorririx.zsposmobile.activities

import androidx.lifecycle.Observer

class DocumentDetailsFunctionObserver(val function: (Any) -> Unit) : Observer<Any> {
    override fun onChanged(t: Any) {
        function.invoke(t)
    }
}
