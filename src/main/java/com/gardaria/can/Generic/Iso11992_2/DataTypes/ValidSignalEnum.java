package com.gardaria.can.Generic.Iso11992_2.DataTypes;

/**
 * State of a raw ISO 11992 / J1939 signal, as worked out by Iso11992Value.Validity from the
 * value's top byte and range.
 */
public enum ValidSignalEnum {
    Valid,
    Error,
    NotAvailable,
    Reserved,
    SpecificIndicator,
    ValueOutOfRange
}
