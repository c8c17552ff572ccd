/*
 * App exception built straight from a MessageResource. Each secondary constructor wraps a plain
 * string, a string resource id, or an id plus message. The Throwable message stays null, so
 * readers use messageResource.
 */
package pt.dorririx.zsposmobile.common

import androidx.annotation.StringRes

class ZSException(override val messageResource: MessageResource) : Exception(), ZSExceptionInterface {

    constructor(standardString: String) : this(MessageResource.StandardString(standardString))

    constructor(@StringRes resourceString: Int) : this(MessageResource.ResourceString(resourceString))

    constructor(@StringRes stringRes: Int, message: String) : this(
        MessageResource.ResourceStringWithMessage(stringRes, message)
    )

}
