/*
 * Network-unavailable error whose displayed message comes from a string resource, not the fixed
 * literal.
 */
package pt.dorririx.zsposmobile.common

import pt.dorririx.zsposmobile.R

class NoNetworkException : ZSAbstractIOException("Sem ligação à internet.") {
    override val messageResource: MessageResource
        get() = MessageResource.ResourceString(R.string.no_internet)
}
