/*
 * Declares the ZapiController class, which has no body, fields or methods.
 */
package pt.dorririx.zsposmobile.zapi

class ZapiController
