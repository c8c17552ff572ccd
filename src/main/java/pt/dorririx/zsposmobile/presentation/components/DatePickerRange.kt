/*
 * Chooses which days DialogDatePicker allows: up to today, from today, or any.
 */
package pt.dorririx.zsposmobile.presentation.components

enum class DatePickerRange {
    PAST, FUTURE, ALL_DATES
}
