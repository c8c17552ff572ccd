/*
 * Builds and shows the app's message, question, error and wait dialogs, plus a few input pickers.
 * Every showDialog, confirmation, message, information and error entry point turns its resource
 * ids into text through the private text extension and ends in show. show moves to the main
 * thread, fills in missing button labels, inflates the shared contrast layout and wires the
 * listener; information and error wrap their one-button callbacks as a ConfirmationDialogListener.
 * Wait dialogs are built by progress, and the single loader field holds the one shared by
 * showLoader and hideLoader. Failures while showing are logged, not thrown.
 */
package pt.dorririx.zsposmobile.helpers

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.hbb20.CountryCodePicker
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.databinding.BackupPasswordBinding
import pt.dorririx.zsposmobile.databinding.DialogContrastGenericBinding
import pt.dorririx.zsposmobile.databinding.DialogImageSizePickerBinding
import pt.dorririx.zsposmobile.models.OperatorPermission

/**
 * The app's dialogs, loaders and pickers.
 *
 * Title, message and button texts come either as string resources or as strings. A resource id of
 * 0 or -1, a null or an empty text means "none": no title, or no button. With no button texts at
 * all, a QUESTION gets yes/no and every other type a single OK.
 *
 * The overloads of showDialog keep one order of positional arguments (context, type, title,
 * message, positive, negative) and differ only by the names some callers give to them.
 */
object UIToolkit {

    /** Answer of a dialog with a positive and an optional negative button. */
    fun interface ConfirmationDialogListener {
        /**
         * The single abstract method, so a Kotlin lambda can serve as the whole listener; the
         * other two default to doing nothing.
         */
        fun onPositiveResponse()

        /**
         * Runs after the cancel button has dismissed the dialog; with the empty default, a
         * lambda-built listener ignores "no".
         */
        fun onNegativeResponse() {}

        /** Called instead of an answer when the dialog cannot be shown. */
        fun onDialogCrashed() {}
    }

    /** The single button of an information dialog was pressed. */
    fun interface InformationDialogListener {
        /**
         * information wraps this as onPositiveResponse, so it runs after the single button has
         * dismissed the dialog.
         */
        fun onResponse()
    }

    /**
     * Used by showImageSizePickerDialog both as the upper limit and as the starting values; no
     * range is checked here.
     */
    data class Size(val width: Int, val height: Int)

    /**
     * The dialog from showLoader, or null when none is tracked. It lives in an object, so all
     * callers share it: a second showLoader replaces the first, and hideLoader from anywhere
     * closes whatever is current.
     */
    private var loader: AlertDialog? = null

    // region showDialog

    @JvmStatic
    fun showDialog(
        activity: Context?,
        type: DialogType,
        titleIdRes: Int,
        messageIdRes: Int,
        positiveMessageIdRes: Int? = null,
        negativeMessageIdRes: Int? = null,
        okTimeout: Int = 0,
        listener: ConfirmationDialogListener? = null
    ) {
        // Each id goes through text, so 0, -1 or null become no text. When both button ids are
        // absent, show picks yes/no or OK from the type. An okTimeout above 0 presses the positive
        // button after that many seconds.
        show(
            activity, type, activity.text(titleIdRes), activity.text(messageIdRes),
            activity.text(positiveMessageIdRes), activity.text(negativeMessageIdRes), okTimeout, listener
        )
    }

    /** showDialog whose only answer that does something is the positive one. */
    @JvmName("showDialogPositiveFunction")
    fun showDialog(
        activity: Context?,
        type: DialogType,
        titleIdRes: Int,
        messageIdRes: Int,
        positiveMessageIdRes: Int? = null,
        negativeMessageIdRes: Int? = null,
        okTimeout: Int = 0,
        positiveFunction: () -> Unit
    ) {
        // The lambda becomes a listener whose negative and crash callbacks keep their empty
        // defaults, so cancel or a failed show calls nothing.
        showDialog(
            activity, type, titleIdRes, messageIdRes, positiveMessageIdRes, negativeMessageIdRes, okTimeout,
            ConfirmationDialogListener { positiveFunction() }
        )
    }

    /**
     * Strings are used as given: an empty title or message is hidden just like null, because
     * setTextOrHide checks isNullOrEmpty.
     */
    @JvmStatic
    fun showDialog(
        activity: Context?,
        type: DialogType,
        title: String?,
        msg: String?,
        yesLabel: String? = null,
        noLabel: String? = null,
        okTimeout: Int = 0,
        listener: ConfirmationDialogListener? = null
    ) {
        // If only noLabel is given, or yesLabel is empty, show labels the confirm button OK.
        show(activity, type, title, msg, yesLabel, noLabel, okTimeout, listener)
    }

