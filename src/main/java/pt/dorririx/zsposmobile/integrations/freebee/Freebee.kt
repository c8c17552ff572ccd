/*
 * Runs the loyalty and Zicket payment flows against a remote repository and reports the outcome
 * through OnFreebeeCompleteListener or OnDone. Each public entry point checks connectivity first,
 * shows a progress dialog, calls the repository on Dispatchers.IO, then switches to
 * Dispatchers.Main to dismiss the dialog and report. A response with codigo "001" opens a dialog
 * built from the server's field and button description. Pressing a button sends the entered values
 * back through freebeePedidoAccao, and that reply returns to processFreebeeResponse, so forms can
 * follow one another until another code arrives. Only codigo "000" counts as success. An NFC
 * reader or the external display's touch input can fill the first text field and press the OK
 * button for the user.
 */
package pt.dorririx.zsposmobile.integrations.freebee

import android.content.Context
import android.graphics.Typeface
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.ConnectionChecker
import pt.dorririx.zsposmobile.api.freebee.models.FreebeeActionRequest
import pt.dorririx.zsposmobile.api.freebee.models.FreebeeResponse
import pt.dorririx.zsposmobile.api.freebee.repository.FreebeeRepositoryInterface
import pt.dorririx.zsposmobile.common.OnDone
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.integrations.display.ExternalDisplayModel
import pt.dorririx.zsposmobile.integrations.display.SecondaryLayoutType
import pt.dorririx.zsposmobile.integrations.nfc.NfcReaderCallback
import pt.dorririx.zsposmobile.integrations.nfc.NfcReaderInterfaceImpl
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.tools.dpToPx

/**
 * Holds no fields of its own. Every call receives its context, repository, Zicket flag and
 * listener as arguments.
 */
object Freebee {
    /**
     * success is true only when codigo is "000". aborted is true only on the Zicket no-internet
     * dialogs in initProcess and finalizaTransacao. zicketOff follows useZicket on failures, and
     * response is null whenever no server reply is passed on.
     */
    fun interface OnFreebeeCompleteListener {
        fun onComplete(response: FreebeeResponse?, success: Boolean, aborted: Boolean, zicketOff: Boolean)
    }

    /**
     * Builds the id as serial, underscore, loja, then "_1". For example, serial "S9" and loja 2
     * give "S9_2_1".
     */
    val terminalID: String
        get() {
            // A missing session, an empty serial or any exception (which is logged) all give an
            // empty string rather than a partial id.
            try {
                val sessao =
                    DbAdapterSessao.getUserInSession()
                        ?: return ""

                val serial = sessao.serial
                return if (serial.isNullOrEmpty()) "" else serial + "_" + sessao.loja + "_1"
            } catch (ex: Exception) {
                Logger.e(ex)
            }
            return ""
        }

    /**
     * Gives the language code of the first configured locale, lowercased, for the lingua argument
     * of every repository call. The !! throws if the configuration has no locale.
     */
    fun getLang(context: Context): String {
        val configuration = context.resources.configuration
        // ConfigurationCompat.getLocales returns the user's locale list in preference order, so
        // index 0 is the primary one.
        val locale = ConfigurationCompat.getLocales(configuration)[0]!!
        return locale.language.lowercase(Locale.getDefault())
    }

