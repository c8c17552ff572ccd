/*
 * Layout choices the secondary presentation can switch between.
 */
package pt.dorririx.zsposmobile.integrations.display

enum class SecondaryLayoutType {
    Default,
    ClientNIF,
    ClientPhone,
}
