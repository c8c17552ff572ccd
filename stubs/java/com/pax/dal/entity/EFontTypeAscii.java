// Stand-in for the PAX NeptuneLite DAL ASCII font enum (com.pax.dal.entity.EFontTypeAscii), which
// no registry serves. Only the constant the app uses.
package com.pax.dal.entity;

public enum EFontTypeAscii {
    FONT_12_24
}