    /** showDialog whose only answer that does something is the positive one. */
    @JvmName("showDialogPositiveFunction")
    fun showDialog(
        activity: Context?,
        type: DialogType,
        title: String?,
        msg: String?,
        yesLabel: String? = null,
        noLabel: String? = null,
        okTimeout: Int = 0,
        positiveFunction: () -> Unit
    ) {
        show(activity, type, title, msg, yesLabel, noLabel, okTimeout, ConfirmationDialogListener { positiveFunction() })
    }

    // endregion

    // region other dialogs

    @JvmStatic
    fun showConfirmationDialog(
        context: Context?,
        titleId: Int,
        messageId: Int,
        positiveButtonTextId: Int,
        negativeButtonTextId: Int,
        listener: ConfirmationDialogListener?
    ) {
        // Always a QUESTION. Button ids of 0 or -1 both resolve to null, and show then falls back
        // to yes/no.
        show(
            context, DialogType.QUESTION, context.text(titleId), context.text(messageId),
            context.text(positiveButtonTextId), context.text(negativeButtonTextId), 0, listener
        )
    }

    @JvmStatic
    fun showConfirmationDialog(
        context: Context?,
        title: String?,
        message: String?,
        positiveButtonText: String?,
        negativeButtonText: String?,
        listener: ConfirmationDialogListener?
    ) {
        // If only negativeButtonText is given, show still labels the confirm button OK.
        show(context, DialogType.QUESTION, title, message, positiveButtonText, negativeButtonText, 0, listener)
    }

    /** A yes/no question. */
    @JvmStatic
    fun confirmMessageDialog(context: Context?, title: Int, message: Int, listener: ConfirmationDialogListener?) {
        // The yes/no labels are passed explicitly, so show's defaults are not used.
        show(
            context, DialogType.QUESTION, context.text(title), context.text(message),
            context.text(R.string.yes), context.text(R.string.no), 0, listener
        )
    }

    @JvmStatic
    @JvmOverloads
    fun messageDialog(context: Context?, title: Int, message: Int, listener: InformationDialogListener? = null) {
        // A title or message id of 0 or -1 hides that line; information supplies the OK label.
        information(context, DialogType.INFO, context.text(title), context.text(message), null, listener)
    }

    @JvmStatic
    @JvmOverloads
    fun messageDialog(context: Context?, title: Int, message: String?, listener: InformationDialogListener? = null) {
        information(context, DialogType.INFO, context.text(title), message, null, listener)
    }

    @JvmStatic
    @JvmOverloads
    fun showInformationDialog(
        context: Context?,
        title: String?,
        message: String?,
        positiveButton: String? = null,
        callback: InformationDialogListener? = null
    ) {
        // A null positiveButton becomes OK in information. An empty one also ends up OK, because
        // show replaces an empty positive label.
        information(context, DialogType.INFO, title, message, positiveButton, callback)
    }

    @JvmStatic
    @JvmOverloads
    fun showInformationDialog(
        context: Context?,
        title: Int,
        message: Int,
        positiveButton: Int? = null,
        callback: InformationDialogListener? = null
    ) {
        // A positiveButton of null, 0 or -1 resolves to null here and then to OK.
        information(context, DialogType.INFO, context.text(title), context.text(message), context.text(positiveButton), callback)
    }

    /** An error with a single OK; onOkClickListener runs when it is pressed. */
    @JvmStatic
    fun showErrorDialog(
        activity: Context?,
        title: Int = R.string.error,
        message: Int,
        onOkClickListener: (() -> Unit)? = null
    ) {
        // A message id of 0 or -1 leaves only the title and the OK button visible.
        error(activity, activity.text(title), activity.text(message), onOkClickListener)
    }

    @JvmStatic
    fun showErrorDialog(
        activity: Context?,
        title: Int = R.string.error,
        message: String?,
        onOkClickListener: (() -> Unit)? = null
    ) {
        // A null or empty message hides the message line.
        error(activity, activity.text(title), message, onOkClickListener)
    }

    /**
     * A call with just a context and one id resolves here. The overloads above would take that id
     * as the title and would still need a message.
     */
    @JvmName("showErrorDialogMsgId")
    fun showErrorDialog(activity: Context?, msgId: Int, onOkClickListener: (() -> Unit)? = null) {
        error(activity, activity.text(R.string.error), activity.text(msgId), onOkClickListener)
    }

