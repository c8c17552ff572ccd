/*
 * An exception that carries an integer code alongside the message passed to Exception.
 */
package pt.dorririx.zsposmobile.api.model

class SeriesException(message: String, val code: Int) : Exception(message)