    /**
     * Starts a payment transaction for the given total and consumption lines. On success the reply
     * goes through processFreebeeResponse with autoProcess true. Because zicketCardSN has a
     * default but later parameters do not, Kotlin callers must name the arguments that follow it.
     */
    @JvmStatic
    fun initProcess(
        context: FragmentActivity,
        useZicket: Boolean,
        total: Double,
        consumo: List<Consumo>,
        repo: dagger.Lazy<FreebeeRepositoryInterface>,
        zicketCardSN: String? = null,
        lcdModel: ExternalDisplayModel,
        listener: OnFreebeeCompleteListener
    ) {
        // Verificar conectividade
        if (!ConnectionChecker(context.applicationContext).isConnected()) {
            // With Zicket and no network, the listener runs only from the error dialog's callback,
            // with aborted and zicketOff both true. Without Zicket, a toast is shown and the
            // listener runs at once with every flag false.
            if (useZicket) {
                UIToolkit.showErrorDialog(context, R.string.no_internet_zicket_payment) {
                    listener.onComplete(null, false, true, true)
                }
            } else {
                Toast.makeText(context, R.string.freebee_no_internet, Toast.LENGTH_LONG).show()
                listener.onComplete(null, false, false, false)
            }
            return
        }

        // Mostrar diálogo de progresso
        val progress = UIToolkit.showProgressDialogCompat(context, R.string.ProcessingMsg)
        // lifecycleScope is cancelled when the activity is destroyed. If that happens before the
        // reply arrives, the dismissal and the listener call inside withContext do not run.
        context.lifecycleScope.launch(Dispatchers.IO) {
            val lang = getLang(context)
            // The repository returns a Kotlin Result, and fold routes the response or the
            // throwable to the matching branch.
            val result = repo.get().initTransaction(lang, total, consumo)
            result.fold(
                onSuccess = { response ->
                    withContext(Dispatchers.Main) {
                        // The progress dialog is dismissed before any form opens, so the form is
                        // never left underneath it.
                        progress.dismiss()
                        // autoProcess is true only on this path. A form opened here with a card
                        // serial presses OK by itself once it is shown.
                        processFreebeeResponse(
                            response,
                            context,
                            useZicket,
                            total,
                            repo,
                            zicketCardSN,
                            lcdModel,
                            listener,
                            true
                        )
                    }
                },
                onFailure = { error ->
                    withContext(Dispatchers.Main) {
                        progress.dismiss()
                        Logger.e(error)
                        Toast.makeText(context, error.message, Toast.LENGTH_LONG).show()
                        // On failure, zicketOff mirrors useZicket, so a Zicket payment reports
                        // zicketOff true and a plain loyalty call reports false.
                        listener.onComplete(null, false, false, useZicket)
                    }
                }
            )
        }
    }

    /**
     * Central dispatch for every transaction or action reply: "001" opens a form, and any other
     * code ends the flow.
     */
    internal fun processFreebeeResponse(
        response: FreebeeResponse,
        context: FragmentActivity,
        useZicket: Boolean,
        total: Double,
        repo: dagger.Lazy<FreebeeRepositoryInterface>,
        zicketCardSN: String?,
        lcdModel: ExternalDisplayModel?,
        listener: OnFreebeeCompleteListener,
        autoProcess: Boolean
    ) {
        // "001" needs user input. The form's button handler feeds its own reply back into this
        // method.
        if (response.codigo == "001") {
            // É preciso inserir dados, mostrar formulário
            showFreebeeForm(context, response, useZicket, total, repo, zicketCardSN, lcdModel, autoProcess, listener)
        } else {
            // Uso o serial do cartão Zicket
            response.cardSerial = zicketCardSN
            // cardSerial is overwritten with the serial passed in, even when that serial is null.
            // Any code other than "000", for example "002", reaches the listener with success
            // false.
            listener.onComplete(response, response.codigo == "000", false, false)
        }
    }

    /**
     * Drives terminal registration. A null response triggers registoTerminal, whose successful
     * reply comes back into this method. A "001" then opens a form with Zicket off, no card
     * serial, no display model and no auto-press.
     */
    fun processRegisterFreebee(
        context: FragmentActivity,
        response: FreebeeResponse?,
        total: Double,
        repo: dagger.Lazy<FreebeeRepositoryInterface>,
        completeListener: OnFreebeeCompleteListener
    ) {
        // registoTerminal reports failures straight to the listener, so a failing registration
        // does not re-enter this method.
        if (response == null) {
            registoTerminal(context, total, repo, completeListener)
            return
        } else if (response.codigo == "001") {
            showFreebeeForm(context, response, false, total, repo, null, null, false, completeListener)
        } else {
            // As in processFreebeeResponse, success means codigo "000" exactly.
            completeListener.onComplete(response, response.codigo == "000", false, false)
        }
    }