    /**
     * Title is always R.string.error; a null or empty msg shows the title and OK only.
     */
    @JvmName("showErrorDialogMsg")
    fun showErrorDialog(activity: Context?, msg: String?, onOkClickListener: (() -> Unit)? = null) {
        error(activity, activity.text(R.string.error), msg, onOkClickListener)
    }

    /** Tells the operator that the permission is missing. */
    @JvmStatic
    fun noPermissionDialog(context: Context?, permission: OperatorPermission, onOkClickListener: (() -> Unit)? = null) {
        // With a null context the message stays null and show returns at once, so nothing is shown
        // and onOkClickListener never runs.
        val message = context?.let { it.getString(R.string.no_permission) + "\n" + it.getString(permission.nameRes) }
        // The trailing lambda is the InformationDialogListener, so onOkClickListener runs after OK
        // dismisses the dialog.
        information(context, DialogType.WARNING, context.text(R.string.info), message, null) { onOkClickListener?.invoke() }
    }

    // endregion

    // region loaders

    @JvmStatic
    fun showProgressDialogCompat(
        context: Context,
        titleRes: Int = R.string.please_wait,
        messageId: Int = 0,
        cancelable: Boolean = false
    ): AlertDialog = progress(context, context.text(titleRes), context.text(messageId), cancelable)

    /**
     * Never cancelable; a title id of 0 or -1 drops the title, leaving the icon and message.
     */
    @JvmName("showProgressDialogCompatMessage")
    fun showProgressDialogCompat(context: Context, title: Int = R.string.please_wait, message: Int): AlertDialog =
        progress(context, context.text(title), context.text(message), false)

    /**
     * A null or empty title is omitted by progress; a null message shows as empty text.
     */
    @JvmStatic
    fun showProgressDialogCompat(context: Context, title: String?, message: String?): AlertDialog =
        progress(context, title, message, false)

    /** Shows the one app-wide loader, replacing the one shown before. */
    fun showLoader(context: Context?, message: String?) {
        // Dismisses the previous loader first, so at most one loader stays referenced and none is
        // left on screen without a handle.
        hideLoader()
        // A null context only clears the current loader.
        if (context == null) return
        // progress already catches failures in show itself; this catch covers inflation or
        // building, and leaves loader null.
        loader = try {
            progress(context, null, message, false)
        } catch (e: Exception) {
            Logger.w(e)
            null
        }
    }

    fun hideLoader() {
        // An exception from dismiss is only logged.
        try {
            loader?.dismiss()
        } catch (e: Exception) {
            Logger.w(e)
        }
        // Cleared in every case, so the next showLoader starts from nothing.
        loader = null
    }

    // endregion

    // region pickers and helpers

