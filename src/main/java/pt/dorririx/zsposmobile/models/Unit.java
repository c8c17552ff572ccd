package pt.dorririx.zsposmobile.models;

/**
 * The unit of measure under the name the zapi communicators use; the same record as Unidade.
 */
public class Unit extends Unidade {

    public Unit() {}
}
