// Stand-in for the PAX NeptuneLite DAL extended-code font enum (com.pax.dal.entity.EFontTypeExtCode),
// which no registry serves. Only the constant the app uses.
package com.pax.dal.entity;

public enum EFontTypeExtCode {
    FONT_16_16
}
