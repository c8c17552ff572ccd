/*
 * Custom preference row that shows a logo loaded from the app's external pictures directory, with
 * a checkbox to turn it on and buttons to replace or resize it. The logo_position XML attribute
 * picks the slot, and the slot selects both the image file name and the shared-preference key that
 * holds the on/off flag. The bitmap is decoded at construction and again whenever
 * loadBitmapFromStorage is called. View references are captured in onBindViewHolder, so setBitmap
 * only updates the screen after the row has been bound. Image taps and the two buttons are
 * forwarded to the ImageViewPreferenceInterface set through setInteractions.
 */
package pt.dorririx.zsposmobile.activities.settings.tickets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.util.AttributeSet
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.edit
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceViewHolder
import java.io.File
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.AbstractSettingsFragment

class ImageViewPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : Preference(context, attrs, defStyleAttr) {

    /**
     * Last decoded logo, or null when the file is missing or cannot be decoded; it also decides
     * the default on/off state.
     */
    private var bitmap: Bitmap? = null
    /**
     * View references captured in onBindViewHolder; they stay null until the row is first bound.
     */
    private var imageViewLogo: AppCompatImageView? = null
    private var tvInfo: TextView? = null
    private var interact: ImageViewPreferenceInterface? = null
    private var logoPosition: AbstractSettingsFragment.Logo = AbstractSettingsFragment.Logo.Header
    private var logoFileRef: String = ""
    private var bmpFile: File? = null
    /**
     * Mirrors the state reported to onDependencyChanged; false dims the image and disables the
     * buttons at bind time even when the checkbox is on.
     */
    private var dependentIsOn: Boolean = true

    private var root: File? = null

    init {
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.ImageViewPreference, defStyleAttr, 0
        )
        // An absent attribute reads as code 0.
        val logo = a.getInt(R.styleable.ImageViewPreference_logo_position, 0)
        a.recycle()

        logoPosition = AbstractSettingsFragment.Logo.fromCode(logo)

        logoFileRef = logoPosition.fileRef

        root = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        loadBitmapFromStorage()
    }

    fun setInteractions(interact: ImageViewPreferenceInterface){
        this.interact = interact
    }

    fun loadBitmapFromStorage() {
        // Re-reads the file on each call, so after the file is replaced on disk this refreshes the
        // cached bitmap and, once bound, the preview.
        bmpFile = File(root, logoFileRef)
        // decodeFile returns null rather than throwing when the file does not exist or is not a
        // decodable image.
        bitmap = BitmapFactory.decodeFile(bmpFile!!.path)
        setBitmap(bitmap)
    }

    private fun setBitmap(bitmap: Bitmap?) {
        imageViewLogo?.setImageBitmap(bitmap)
        val w = bitmap?.width ?: 0
        val h = bitmap?.height ?: 0
        // For a 384 by 120 bitmap the label becomes the title, a new line and "(384 x 120)px";
        // with no bitmap only the title is shown.
        val info = if (w > 0 && h > 0) "\n(${w} x ${h})px" else ""
        tvInfo?.text = "${title}$info"
    }


    override fun onDependencyChanged(dependency: Preference, disableDependent: Boolean) {
        super.onDependencyChanged(dependency, disableDependent)
        // Stored so the next bind can dim the row; the parent call updates the preference's own
        // enabled state.
        dependentIsOn = !disableDependent
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val pref = when (logoPosition) {
            AbstractSettingsFragment.Logo.Header -> R.string.pref_key_selected_logo_header
            AbstractSettingsFragment.Logo.Footer -> R.string.pref_key_selected_logo_footer
            AbstractSettingsFragment.Logo.Screen -> R.string.pref_key_selected_logo_screen
        }

        val preferencesManager = PreferenceManager.getDefaultSharedPreferences(context)
        // The stored value is a string: "true" or "false" once the checkbox has been used, and the
        // default "none" if it never has.
        val strEnabled = preferencesManager.getString(context.getString(pref), "none")
        // Examples: stored "true" turns the logo on; "false" turns it off even when an image
        // exists; "none" turns it on only when a bitmap was decoded.
        val usePrintLogo = strEnabled == "true" || (strEnabled == "none" && bitmap != null)


        val itemView = holder.itemView
        imageViewLogo = itemView.findViewById(R.id.imageViewLogotipo)
        tvInfo = itemView.findViewById(R.id.tvLogoInfo)
        val logoSwitch = itemView.findViewById<AppCompatCheckBox>(R.id.switchLogotipo)
        val changeButton = itemView.findViewById<Button>(R.id.buttonChangeImage)
        val changeSizeButton = itemView.findViewById<Button>(R.id.buttonChangeSize)

        setBitmap(bitmap)

        imageViewLogo?.isEnabled = itemView.isEnabled
        tvInfo?.isEnabled = itemView.isEnabled

        // Clearing the listener before setting isChecked keeps the restored state from firing the
        // handler, which would write the preference and could open the image picker during a plain
        // rebind.
        logoSwitch.setOnCheckedChangeListener(null)
        logoSwitch.isChecked = usePrintLogo
        logoSwitch.isEnabled = itemView.isEnabled

        imageViewLogo?.alpha =
            if (usePrintLogo && dependentIsOn) 1.0f else 0.5f

        changeButton.isEnabled = usePrintLogo && dependentIsOn
        changeSizeButton.isEnabled = usePrintLogo && dependentIsOn


        // From here on the handler reacts only to user toggles; it does not check dependentIsOn,
        // so the buttons follow the checkbox alone until the next bind.
        logoSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (!itemView.isEnabled) {
                return@setOnCheckedChangeListener
            }

            // Update image appearance
            imageViewLogo?.alpha = if (isChecked) 1.0f else 0.5f

            // Update button enabled state
            changeButton?.isEnabled = isChecked
            changeSizeButton?.isEnabled = isChecked

            // Store preference
            preferencesManager.edit {
                // Writing an explicit "true" or "false" ends the "none" fallback, so later binds
                // no longer infer the state from whether an image exists.
                putString(itemView.context.getString(pref), isChecked.toString())
            }

            // Trigger interaction only if needed
            if (isChecked && bitmap == null) {
                interact?.onChangeImageClick()
            }
        }

        itemView.setOnClickListener {
            if (!itemView.isEnabled) {
                return@setOnClickListener
            }
            // Makes the whole row act as the checkbox toggle, going through the same
            // checked-change listener.
            logoSwitch.performClick()
        }

        imageViewLogo?.setOnClickListener { view ->
            if (!itemView.isEnabled) {
                return@setOnClickListener
            }
            // The cast holds because this listener is set on the logo image view itself.
            interact?.onImageClicked(bitmap, view as ImageView)
        }

        changeButton?.setOnClickListener {
            if (!itemView.isEnabled) {
                return@setOnClickListener
            }
            interact?.onChangeImageClick()
        }

        changeSizeButton?.setOnClickListener {
            if (!itemView.isEnabled) {
                return@setOnClickListener
            }
            interact?.onChangeImageSizeClick()
        }
    }
}
