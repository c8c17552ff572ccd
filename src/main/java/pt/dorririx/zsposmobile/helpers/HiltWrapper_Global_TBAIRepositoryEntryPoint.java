/*
 * Hilt wrapper that only extends Global.TBAIRepositoryEntryPoint, adding no members.
 */
package pt.dorririx.zsposmobile.helpers;

public interface HiltWrapper_Global_TBAIRepositoryEntryPoint extends
    Global.TBAIRepositoryEntryPoint {
}
