/*
 * The four client fields a FieldTextChanged action can target.
 */
package pt.dorririx.zsposmobile.activities.searchclient

enum class SearchClientField { NIF, NOME, TELEFONE, EMAIL }
