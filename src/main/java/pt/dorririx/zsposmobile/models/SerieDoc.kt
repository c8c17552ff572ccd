/*
 * Value-compared pair of two non-null strings, a series and a document.
 */
package pt.dorririx.zsposmobile.models

data class SerieDoc(val serie: String, val doc :String )
