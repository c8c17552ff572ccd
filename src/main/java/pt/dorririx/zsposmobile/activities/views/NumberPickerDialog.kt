/*
 * A numeric keypad dialog that builds a decimal number one key at a time and passes it to a
 * callback as a Double. Each key goes through onClick to setText, deleteText or the delete branch.
 * These edit currentNumber, a dot-separated string padded to casasDecimais decimal places, and
 * redraw the display with the unit symbol appended. The flags inUnitPosition and inDecimalPosition
 * decide whether a digit goes into the integer part or into a decimal slot, while negative is only
 * applied when the display is drawn. On OK the value is parsed back from the displayed text, not
 * from currentNumber.
 */
package pt.dorririx.zsposmobile.activities.views

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.abs
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.databinding.NumberPickerLayoutBinding
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.tools.isNotNullNotEmpty
import pt.dorririx.zsposmobile.tools.toDoubleOrZero

/**
 * The context is asserted non-null, so passing null throws during construction. A
 * decimalPlacesMode of 0 means the global decimal-places setting is used.
 */
class NumberPickerDialog(
    context: Context?,
    private val listener: (number: Double) -> Unit,
    private val initValue: Double?,
    private val decimalPlacesMode: Int,
    private val unitSymbol: String,
    private val allowNegative: Boolean
) : AppCompatDialog(context!!, R.style.AppThemeDialog), View.OnClickListener {
    /**
     * Holds -1 while digits go to the integer part. Otherwise it is the index of the next decimal
     * slot to fill, counted from just after the dot.
     */
    private var inDecimalPosition: Int = -1
    /**
     * While true, the next digit or delete first resets the value, so typing replaces the initial
     * value instead of appending to it.
     */
    private var isFirstEdit = true
    private var casasDecimais: Int = 3
    /**
     * Applied only to the displayed text; currentNumber itself always stays unsigned.
     */
    private var negative = false
    private var currentNumber: String = ""
    private var dialogSubTitle: String? = null


    private var _binding: NumberPickerLayoutBinding? = null
    /**
     * Valid only between onCreate and dismiss, because dismiss sets _binding back to null.
     */
    private val binding get() = _binding!!


    /**
     *  Listener de instancia para o evento cancel/fecho da dialog*/
    private var mCancelListener: OnCancelListener? = null

    interface OnCancelListener {
        /**
         * Chamado quando se faz  um cancelamento.
         */
        fun onCancel()
    }


    /**
     * Adds a cancel callback, which is run only by the Cancel button.
     */
    constructor(
        context: Context?,
        listener: (number: Double) -> Unit,
        cancelListener: OnCancelListener? = null,
        initValue: Double? = 0.0,
        decimalPlacesMode: Int,
        unitSymbol: String,
        allowNegative: Boolean
    ) : this(context, listener, initValue, decimalPlacesMode, unitSymbol, allowNegative) {
        this.mCancelListener = cancelListener
    }

    /**
     * Uses an initial value of 0.0, decimalPlacesMode 0 (the global decimal places) and no sign
     * key.
     */
    constructor(context: Context?, listener: (number: Double) -> Unit, unitSymbol: String) : this(
        context,
        listener,
        0.0,
        0,
        unitSymbol,
        false
    )

    /**
     * Set to -1 once every decimal slot is filled, which also blocks any further integer digits.
     */
    private var inUnitPosition = 0

    private var titleResID: Int? = null
    private var titleString: String? = null

    /**
     * Only stored here; onCreate applies it. A resource title set with the other overload takes
     * precedence.
     */
    override fun setTitle(title: CharSequence?) {
        titleString = title?.toString()
    }

    override fun setTitle(titleId: Int) {
        titleResID = titleId
    }

    fun setSubTitle(subtitle: String?) {
        dialogSubTitle = subtitle
    }

    /**
     * The no-title feature must be requested before content is set, and super.show runs onCreate,
     * which calls setContentView.
     */
    override fun show() {
        supportRequestWindowFeature( Window.FEATURE_NO_TITLE)
        super.show()
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = NumberPickerLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val lp = WindowManager.LayoutParams()
        val window = window
        lp.copyFrom(window?.attributes)

         // Fixes the width to a dimension resource while the height follows the content.
         lp.width = context.resources.getDimensionPixelSize(R.dimen.number_picker_dialog_width_plus_padding)
         lp.height = WindowManager.LayoutParams.WRAP_CONTENT

        window?.attributes = lp


        val btnSignal = binding.btnsignal
        val b0 = binding.btn0
        val b1 = binding.btn1
        val b2 = binding.btn2
        val b3 = binding.btn3
        val b4 = binding.btn4
        val b5 = binding.btn5
        val b6 = binding.btn6
        val b7 = binding.btn7
        val b8 = binding.btn8
        val b9 = binding.btn9

        val bClear = binding.btnClear
        val bDot = binding.btnDot
        val bOk = binding.btnOk
        val bCancel = binding.btnCancel
        val bDel = binding.btnDel

        arrayOf(
            btnSignal,
            b0,
            b1,
            b2,
            b3,
            b4,
            b5,
            b6,
            b7,
            b8,
            b9,
            bClear,
            bDot,
            bOk,
            bCancel,
            bDel
        ).forEach { it.setOnClickListener(this@NumberPickerDialog) }

        // The back key and outside taps cannot close the dialog, so only OK and Cancel end it.
        setCancelable(false)
        isFirstEdit = true
        binding.txtInputNumber.text = "${format(initValue)} $unitSymbol"
        binding.btnsignal.visibility = if (allowNegative) View.VISIBLE else View.INVISIBLE

        titleResID?.let {
            binding.numberPickerTitle.setText(it)
        } ?: titleString?.let {
            binding.numberPickerTitle.text = it
        }

        binding.numberPickerSubTitle.visibility = if(dialogSubTitle.isNotNullNotEmpty() == true) View.VISIBLE else View.GONE

        binding.numberPickerSubTitle.text = dialogSubTitle
    }

    override fun dismiss() {
        super.dismiss()
        _binding = null
    }

    /**
     * Runs after the field initializers above it, so its values replace the defaults, such as the
     * 3 in casasDecimais.
     */
    init {
        negative = allowNegative && (initValue ?: 0.0) < 0.0

        casasDecimais =
            if (this.decimalPlacesMode == 0) Global.getInstance().CASAS_DECIMAIS else this.decimalPlacesMode
        currentNumber = format(initValue)
    }

    /**
     * Pads the number to at least casasDecimais fraction digits, without grouping, and turns a
     * locale comma into a dot. For example, 1.5 with 2 places becomes "1.50".
     */
    private fun format(n: Double?): String {
        val formatter = DecimalFormat.getInstance(Locale.getDefault())
        formatter.minimumFractionDigits = casasDecimais
        formatter.isGroupingUsed = false
        var formatedNumber: String = formatter.format(n ?: 0.0)
        if (formatedNumber.contains(",")) {
            formatedNumber = formatedNumber.replace(",", ".")
        }
        return formatedNumber
    }

    /**
     * An empty numString only redraws the display, which the sign key uses. With 2 places,
     * pressing 5 gives "05.00", then "." then 3 then 7 give "05.37". A further digit finds
     * inDecimalPosition equal to 2, sets inUnitPosition to -1 and is ignored.
     */
    private fun setText(numString: String) {
        if (isFirstEdit) {
            deleteText()
        }

        //Verificar se o número ultrapassa os doze caracteres
        if (currentNumber.length < 12 || numString == "." || inDecimalPosition != -1) {
            val sb = StringBuilder(currentNumber)
            val unitMinorIndex = currentNumber.indexOf(".")
            if (numString != "") {

                if (numString == ".") {
                    //Configurar a decimalPosition
                    inDecimalPosition = 0
                } else {
                    // Reaching the last slot does not advance past it, so later digits keep
                    // landing here and are dropped.
                    if (inDecimalPosition <= casasDecimais && inDecimalPosition > -1) {
                        if (inDecimalPosition <= casasDecimais - 1) {
                            sb.setCharAt(inDecimalPosition + unitMinorIndex + 1, numString[0])
                        }
                        if (inDecimalPosition == casasDecimais) {
                            inUnitPosition = -1
                        } else {
                            inDecimalPosition++
                        }
                    } else if (inUnitPosition > -1) {
                        inDecimalPosition = -1
                        // Inserting just before the dot appends the digit to the integer part. The
                        // leading zero left by deleteText stays in the string, and the display
                        // drops it.
                        sb.insert(unitMinorIndex, numString[0])
                        inUnitPosition++
                    }

                }
                currentNumber = sb.toString()
            }


            if (currentNumber != "")
                binding.txtInputNumber.text = if (negative) {
                    "${format(-abs(currentNumber.toDoubleOrZero()))} $unitSymbol"
                } else {
                    "${format(abs(currentNumber.toDoubleOrZero()))} $unitSymbol"
                }

        }
    }

    /**
     * Resets to zero with every decimal slot present, for example "0.000" for 3 places, so that
     * setCharAt in setText always has a slot to write into.
     */
    private fun deleteText() {
        currentNumber = "0."
        for (i in 1..casasDecimais)
            currentNumber += "0"
        binding.txtInputNumber.text =
            "${format(currentNumber.toDoubleOrZero())} $unitSymbol"
        inUnitPosition = 1
        inDecimalPosition = -1
        isFirstEdit = false
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_ok -> {
                // Strips the unit symbol and all spaces from the shown text. Then the loop trims
                // control characters from both ends: it moves start forward until the first
                // printable character, then moves end back.
                var numero = binding.txtInputNumber.text.toString().replace(unitSymbol, "").replace(" ", "")
                var start = 0
                var end = numero.length - 1
                var leadingZeros = true

                for (i in numero.indices) {
                    val charCheck = if (leadingZeros) i else end
                    if (numero[charCheck] <= ' ') {
                        if (leadingZeros) {
                            start++
                        } else {
                            end--
                        }
                    } else if (leadingZeros) {
                        leadingZeros = false
                    } else {
                        break
                    }
                }
                numero = numero.subSequence(start, end + 1).toString()
                // A trailing separator is dropped before parsing.
                if(numero.endsWith(".") || numero.endsWith(","))
                    numero = numero.dropLast(1)

                // The sign comes from the displayed text, so the negative flag is already included
                // here.
                listener(numero.toDoubleOrZero())
                this.dismiss()
            }

            // The cancel callback runs before dismiss releases the binding.
            R.id.btn_cancel -> {
                mCancelListener?.onCancel()
                this.dismiss()
            }

            R.id.btnsignal -> {
                negative = !negative
                setText("")
            }
            R.id.btn_0 -> setText("0")
            R.id.btn_1 -> setText("1")
            R.id.btn_2 -> setText("2")
            R.id.btn_3 -> setText("3")
            R.id.btn_4 -> setText("4")
            R.id.btn_5 -> setText("5")
            R.id.btn_6 -> setText("6")
            R.id.btn_7 -> setText("7")
            R.id.btn_8 -> setText("8")
            R.id.btn_9 -> setText("9")
            R.id.btn_dot -> setText(".")
            R.id.btn_clear -> deleteText()
            // Undoes the last digit. In decimal mode the most recently written slot, at
            // inDecimalPosition plus the dot index, is zeroed and the position steps back. For
            // example, "05.37" with position 2 becomes "5.30" with position 1. Otherwise the last
            // integer digit before the dot is removed and integer entry is enabled again.
            R.id.btn_del -> {
                if (isFirstEdit) deleteText()
                //Verificar se o número tem mais de um caracter
                if (currentNumber.length > 1) {
                    val unitPosition = currentNumber.indexOf(".")

                    val sb = StringBuilder(currentNumber)

                    if (inDecimalPosition in 1..casasDecimais) {
                        sb.setCharAt(inDecimalPosition + unitPosition, '0')
                        inDecimalPosition--
                    } else {
                        inDecimalPosition = -1
                        inUnitPosition = unitPosition
                        sb.deleteCharAt(unitPosition - 1)
                    }

                    // Reformatting removes leading zeros and restores the padded decimal slots.
                    currentNumber = format(sb.toString().toDoubleOrZero())

                    if (currentNumber != "")
                        binding.txtInputNumber.text = if (negative) {
                            "${format(-(abs(currentNumber.toDoubleOrZero())))} $unitSymbol"
                        } else {
                            "${format(abs(currentNumber.toDoubleOrZero()))} $unitSymbol"
                        }
                } else {
                    // Reached only when the string has at most one character, and the display
                    // falls back to zero.
                    currentNumber = ""
                    binding.txtInputNumber.text = "${format(0.0)} $unitSymbol"
                }

            }
        }
    }
}
