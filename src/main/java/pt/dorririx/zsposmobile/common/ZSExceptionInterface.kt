/*
 * Common contract letting callers read a MessageResource from any app exception type.
 */
package pt.dorririx.zsposmobile.common

interface ZSExceptionInterface  {
    val messageResource: MessageResource
}