    @JvmStatic
    fun showSoftKeyboard(context: Context, view: View) {
        // The keyboard is requested only if the view actually takes focus; otherwise nothing
        // happens.
        if (view.requestFocus()) {
            // The safe cast makes a missing input service a no-op instead of a crash.
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /** Scales the bitmap to exactly width x height. */
    fun resizeBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap =
        Bitmap.createScaledBitmap(bitmap, width, height, true)

    /**
     * Asks for a width and height, starting from current. Values are limited to 1..maxSize; the
     * chosen size is passed to onSizeSelected.
     */
    fun showImageSizePickerDialog(context: Context?, maxSize: Size, current: Size, onSizeSelected: (Size) -> Unit) {
        // Without a context nothing is shown and onSizeSelected is never called.
        if (context == null) return
        val binding = DialogImageSizePickerBinding.inflate(LayoutInflater.from(context))
        binding.imageWidthTv.text = maxSize.width.toString()
        binding.imageHeightTv.text = maxSize.height.toString()
        // Start values are capped at the maximum: current 3000 with max 1920 shows 1920. Values
        // below 1 are not raised here.
        binding.etImageWidth.setText(current.width.coerceAtMost(maxSize.width).toString())
        binding.etImageHeight.setText(current.height.coerceAtMost(maxSize.height).toString())
        val dialog = AlertDialog.Builder(context, R.style.AppThemeDialog)
            .setView(binding.root)
            .setCancelable(true)
            .create()
        // Cancel closes the dialog without calling onSizeSelected.
        binding.buttonCancelIs.setOnClickListener { dialog.dismiss() }
        binding.buttonOKIs.setOnClickListener {
            // Blank or non-numeric input parses to null.
            val w = binding.etImageWidth.text?.toString()?.trim()?.toIntOrNull()
            val h = binding.etImageHeight.text?.toString()?.trim()?.toIntOrNull()
            // Any invalid field keeps the dialog open. Each bad field gets its own error, so both
            // can show at once.
            if (w == null || h == null || w < 1 || h < 1) {
                if (w == null || w < 1) binding.etImageWidth.error = context.getString(R.string.InvalidData)
                if (h == null || h < 1) binding.etImageHeight.error = context.getString(R.string.InvalidData)
                return@setOnClickListener
            }
            dialog.dismiss()
            // Values above the maximum are capped silently: 5000 x 800 with a 1920 x 1080 maximum
            // gives Size(1920, 800).
            onSizeSelected(Size(w.coerceAtMost(maxSize.width), h.coerceAtMost(maxSize.height)))
        }
        showSafely(dialog)
    }

    /** Opens the country list; the pick gives the ISO code, the country name and its flag drawable. */
    fun showCountryPicker(activity: FragmentActivity, onCountryPicked: (String, String, Int) -> Unit) {
        // The picker is used only to open its selection dialog; after a change, the callback reads
        // the selected code, name and flag resource from it.
        val picker = CountryCodePicker(activity)
        picker.setOnCountryChangeListener {
            onCountryPicked(picker.selectedCountryNameCode, picker.selectedCountryName, picker.selectedCountryFlagResourceId)
        }
        picker.launchCountrySelectionDialog()
    }

    /** Asks for the backup password; null when cancelled or left empty. */
    fun askBackupPassword(context: Context, onPasswordReceived: (String?) -> Unit) {
        val binding = BackupPasswordBinding.inflate(LayoutInflater.from(context))
        // Not cancelable, so only the two buttons close it, and each of them calls
        // onPasswordReceived exactly once.
        val dialog = AlertDialog.Builder(context, R.style.AppThemeDialog)
            .setView(binding.root)
            .setCancelable(false)
            .create()
        binding.btnOkPassword.setOnClickListener {
            dialog.dismiss()
            // An empty field reports null, the same as cancel. Whitespace is kept as typed.
            onPasswordReceived(binding.txtPass.text?.toString()?.takeIf { it.isNotEmpty() })
        }
        binding.btnCancel.setOnClickListener {
            dialog.dismiss()
            onPasswordReceived(null)
        }
        showSafely(dialog)
    }

    // endregion

    // region implementation

    private fun Context?.text(res: Int?): String? =
        if (this == null || res == null || res == 0 || res == -1) null else getString(res)

    /**
     * The one place every public dialog is built. The listener gets exactly one of: positive,
     * negative, or onDialogCrashed.
     */
    private fun show(
        context: Context?,
        type: DialogType,
        title: CharSequence?,
        message: CharSequence?,
        positive: CharSequence?,
        negative: CharSequence?,
        okTimeout: Int,
        listener: ConfirmationDialogListener?
    ) {
        // With no context there is no dialog; onDialogCrashed is the only callback.
        if (context == null) {
            listener?.onDialogCrashed()
            return
        }
        // Callers on a background thread (the use cases run on Dispatchers.IO) get the dialog on
        // the main thread, where a dialog can be built.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-posts the same call to the main looper and returns; any answer comes later from
            // that call.
            Handler(Looper.getMainLooper()).post { show(context, type, title, message, positive, negative, okTimeout, listener) }
            return
        }
        try {
            var positiveText = positive
            var negativeText = negative
            // Defaults apply only when both labels are null. For example, INFO with no labels gets
            // a single OK with the cancel button hidden, while QUESTION gets yes/no.
            if (positiveText == null && negativeText == null) {
                positiveText = context.getString(if (type == DialogType.QUESTION) R.string.yes else R.string.ok)
                if (type == DialogType.QUESTION) negativeText = context.getString(R.string.no)
            } else if (positiveText.isNullOrEmpty()) {
                // A label was given for negative only, or positive is empty; the confirm button
                // always needs text, so it becomes OK.
                positiveText = context.getString(R.string.ok)
            }

            val binding = DialogContrastGenericBinding.inflate(LayoutInflater.from(context))
            val dialog = AlertDialog.Builder(context, R.style.AppThemeDialog)
                .setView(binding.root)
                .setCancelable(false)
                .create()
            // Header colour comes from the type; an icon of 0 hides the icon view.
            binding.dialogHeader.setBackgroundColor(ContextCompat.getColor(context, type.color))
            if (type.icon != 0) binding.dialogIcon.setImageResource(type.icon) else binding.dialogIcon.visibility = View.GONE
            binding.dialogTitle.setTextOrHide(title)
            binding.dialogMessage.setTextOrHide(message)
            binding.dialogConfirmButton.text = positiveText
            // A null or empty negative hides the cancel button, leaving only confirm.
            binding.dialogCancelButton.setTextOrHide(negativeText)

            binding.dialogConfirmButton.setOnClickListener {
                // After the first press the dialog is no longer showing. A second press, or the
                // okTimeout auto-click after a manual press, then does nothing, so
                // onPositiveResponse runs at most once.
                if (!dialog.isShowing) return@setOnClickListener
                dialog.dismiss()
                listener?.onPositiveResponse()
            }
            // Has no isShowing guard; it can only be reached when the cancel button has text.
            binding.dialogCancelButton.setOnClickListener {
                dialog.dismiss()
                listener?.onNegativeResponse()
            }
            dialog.show()
            if (okTimeout > 0) {
                // okTimeout is in seconds: 5 posts a click at 5000 ms. The post is never
                // cancelled; if the user already answered, the guard above ignores it.
                Handler(Looper.getMainLooper()).postDelayed({ binding.dialogConfirmButton.performClick() }, okTimeout * 1000L)
            }
        } catch (e: Exception) {
            Logger.w(e)
            // Any failure while building or showing becomes onDialogCrashed instead of an answer.
            listener?.onDialogCrashed()
        }
    }

    private fun information(
        context: Context?,
        type: DialogType,
        title: CharSequence?,
        message: CharSequence?,
        positive: CharSequence?,
        listener: InformationDialogListener?
    ) {
        // The wrapper maps only the positive answer. If the context is null or show fails, the
        // information callback is never called.
        show(context, type, title, message, positive ?: context?.getString(R.string.ok), null, 0, listener?.let {
            ConfirmationDialogListener { it.onResponse() }
        })
    }

    private fun error(context: Context?, title: CharSequence?, message: CharSequence?, onOk: (() -> Unit)?) {
        // Error dialogs always have one OK button. As in information, onOk is skipped when the
        // dialog cannot be shown.
        show(context, DialogType.ERROR, title, message, context?.getString(R.string.ok), null, 0, onOk?.let {
            ConfirmationDialogListener { it() }
        })
    }

    private fun progress(context: Context, title: CharSequence?, message: CharSequence?, cancelable: Boolean): AlertDialog {
        val view = LayoutInflater.from(context).inflate(R.layout.indeterminate_progress_dialog, null)
        // A null message becomes empty text; the safe call tolerates the text view being absent
        // from the layout.
        view.findViewById<TextView>(R.id.textViewProgressDialog)?.text = message ?: ""
        val builder = AlertDialog.Builder(context, R.style.AppThemeDialog)
            .setView(view)
            .setIcon(R.drawable.ic_hourglass)
            .setCancelable(cancelable)
        // A null or empty title sets none, leaving the hourglass icon and message.
        if (!title.isNullOrEmpty()) builder.setTitle(title)
        val dialog = builder.create()
        // A failure to show is only logged, so the returned dialog may not be on screen; closing
        // it is still up to the caller.
        showSafely(dialog)
        return dialog
    }

    /**
     * Catches and logs any exception from show, so callers never see one.
     */
    private fun showSafely(dialog: AlertDialog) {
        try {
            dialog.show()
        } catch (e: Exception) {
            Logger.w(e)
        }
    }

    /**
     * Sets VISIBLE explicitly when there is text, so the view is shown whatever its state in the
     * layout.
     */
    private fun TextView.setTextOrHide(value: CharSequence?) {
        if (value.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            text = value
            visibility = View.VISIBLE
        }
    }

    // endregion
}

/** [UIToolkit.showDialog] as a plain function. */
fun showDialog(
    activity: Context,
    type: DialogType,
    titleIdRes: Int,
    messageIdRes: Int,
    positiveMessageIdRes: Int? = null,
    negativeMessageIdRes: Int? = null,
    listener: UIToolkit.ConfirmationDialogListener? = null
) = UIToolkit.showDialog(activity, type, titleIdRes, messageIdRes, positiveMessageIdRes, negativeMessageIdRes, 0, listener)

/** [UIToolkit.showProgressDialogCompat] on this context. */
fun Context.showProgressDialogCompat(title: String?, message: String?): AlertDialog =
    UIToolkit.showProgressDialogCompat(this, title, message)
