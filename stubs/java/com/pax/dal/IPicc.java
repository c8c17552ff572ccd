// Stand-in for the PAX NeptuneLite DAL contactless (PICC) reader interface (com.pax.dal.IPicc),
// which no registry serves. Only the members the app calls; the PAX terminal supplies the
// implementation through IDAL.
package com.pax.dal;

public interface IPicc {

    void open();

    /** The serial number (UID) of the card in the field, or null when there is none. */
    byte[] detectSerialInfo();

    void close();
}
