/*
 * Two-value on/off setting, declared in the order ON, OFF.
 */
package pt.dorririx.zsposmobile.db;

public enum Alerts {
    ON,
    OFF;
}