    /**
     * Closes a transaction with the new document number and total. The checks run in a fixed
     * order: connectivity, then the Pro/enabled gate, then idLoyalty. An offline device therefore
     * reports before the feature gate is consulted.
     */
    @JvmStatic
    fun finalizaTransacao(
        context: AppCompatActivity,
        idLoyalty: Int,
        newdoc: String?,
        total: Double,
        useZicket: Boolean,
        repo: dagger.Lazy<FreebeeRepositoryInterface>,
        listener: OnFreebeeCompleteListener
    ) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // The feature switch defaults to off when the preference has never been stored.
        val enableFreebee = prefs.getBoolean("prefEnableFreebee", false)

        if (!ConnectionChecker(context.applicationContext).isConnected()) {
            if (useZicket) {
                UIToolkit.showErrorDialog(context, R.string.no_internet_zicket_finish) {
                    listener.onComplete(null, false, true, true)
                }
            } else {
                if (enableFreebee) {
                    // Any exception from the toast is swallowed, so the listener below is still
                    // called.
                    try {
                        Toast.makeText(context, R.string.freebee_no_internet, Toast.LENGTH_LONG).show()
                    } catch (_: Exception) {
                    }
                }
                listener.onComplete(null, false, false, false)
            }
            return
        }

        // Zicket always passes this gate. Otherwise both Pro and the preference are required. For
        // example, Pro true with the preference off and no Zicket ends here with every flag false.
        if ((!Global.isPro() || !enableFreebee) && !useZicket) {
            listener.onComplete(null, false, false, false)
            return
        }

        // An id of 0 ends the flow without any request.
        if (idLoyalty == 0) {
            listener.onComplete(null, false, false, false)
            return
        }

        var progress: AlertDialog? = null
        // Showing the dialog can throw, for example when the activity is finishing. The error is
        // logged with the document, id and total, and the request still goes ahead without a
        // dialog.
        try {
            progress = UIToolkit.showProgressDialogCompat(context, R.string.ProcessingMsg)
        } catch (ex: Exception) {
            Logger.send(
                "Error showing progress dialog in Freebee finalizaTransacao; " +
                "newDoc = $newdoc, " +
                "idLoyalty = $idLoyalty, total = $total"
            )
            Logger.e(ex)
        }


