package pt.dorririx.zsposmobile.ui

import android.content.Context
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import pt.dorririx.zsposmobile.R

/**
 * Text field for an IPv4 address with a port, written "ip:port". The port defaults to the
 * default_port attribute; with lock_port set the port is always default_port and only the address
 * is taken from the text.
 */
class IPEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val defaultPort: Int
    private val lockPort: Boolean

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.IPEditText, defStyleAttr, 0)
        defaultPort = a.getInt(R.styleable.IPEditText_default_port, 0)
        lockPort = a.getBoolean(R.styleable.IPEditText_lock_port, false)
        a.recycle()
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        keyListener = DigitsKeyListener.getInstance("0123456789.:")
    }

    /** Shows value ("ip" or "ip:port"); a missing or locked port becomes default_port. */
    fun setIPPort(value: String) {
        val ip = value.substringBefore(':').trim()
        val port = value.substringAfter(':', "").trim().toIntOrNull()
        val shownPort = if (lockPort || port == null) defaultPort else port
        setText(if (shownPort > 0) "$ip:$shownPort" else ip)
        setSelection(text?.length ?: 0)
    }

    /** The address part of the text. */
    fun getIP(): String = text?.toString().orEmpty().substringBefore(':').trim()

    /** The port: default_port when locked or not written. */
    fun getPort(): Int {
        if (lockPort) return defaultPort
        return text?.toString().orEmpty().substringAfter(':', "").trim().toIntOrNull() ?: defaultPort
    }

    fun getIPPort(): String = "${getIP()}:${getPort()}"

    /** True for four dot-separated numbers 0..255 and, when a port applies, a port 1..65535. */
    fun isValidIpPort(): Boolean {
        val parts = getIP().split('.')
        if (parts.size != 4) return false
        if (parts.any { p -> p.isEmpty() || p.length > 3 || (p.toIntOrNull() ?: -1) !in 0..255 }) return false
        val raw = text?.toString().orEmpty()
        if (!lockPort && raw.contains(':')) {
            val port = raw.substringAfter(':').trim().toIntOrNull() ?: return false
            if (port !in 1..65535) return false
        }
        return true
    }
}
