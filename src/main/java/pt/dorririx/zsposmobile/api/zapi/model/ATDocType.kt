/*
 * Lists four document kinds, with no serialized names or stored values.
 */
package pt.dorririx.zsposmobile.api.zapi.model

enum class ATDocType {
    Transport,
    Invoice,
    Work,
    CancelDoc
}