        // A val copy lets the coroutine lambdas use the dialog reference, since a captured var
        // would not be stable there.
        val finalProgress = progress
        // This scope is not tied to the activity's lifecycle, so the request and the listener call
        // continue even if the activity goes away.
        CoroutineScope(Dispatchers.IO).launch {
            val lang = getLang(context)
            // A null document number is sent as an empty string.
            val result = repo.get().endTransaction(lang, idLoyalty, newdoc ?: "", total)
            result.fold(
                onSuccess = { response ->
                    withContext(Dispatchers.Main) {
                        finalProgress?.dismiss()
                        listener.onComplete(response, response.codigo == "000", false, false)
                    }
                },
                onFailure = { error ->
                    withContext(Dispatchers.Main) {
                        finalProgress?.dismiss()
                        Logger.e(error)
                        Toast.makeText(context, error.message, Toast.LENGTH_LONG).show()
                        listener.onComplete(null, false, false, useZicket)
                    }
                }
            )
        }
    }

    /**
     * Sends a refund of the origin document, through the refund document's sale lines, to
     * processRefund. onDone receives true only for codigo "000"; being offline or any failure
     * gives false.
     */
    @JvmStatic
    fun devolverValorWalletFreebee(
        context: FragmentActivity,
        originDocSerieNum: String,
        refundDocSerieNum: String,
        vendas: List<Documento.Venda>,
        total: Double,
        repo: dagger.Lazy<FreebeeRepositoryInterface>,
        onDone: OnDone
    ) {
        // Here the activity itself, not the application context, is passed to ConnectionChecker.
        if (!ConnectionChecker(context).isConnected()) {
            Toast.makeText(context, R.string.freebee_no_internet, Toast.LENGTH_LONG).show()
            onDone.done(false)
            return
        }

        val progress = UIToolkit.showProgressDialogCompat(context, R.string.ProcessingMsg)
        context.lifecycleScope.launch(Dispatchers.IO) {
            val lang = getLang(context)
            val result = repo.get().processRefund(lang, originDocSerieNum, refundDocSerieNum, vendas, total)
            result.fold(
                onSuccess = { response ->
                    withContext(Dispatchers.Main) {
                        progress.dismiss()
                        onDone.done(response.codigo == "000")
                    }
                },
                onFailure = { error ->
                    withContext(Dispatchers.Main) {
                        progress.dismiss()
                        Logger.e(error)
                        Toast.makeText(context, error.message, Toast.LENGTH_LONG).show()
                        onDone.done(false)
                    }
                }
            )
        }
    }

    /**
     * Cancels a transaction by id. Offline, it only shows a toast, and no callback exists on any
     * path.
     */
    @JvmStatic
    fun voidTransaction(
        context: FragmentActivity,
        transactionID: String,
        repo: dagger.Lazy<FreebeeRepositoryInterface>
    ) {
        if (!ConnectionChecker(context).isConnected()) {
            Toast.makeText(context, R.string.freebee_no_internet, Toast.LENGTH_LONG).show()
            return
        }

        val progress = UIToolkit.showProgressDialogCompat(context, R.string.ProcessingMsg)
        context.lifecycleScope.launch(Dispatchers.IO) {
            val lang = getLang(context)
            val result = repo.get().voidTransaction(lang, transactionID)
            // The progress dialog is closed either way, and a failure is logged and shown. No
            // caller is notified.
            result.fold(
                onSuccess = { _ ->
                    withContext(Dispatchers.Main) {
                        progress.dismiss()
                    }
                },
                onFailure = { error ->
                    withContext(Dispatchers.Main) {
                        progress.dismiss()
                        Logger.e(error)
                        Toast.makeText(context, error.message, Toast.LENGTH_LONG).show()
                    }
                }
            )
        }
    }

    /**
     * Registers the terminal without checking connectivity first. The progress dialog is dismissed
     * on Main before the result is folded.
     */
    private fun registoTerminal(
        context: FragmentActivity,
        total: Double,
        repo: dagger.Lazy<FreebeeRepositoryInterface>,
        listener: OnFreebeeCompleteListener
    ) {
        val progress = UIToolkit.showProgressDialogCompat(context, R.string.ProcessingMsg)
        context.lifecycleScope.launch(Dispatchers.IO) {
            val result = repo.get().registerTerminal(getLang(context))
            withContext(Dispatchers.Main) {
                progress.dismiss()
                // Success hands the reply to processRegisterFreebee. A failure is only logged,
                // with no toast, and the listener gets every flag false.
                result.fold(
                    onSuccess = { response ->
                        processRegisterFreebee(context, response, total, repo, listener)
                    },
                    onFailure = { error ->
                        Logger.e(error)
                        listener.onComplete(null, false, false, false)
                    }
                )
            }
        }
    }

    /**
     * Sends the action chosen on a form, with its field values. No progress dialog is shown while
     * waiting. The reply re-enters processFreebeeResponse, so a new "001" opens the next form.
     */
    private fun freebeePedidoAccao(
        context: FragmentActivity,
        request: FreebeeActionRequest,
        useZicket: Boolean,
        total: Double,
        repo: dagger.Lazy<FreebeeRepositoryInterface>,
        cardSerialNumber: String?,
        lcdModel: ExternalDisplayModel?,
        autoProcess: Boolean,
        listener: OnFreebeeCompleteListener
    ) {
        // Connectivity is checked after the form has already closed, so being offline at this
        // point ends the flow rather than showing the form again.
        if (ConnectionChecker(context.applicationContext).isConnected()) {
            context.lifecycleScope.launch(Dispatchers.IO) {
                val result = repo.get().requestAction(getLang(context), request)
                withContext(Dispatchers.Main) {
                    result.fold(
                        onSuccess = { response ->
                            processFreebeeResponse(
                                response,
                                context,
                                useZicket,
                                total,
                                repo,
                                cardSerialNumber,
                                lcdModel,
                                listener,
                                autoProcess
                            )
                        },
                        onFailure = { error ->
                            Logger.e(error)
                            Toast.makeText(context, error.message, Toast.LENGTH_LONG).show()
                            listener.onComplete(null, false, false, useZicket)
                        }
                    )
                }
            }
        } else if (useZicket) {
            // Unlike initProcess, the offline Zicket case here reports aborted false and zicketOff
            // true.
            UIToolkit.showErrorDialog(context, R.string.no_internet_zicket_payment) {
                listener.onComplete(null, false, false, true)
            }
        } else {
            Toast.makeText(context, R.string.freebee_no_internet, Toast.LENGTH_LONG).show()
            listener.onComplete(null, false, false, false)
        }
    }

    /**
     * Builds and shows a non-cancelable dialog from response.ecra. Each field becomes a checkbox
     * or a label plus an EditText, each button becomes an action, and the NFC reader or external
     * display can fill the first text field and press OK.
     */
    private fun showFreebeeForm(
        context: FragmentActivity,
        response: FreebeeResponse?,
        useZicket: Boolean,
        total: Double,
        repo: dagger.Lazy<FreebeeRepositoryInterface>,
        cardSerialNumber: String?,
        lcdModel: ExternalDisplayModel?,
        autoProcess: Boolean,
        completeListener: OnFreebeeCompleteListener
    ) {
        Logger.w("showFreebeeForm")
        // A null response ends the flow as a plain failure without building a dialog.
        if (response == null) {
            completeListener.onComplete(null, false, false, false)
            return
        }

        // editTextHelper becomes the first EditText built. buttonOK becomes the last button whose
        // icon is "icon-ok". Both stay null when no such view exists, and then the automatic fill
        // and press do nothing.
        var editTextHelper: EditText? = null
        var buttonOK: Button? = null

        // The name and id from the reply are carried into the action request. The click handler
        // sets the id again and fills in the rest.
        val request = FreebeeActionRequest().apply {
            nome = response.nome
            id_yloyalty = response.id_yloyalty
        }

        // A form with no fields or no buttons cannot be answered, so the reply is passed to the
        // listener as a failure.
        if (response.ecra.campos.campo.isNullOrEmpty() ||
            response.ecra.botoes.botao.isNullOrEmpty()
        ) {
            completeListener.onComplete(response, false, false, false)
            return
        }

        val tablet = Global.isTablet(context)

        // Holds every field view in order, followed by the button row. The click handler later
        // reads the values back from its direct children.
        val relativeLayout = LinearLayout(context).apply {
            id = View.generateViewId()
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            orientation = LinearLayout.VERTICAL
            val padding = dpToPx(16, context)
            setPadding(padding, padding, padding, padding)
        }

        // Because setCancelable is false, back or outside touches do not close the dialog; only a
        // button click dismisses it.
        val alertDialog = AlertDialog.Builder(context, R.style.AppThemeDialog)
            .setCancelable(false)
            .apply {
                if (useZicket) {
                    setTitle(R.string.zicket)
                    setIcon(R.drawable.ic_zicket)
                } else {
                    setTitle(response.ecra.header.caption)
                    setIcon(R.drawable.ic_freebee)
                }
                setView(relativeLayout)
            }
            .create()

        // Campos
        for (campo in response.ecra.campos.campo) {
            // A checkbox's tag is the field name. A default of "1" checks it, any other non-null
            // default unchecks it, and a null default leaves it unchecked.
            if (campo.tipo == "checkbox") {
                val checkBox = CheckBox(context).apply {
                    tag = campo.nome
                    text = campo.label
                    if (campo.default_value != null) {
                        isChecked = (campo.default_value == "1")
                    }
                }
                relativeLayout.addView(checkBox)
            } else {
                val textView = TextView(context).apply {
                    text = campo.label
                    textSize = if (tablet) 22f else 18f
                    // The font asset is loaded again for every label.
                    setTypeface(Typeface.createFromAsset(context.assets, "fonts/lane.ttf"), Typeface.BOLD)
                }
                relativeLayout.addView(textView)

                // Only "1" makes a field read-only. "0", null or any other value leaves it
                // editable, so the else-if branch keeps the default.
                var enable = true
                if (campo.readonly != null) {
                    if (campo.readonly == "1") {
                        enable = false
                    } else if (campo.readonly == "0") {
                        enable = true
                    }
                }

                val editText = EditText(context).apply {
                    isSingleLine = true
                    // The tag carries the field name that is sent back with the entered value.
                    tag = campo.nome
                    // Only the first EditText is kept as the target for NFC and touch input.
                    if (editTextHelper == null) {
                        editTextHelper = this
                    }
                    // With Zicket, every text field gets plain text input and, when one is given,
                    // the card serial. Two text fields would both show it.
                    if (useZicket) {
                        inputType = InputType.TYPE_CLASS_TEXT
                        if (!cardSerialNumber.isNullOrEmpty()) {
                            setText(cardSerialNumber)
                        }
                    } else {
                        // "moeda" and "decimal" both accept decimal numbers, "numerico" accepts
                        // whole numbers, and any unknown type falls back to plain text.
                        inputType = when (campo.tipo) {
                            "numerico" -> InputType.TYPE_CLASS_NUMBER
                            "moeda" -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                            "password" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                            "decimal" -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                            else -> InputType.TYPE_CLASS_TEXT
                        }
                    }
                    // The server default is used only when no card serial was passed in, so a card
                    // serial is never replaced by the default.
                    if (!campo.default_value.isNullOrEmpty()) {
                        // Colocar o serial number vindo do Zicket não deixando colocar o que já estiver
                        if (cardSerialNumber.isNullOrEmpty()) {
                            setText(campo.default_value)
                        }
                    }
                    // A read-only field cannot take focus or long click. When the first field is
                    // read-only, the NFC reader is not started.
                    isLongClickable = enable
                    isFocusable = enable
                }
                relativeLayout.addView(editText)
            }
        }

        // Layout para os botões de acção
        val buttonLayout = LinearLayout(context)
        // Height in dp, converted to pixels below. Tablets get 55 and phones get 45.
        val buttonHeight = if (tablet) 55 else 45
        val buttonsParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            dpToPx(buttonHeight, context)
        ).apply {
            setMargins(0, dpToPx(10, context), 0, 0)
            gravity = Gravity.END
        }
        buttonLayout.orientation = LinearLayout.HORIZONTAL
        buttonLayout.layoutParams = buttonsParams

        // Botões de acção
        for (botao in response.ecra.botoes.botao) {
            // Fliltrar o botão "não usar" caso seja Zicket
            if (useZicket && botao.accao == "nao_usar") continue
            // Buttons whose action is "nao_usar" are skipped under Zicket. If that skips every
            // button, the dialog has no way to close.
            val button = Button(context).apply {
                // The action name stored in the tag becomes request.accao on click.
                tag = botao.accao
                if (tablet) {
                    width = dpToPx(150, context)
                } else {
                    width = dpToPx(90, context)
                }
                isSingleLine = false
                maxLines = 2
                textSize = if (tablet) 15f else 12f
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ).apply {
                    val margin = dpToPx(4, context)
                    setMargins(margin, 0, margin, 0)
                }
                this.layoutParams = layoutParams
                text = botao.texto
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                setTextColor(ContextCompat.getColor(context, R.color.white))
                setPadding(0, 0, 0, 0)
                // Icons map to colors: "icon-ok" is green and is also recorded as buttonOK,
                // "icon-cancelar" is red, and any other icon is yellow.
                if (botao.icone == "icon-ok") {
                    buttonOK = this
                    setBackgroundResource(R.drawable.button_green)
                } else if (botao.icone == "icon-cancelar") {
                    setBackgroundResource(R.drawable.button_red)
                } else {
                    setBackgroundResource(R.drawable.button_yellow)
                }
                // campos is rebuilt as a new list on every click, so a second click never appends
                // to earlier values.
                setOnClickListener {
                    request.id_yloyalty = response.id_yloyalty
                    request.accao = tag as String
                    request.campos = ArrayList()
                    request.lingua = getLang(context)
                    var helperValue: String? = null
                    // Only direct children are read, so labels and the button row are skipped.
                    // helperValue ends as the text of the last EditText; with two text fields, the
                    // second one's text is passed on.
                    for (i in 0 until relativeLayout.childCount) {
                        val childView = relativeLayout.getChildAt(i)
                        if (childView is EditText) {
                            val campo = FreebeeActionRequest.Campo()
                            campo.nome = childView.getTag() as String
                            campo.valor = childView.text.toString()
                            request.campos.add(campo)
                            helperValue = campo.valor
                        } else if (childView is CheckBox) {
                            val campo = FreebeeActionRequest.Campo()
                            campo.nome = childView.getTag() as String
                            campo.valor = if (childView.isChecked) "1" else "0"
                            request.campos.add(campo)
                        }
                    }

                    // Dismissing first runs the dismiss listener, when one is set, which stops the
                    // NFC reader and resets the external display before the request goes out.
                    alertDialog.dismiss()
                    // helperValue is passed as the card serial, so the next reply's cardSerial and
                    // the next form's prefill come from the last text field.
                    freebeePedidoAccao(context,
                        request,
                        useZicket,
                        total,
                        repo,
                        helperValue,
                        lcdModel,
                        autoProcess,
                        completeListener)
                }
            }
            buttonLayout.addView(button)
        }
        relativeLayout.addView(buttonLayout)


        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val defaultReader = context.getString(R.string.pref_default_nfc_reader)
        // A missing or empty preference falls back to the default reader, so the comparisons below
        // always have a value to check.
        var selectedReader = prefs.getString(
            context.getString(R.string.pref_key_NFCReader),
            defaultReader
        ) ?: defaultReader
        if (selectedReader.isEmpty()) {
            selectedReader = defaultReader
        }

        val nfcReader = NfcReaderInterfaceImpl()
        // The reader and the touch listener are set up only when the first text field exists and
        // is editable.
        if (editTextHelper?.isFocusable == true) {
            nfcReader.startReader(
                context,
                object : NfcReaderCallback {
                    // The callback may arrive off the main thread, so all view changes run through
                    // runOnUiThread. Only the default reader is paused after a read; other readers
                    // keep running until dismissal stops them.
                    override fun onTagRead(serialNumber: String) {
                        context.runOnUiThread {
                            if (selectedReader == defaultReader) {
                                nfcReader.pauseReader(context)
                            }
                            // The read serial replaces the first field's text and presses OK,
                            // which also closes the dialog.
                            editTextHelper?.setText(serialNumber)
                            buttonOK?.performClick()
                        }
                    }
                }
            )
            // Touch control on the external display
            val touchListenerJob = if (lcdModel != null && lcdModel.usesTouchControl()) {
                // Switches the external display to its phone-entry layout. Each value emitted on
                // clientInfoOut fills the first field and presses OK.
                Global.getSecondaryPresentationViewModel().setLayoutType(SecondaryLayoutType.ClientPhone)
                context.lifecycleScope.launch {
                    Global.getSecondaryPresentationViewModel().clientInfoOut.collect { phone ->
                        editTextHelper?.setText(phone)
                        buttonOK?.performClick()
                    }
                }
            } else { null }
            // Set only in this branch, so only here does dismissal stop the reader, cancel the
            // display collector and reset the display layout.
            alertDialog.setOnDismissListener {
                nfcReader.stopReader(context)
                touchListenerJob?.let {
                    it.cancel()
                    Global.getSecondaryPresentationViewModel().setDefaultLayout() // Reset LCD
                }
            }
        } else {
            // With no editable first field, no reader is started, and only the default reader is
            // paused.
            if (selectedReader == defaultReader) {
                nfcReader.pauseReader(context)
            }
        }


        // Se tiver serial number do Zicket
        context.lifecycleScope.launchWhenResumed {
            // launchWhenResumed waits until the activity is resumed before showing the dialog.
            // With autoProcess and a card serial, the OK press is posted to the layout so it runs
            // after show() has attached the views.
            alertDialog.show()
            if (autoProcess && !cardSerialNumber.isNullOrEmpty()) {
                relativeLayout.post { buttonOK?.performClick() }
            }
        }
    }
}
