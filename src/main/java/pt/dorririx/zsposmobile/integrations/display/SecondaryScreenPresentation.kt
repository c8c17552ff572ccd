/*
 * Shows the customer-facing second screen as an Android Presentation on a given Display. On
 * creation it inflates one layout and binds two text lines, a logo and show/hide events to
 * viewmodel flows. The flows are collected in the host activity's lifecycleScope. When the display
 * model supports touch, it also wires a numeric keypad and an entry field. The layoutType flow
 * switches between the standard view and client entry, and OK sends a phone number, or a NIF that
 * passes the store rules, back through the viewmodel.
 */
package pt.dorririx.zsposmobile.integrations.display

import android.app.Presentation
import android.os.Bundle
import android.os.Environment
import android.util.TypedValue
import android.view.Display
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.rules.PortugalRules
import pt.dorririx.zsposmobile.activities.settings.AbstractSettingsFragment
import java.io.File

class SecondaryScreenPresentation(
    outerContext: AppCompatActivity,
    display: Display,
    private val viewmodel: SecondaryPresentationViewModel,
    private val lcdModel: ExternalDisplayModel
) : Presentation(outerContext, display, R.style.ZSAppBaseTheme) {

    /**
     * These three view fields stay null until setupStandardLayout looks them up after
     * setContentView.
     */
    var imageView: AppCompatImageView? = null
    var tvLine1: AppCompatTextView? = null
    var tvLine2: AppCompatTextView? = null
    /**
     * The host activity is kept as the lifecycle owner for every collector and as the Glide
     * context. The collectors are therefore tied to the activity's lifecycleScope, not to this
     * dialog.
     */
    val outerContext = outerContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setup runs once per onCreate and inflates the whole view tree before any flow is
        // collected.
        setup()
    }

    private fun setup() {

        setContentView(R.layout.secondary_presentation_layout)

        val standardLayout = findViewById<View>(R.id.standard_layout_container)
        val clientLayout = findViewById<View>(R.id.client_layout_container)

        // The standard layout is bound before the touch check, so text lines, logo and hide events
        // work on every display model.
        setupStandardLayout() // Textviews

        if (lcdModel.usesTouchControl()) {
            // This one field is shared by the keypad, the layoutType collector and the
            // clientInfoIn collector.
            val etNif = findViewById<AppCompatEditText>(R.id.tietClientContrib)

            setupClientLayout(etNif) // Client entry view - Inner elements

            // ViewModel layoutType - Outer elements
            outerContext.lifecycleScope.launch {
                // The NIF and phone modes reuse the same field and differ only in hint text.
                // collectLatest applies each new mode as it arrives.
                viewmodel.layoutType.collectLatest {
                    when (it) {
                        SecondaryLayoutType.Default -> {
                            standardLayout.visibility = View.VISIBLE
                            clientLayout.visibility = View.GONE
                        }
                        SecondaryLayoutType.ClientNIF -> {
                            standardLayout.visibility = View.GONE
                            clientLayout.visibility = View.VISIBLE
                            etNif.setHint(R.string.nif_contrib)
                        }
                        SecondaryLayoutType.ClientPhone -> {
                            standardLayout.visibility = View.GONE
                            clientLayout.visibility = View.VISIBLE
                            etNif.setHint(R.string.phoneNumber)
                        }
                    }
                }
            }

            // Update ui with ViewModel incoming clientInfo Flow
            outerContext.lifecycleScope.launch {
                // flowWithLifecycle pauses collection while the activity is below STARTED. Each
                // received value replaces whatever the customer has typed.
                viewmodel.clientInfoIn
                    .flowWithLifecycle(outerContext.lifecycle)
                    .collectLatest { etNif.setText(it) }
            }

        } else {
            // Without touch control only the client layout is hidden, and the standard layout
            // keeps its inflated visibility.
            clientLayout.visibility = View.GONE
        }
    }

    /**
     * Wires digit buttons, backspace, the error overlay and OK, all acting on the single entry
     * field passed in.
     */
    private fun setupClientLayout(etNif: AppCompatEditText) {

        // Setup keypad Inner elements
        mapOf(
            R.id.btn_1 to "1",
            R.id.btn_2 to "2",
            R.id.btn_3 to "3",
            R.id.btn_4 to "4",
            R.id.btn_5 to "5",
            R.id.btn_6 to "6",
            R.id.btn_7 to "7",
            R.id.btn_8 to "8",
            R.id.btn_9 to "9",
            R.id.btn_0 to "0"
        ).forEach { (viewId, value) ->
            findViewById<AppCompatButton>(viewId).also { button ->
                button.setOnClickListener {
                    // Each digit is appended to the current text, so "12" plus button 3 gives
                    // "123". No length limit is applied here.
                    val current = etNif.text.toString()
                    etNif.setText(current + value)
                }
            }
        }
        findViewById<AppCompatButton>(R.id.btn_bs).also { button ->
            button.setOnClickListener {
                // dropLast(1) on an empty string returns an empty string, so backspace on an empty
                // field leaves it empty.
                etNif.setText(etNif.text.toString().dropLast(1))
            }
        }

        // This overlay is shown when a NIF fails validation and is dismissed by the confirm
        // button.
        val flErrorDialog = findViewById<FrameLayout>(R.id.dialog_nif_error)

        // Prevents any taps from passing through
        flErrorDialog.setOnTouchListener { _, _ -> true }

        findViewById<AppCompatButton>(R.id.confirm_button).also { button ->
            button.setOnClickListener {
                flErrorDialog.visibility = View.GONE // FrameLayout hidden is untouchable
            }
        }

        // The rules are resolved once at setup. When there is no store or it has no rules,
        // PortugalRules is used.
        val rules =  DbAdapterStore.getStore()?.rules ?: PortugalRules()
        findViewById<AppCompatButton>(R.id.btn_ok).also { button ->
            button.setOnClickListener {

                // Any earlier error is hidden before each new attempt.
                flErrorDialog.visibility = View.GONE

                val nif = etNif.text.toString()
                // An empty entry is ignored and the current layout stays.
                if (nif.isEmpty()) return@setOnClickListener

                // The field is cleared before validation, so after a rejected NIF the customer
                // retypes from empty while the error shows.
                etNif.setText("") // Clear for next read

                // Send out ClientNif then go to default layout
                if (viewmodel.layoutType.value == SecondaryLayoutType.ClientPhone) {
                    // Phone numbers skip NIF validation, so any non-empty entry is sent.
                    viewmodel.setClientInfoOutAndDefaultLayout(nif)
                } else {
                    // Every layout type other than ClientPhone goes through NIF validation.
                    if (rules.isValidNIF(nif)) {
                        viewmodel.setClientInfoOutAndDefaultLayout(nif)
                    } else {
                        flErrorDialog.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun setupStandardLayout() {
        tvLine1 = findViewById(R.id.tvDescLine1)
        tvLine2 = findViewById(R.id.tvDescLine2)
        // Sizes are set only after both text views are found, because the safe calls would
        // otherwise do nothing.
        updateTextSize()

        imageView = findViewById(R.id.ivLogo)

        outerContext.lifecycleScope.launch {
            // Each emission sets visibility, text and alignment together. Empty text collapses the
            // view with GONE, and center picks centered rather than start alignment.
            viewmodel.line1.collectLatest { line ->
                // Visibility
                if (line.text.isNotEmpty()) {
                    tvLine1?.visibility = View.VISIBLE
                } else {
                    tvLine1?.visibility = View.GONE
                }
                // Text
                tvLine1?.text = line.text
                // Alignment
                if (line.center) {
                    tvLine1?.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    tvLine1?.gravity = Gravity.CENTER
                } else {
                    tvLine1?.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                    tvLine1?.gravity = Gravity.START
                }
            }
        }

        outerContext.lifecycleScope.launch {
            // The second line follows the same visibility and alignment rules as the first.
            viewmodel.line2.collectLatest { line ->
                // Visibility
                if (line.text.isNotEmpty()) {
                    tvLine2?.visibility = View.VISIBLE
                } else {
                    tvLine2?.visibility = View.GONE
                }
                // Text
                tvLine2?.text = line.text
                // Alignment
                if (line.center) {
                    tvLine2?.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    tvLine2?.gravity = Gravity.CENTER
                } else {
                    tvLine2?.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                    tvLine2?.gravity = Gravity.START
                }
            }
        }

        outerContext.lifecycleScope.launch {
            // The emitted value is not read, and each emission just reloads the screen logo. A
            // true second flag loads the GIF file from the app's pictures directory through Glide.
            // Otherwise the returned drawable is set directly.
            viewmodel.logo.collect {
                val screenLoadLogo = ExternalDisplay.screenLogoDrawable(outerContext)
                if (screenLoadLogo.second) {
                    // Show gif
                    Glide.with(outerContext)
                        .asGif()
                        .load(File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), AbstractSettingsFragment.Logo.Screen.fileRef))
                        .into(imageView!!)
                } else {
                    imageView?.setImageDrawable(screenLoadLogo.first)
                }
            }
        }

        // Shows or hides the presentation on each hide event
        outerContext.lifecycleScope.launch {
            // True hides the presentation and false shows it. Exceptions are logged inside the
            // loop, so one failed call does not end the collector.
            viewmodel.hideEvent.collect { hide ->
                try {
                    if (hide) {
                        hide()
                    } else {
                        show()
                    }
                } catch (e: Exception) {
                    Logger.w("Secondary display hide event error", e)
                }
            }
        }
    }

    /**
     * Text sizes are in sp: SUNMI_D3_MINI uses 50, while ElandaA100 and every other model use 20.
     */
    private fun updateTextSize() {
        when (lcdModel) {
            ExternalDisplayModel.SUNMI_D3_MINI -> {
                tvLine1?.setTextSize(TypedValue.COMPLEX_UNIT_SP,50f)
                tvLine2?.setTextSize(TypedValue.COMPLEX_UNIT_SP,50f)
            }
            ExternalDisplayModel.ElandaA100 -> {
                tvLine1?.setTextSize(TypedValue.COMPLEX_UNIT_SP,20f)
                tvLine2?.setTextSize(TypedValue.COMPLEX_UNIT_SP,20f)
            }
            else -> {
                tvLine1?.setTextSize(TypedValue.COMPLEX_UNIT_SP,20f)
                tvLine2?.setTextSize(TypedValue.COMPLEX_UNIT_SP,20f)
            }
        }
    }
}
