/*
 * Hilt wrapper that only extends Global.ZsDisRepositoryEntryPoint, adding no members.
 */
package pt.dorririx.zsposmobile.helpers;

public interface HiltWrapper_Global_ZsDisRepositoryEntryPoint extends
    Global.ZsDisRepositoryEntryPoint {
}
