package pt.dorririx.zsposmobile.activities

/**
 * Declares no members, so it carries no state or behavior.
 */
class `ContaCorrenteGlobal$UIData$$ExternalSyntheticBackport0`
