// Stand-in for the PAX NeptuneLite device abstraction layer (com.pax.dal.IDAL), which no registry
// serves. Only the member the app calls; a PAX terminal supplies the implementation.
package com.pax.dal;

public interface IDAL {

    IPrinter getPrinter();
}
