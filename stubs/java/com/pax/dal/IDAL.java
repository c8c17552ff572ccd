// Stand-in for the PAX NeptuneLite device abstraction layer (com.pax.dal.IDAL), which no registry
// serves. Only the members the app calls; a PAX terminal supplies the implementation.
package com.pax.dal;

import com.pax.dal.entity.EPiccType;

public interface IDAL {

    IPrinter getPrinter();

    /** The contactless (PICC) reader of the given type. */
    IPicc getPicc(EPiccType type);
}
