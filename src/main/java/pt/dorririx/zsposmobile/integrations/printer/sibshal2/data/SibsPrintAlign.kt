package pt.dorririx.zsposmobile.integrations.printer.sibshal2.data

/** Alignment of one receipt line for the HAL2 print service. */
enum class SibsPrintAlign {
    LEFT,
    CENTER,
    RIGHT
}
