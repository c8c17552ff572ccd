/*
 * Click listener for digipad keys: each click reads the key's number through DigipadHelper, folds
 * it into the digits kept so far, and passes them to the listener as one string.
 */
package pt.dorririx.zsposmobile.integrations.display

import android.view.View

class OnDigipadClickedImpl
    (
    private val listener: OnDigipadClicked,
    private val length: Int = -1,
) : View.OnClickListener {
    private val digipadHelper = DigipadHelper()
    private var numbers = listOf<Int>()

    override fun onClick(view: View?) {
        if (view != null) {
            val number = digipadHelper.getNumber(view)
            numbers = digipadHelper.getNumbers(length, numbers, number)
            listener.onClicked(numbers.joinToString(""))
        }
    }
}
