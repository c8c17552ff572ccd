/*
 * Maps keypad button views to digit codes and applies each code to a copy of the entered digits.
 * The codes are 0-9 for digits, -1 for delete and -2 for any other key.
 */
package pt.dorririx.zsposmobile.integrations.display

import android.view.View
import pt.dorririx.zsposmobile.R

class DigipadHelper {

    fun getNumber(view: View): Int {
        return when (view.id) {
            R.id.digipad0 -> 0
            R.id.digipad1 -> 1
            R.id.digipad2 -> 2
            R.id.digipad3 -> 3
            R.id.digipad4 -> 4
            R.id.digipad5 -> 5
            R.id.digipad6 -> 6
            R.id.digipad7 -> 7
            R.id.digipad8 -> 8
            R.id.digipad9 -> 9
            R.id.digipadRight -> DELETE_NUMBER
            else -> UNKNOWN_NUMBER
        }
    }

    /**
     * Never changes numbers and always returns a new list. For example, length 4, [1,2,3,4] and
     * input 5 gives [1,2,3,4] unchanged, and input -1 gives [1,2,3].
     */
    fun getNumbers(length: Int, numbers: List<Int>, input: Int): List<Int> {
        val list = numbers.toMutableList()
        when (input) {
            UNKNOWN_NUMBER -> {
                // unknown input - do not change the list
            }

            DELETE_NUMBER -> {
                // remove the last number if the list is not empty
                if (list.isNotEmpty()) {
                    list.removeAt(list.size - 1)
                }
            }
            else -> {
                // a length of -1 means no limit on the amount of numbers
                if (length == -1) {
                    list.add(input)
                }
                // For positive limits, a digit is added only while there is room. A length of 0 or
                // below -1 means digits are never added.
                if ((length > 0) && (list.size < length)) {
                    list.add(input)
                }
            }
        }
        return list.toList()
    }

    companion object {
        private const val DELETE_NUMBER = -1
        private const val UNKNOWN_NUMBER = -2
    }
}
