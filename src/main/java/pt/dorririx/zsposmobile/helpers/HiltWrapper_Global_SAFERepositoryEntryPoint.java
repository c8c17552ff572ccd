/*
 * Hilt wrapper that only extends Global.SAFERepositoryEntryPoint, adding no members.
 */
package pt.dorririx.zsposmobile.helpers;

public interface HiltWrapper_Global_SAFERepositoryEntryPoint extends
    Global.SAFERepositoryEntryPoint {
}
