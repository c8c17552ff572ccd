package com.gardaria.protocols.Utils;

/**
 * Lists units of measure, each with its printable symbol. toString wraps the symbol in square
 * brackets, so Percent prints as [%] and None as [].
 */
public enum MeasureUnitEnum {
    None (""),
    Percent ("%"),
    KiloPascal ("kPa"),
    Millimeter ("mm"),
    Centimeter ("cm"),
    Meter ("m"),
    Kilometer ("km"),
    Second ("s"),
    Millisecond ("ms"),
    KilometerPerHour ("km/h"),
    MetersPerSecond ("m/s"),
    OneOnKilometer ("1/km"),
    MeterOnSquareSecond ("m/(s^2)"),
    Newton ("N"),
    NewtonMeters ("Nm"),
    Kilogram ("kg"),
    PascalPerSecond ("Pa/s"),
    CelsiusDegree ("°C");

    private MeasureUnitEnum(String print) {
        _print = print;
    }
    /**
     * Set only by the constructor from the constant's argument.
     */
    String _print;


    @Override
    public String toString() {
        return "[" + _print + "]";
    }
}
