/*
 * Maps each dialog kind to a colour resource and an icon drawable resource; NONE uses icon 0,
 * which is not a valid resource id.
 */
package pt.dorririx.zsposmobile.helpers

import pt.dorririx.zsposmobile.R

enum class DialogType(val color: Int, val icon: Int) {
    NONE(R.color.text_black_87, 0),
    INFO(R.color.dialog_info_color, R.drawable.dialog_ic_info_white),
    WARNING(R.color.dialog_warning_color, R.drawable.dialog_ic_warning_white),
    ERROR(R.color.dialog_error_color, R.drawable.dialog_ic_error_white),
    SUCCESS(R.color.dialog_success_color, R.drawable.dialog_ic_ok_white),
    QUESTION(R.color.dialog_question_color, R.drawable.dialog_ic_question_white);
}
