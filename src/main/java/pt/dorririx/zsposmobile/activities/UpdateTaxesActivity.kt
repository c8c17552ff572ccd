/*
 * Collects a source and target tax rate with price options, checks them, and enqueues a one-time
 * WorkManager request for UpdateTaxesWork that runs at once or after a delay up to a chosen date
 * and time. Each enqueued request's parameters are stored as JSON in default shared preferences,
 * in a map keyed by work id. That map is used to reject repeated pending requests and to describe
 * each task in the on-screen list. An observer on the "taxasTag" tag rebuilds that list on every
 * WorkManager change, drops saved entries WorkManager no longer reports, and offers cancelling for
 * unfinished work. selectedSchedule is shared by the pickers, the schedule field and the OK
 * handler.
 */
package pt.dorririx.zsposmobile.activities

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.databinding.ItemTaxScheduleBinding
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.work.UpdateTaxesParams
import pt.dorririx.zsposmobile.work.UpdateTaxesWork

class UpdateTaxesActivity : LanguagePackActivity() {

    /**
     * Stays disabled until the schedule switch is on, and shows selectedSchedule in the pattern
     * held by formatter.
     */
    private var buttonDateTime: TextInputEditText? = null
    /**
     * Starts at the moment the activity is created and changes only through the date and time
     * pickers; it is used only when the schedule switch is on.
     */
    private var selectedSchedule = LocalDateTime.now()
    /**
     * Minute precision, so two requests for the same rates and options in the same minute give
     * identical JSON and count as duplicates.
     */
    private val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
    /**
     * Created on first use; holds the JSON map of saved tax works under PREF_KEY_TAX_WORKS.
     */
    internal val taxPrefs by lazy { PreferenceManager.getDefaultSharedPreferences(applicationContext) }

    companion object {
        private const val PREF_KEY_TAX_WORKS = "savedTaxChangeWorks"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_taxes)
        // Keeps the soft keyboard closed when the screen opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val etTaxOrigem = findViewById<TextInputEditText>(R.id.editTextTaxaOrigem)!!
        val etTaxDestino = findViewById<TextInputEditText>(R.id.editTextTaxaDestino)!!
        val cbNoDelete = findViewById<CheckBox>(R.id.checkBoxNoDelete)!!
        val cbUpdatePrices = findViewById<CheckBox>(R.id.checkBoxUpdatePrice)!!
        val cbRoundPrices = findViewById<CheckBox>(R.id.checkBoxRoundPrice)!!
        val etRoundPlaces = findViewById<TextInputEditText>(R.id.editTextRoundPlaces)!!
        buttonDateTime = findViewById(R.id.buttonDateTime)
        val tvTasksTitle = findViewById<View>(R.id.textViewTasksTitle)!!
        val llTasks = findViewById<LinearLayout>(R.id.llTasks)!!
        val but = findViewById<AppCompatButton>(R.id.buttonOK)!!
        val butCancel = findViewById<AppCompatButton>(R.id.buttonCancel)!!
        val tvRound = findViewById<View>(R.id.tvRound)!!
        val tvDecPlaces = findViewById<View>(R.id.tvDecPlaces)!!
        // Rounding controls start disabled; they are enabled only through the checkbox listeners
        // below.
        tvRound.isEnabled = false
        tvDecPlaces.isEnabled = false
        etRoundPlaces.isEnabled = false
        cbRoundPrices.isEnabled = false
        // When this preference is false, both price checkboxes are forced on and left disabled
        // with 2 decimal places, so every request then updates prices and rounds them.
        val hasPrintPrecosIVA = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("printPrecosIVA", true)
        cbUpdatePrices.isEnabled = hasPrintPrecosIVA
        if (hasPrintPrecosIVA) {
            cbUpdatePrices.setOnCheckedChangeListener { _, isChecked ->
                cbRoundPrices.isEnabled = isChecked
                // Unchecking the update box also unchecks rounding, which fires the rounding
                // listener and disables the decimal-places fields.
                if (!isChecked) cbRoundPrices.isChecked = false
            }
            cbRoundPrices.setOnCheckedChangeListener { _, isChecked ->
                tvRound.isEnabled = isChecked
                tvDecPlaces.isEnabled = isChecked
                etRoundPlaces.isEnabled = isChecked
            }
        } else {
            cbUpdatePrices.isChecked = true
            cbRoundPrices.isChecked = true
            etRoundPlaces.setText("2")
        }
        buttonDateTime?.isEnabled = false
        val switchSchedule = findViewById<SwitchMaterial>(R.id.switchSchedule)!!
        switchSchedule.setOnCheckedChangeListener { _, isChecked ->
            buttonDateTime?.isEnabled = isChecked
            but.text = if (isChecked) getString(R.string.agendar) else getString(R.string.change_now)
            if (isChecked) selectDataHora()
        }
        val workManager = WorkManager.getInstance(applicationContext)
        butCancel.setOnClickListener { finish() }
        but.setOnClickListener {
            etTaxOrigem.error = null
            etTaxDestino.error = null
            // Empty or non-numeric text becomes -1.0 so the negative check rejects it; 0 is
            // accepted as a valid rate.
            val taxOrigem = etTaxOrigem.text.toString().toDoubleOrNull() ?: -1.0
            val taxDestino = etTaxDestino.text.toString().toDoubleOrNull() ?: -1.0
            if (taxOrigem < 0) {
                etTaxOrigem.error = getString(R.string.invalid_tax)
                return@setOnClickListener
            }
            if (taxDestino < 0) {
                etTaxDestino.error = getString(R.string.invalid_tax)
                return@setOnClickListener
            }
            // Compared as doubles, so "23" and "23.0" are rejected as equal.
            if (taxOrigem == taxDestino) {
                etTaxOrigem.error = getString(R.string.equal_tax)
                etTaxDestino.error = getString(R.string.equal_tax)
                return@setOnClickListener
            }
            val schedule = if (switchSchedule.isChecked) selectedSchedule else LocalDateTime.now()
            val noDeleteSelected = cbNoDelete.isChecked
            val updatePrices = cbUpdatePrices.isChecked
            val roundPrices = cbRoundPrices.isChecked
            // A blank or non-integer entry falls back to 2 places.
            val roundPlaces = etRoundPlaces.text.toString().toIntOrNull() ?: 2
            val scheduleTime = schedule.format(formatter)
            val params = UpdateTaxesParams(taxOrigem, taxDestino, noDeleteSelected, updatePrices, roundPrices, roundPlaces, scheduleTime)
            changeTaxes(schedule, params, workManager)
        }
        buttonDateTime?.setOnClickListener { selectDataHora() }
        buttonDateTime?.setText(selectedSchedule.format(formatter))
        workManager.getWorkInfosByTagLiveData("taxasTag").observe(this, Observer { workInfoList ->
            llTasks.removeAllViews()
            // INVISIBLE hides the title and list but keeps their space in the layout.
            val visibility = if (workInfoList.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            tvTasksTitle.visibility = visibility
            llTasks.visibility = visibility
            // Keep only the saved entries whose work is still known to WorkManager
            val itemsToRemove = (getUpdateMapFromPrefs().filter map@ { savedTaxWork ->
                workInfoList?.find { it.id.toString() == savedTaxWork.key } ?: return@map false
                true
            } as? MutableMap<String, String>) ?: mutableMapOf()
            // Writes the pruned map back on every emission, so entries vanish once WorkManager
            // forgets their work.
            taxPrefs.edit().putString(PREF_KEY_TAX_WORKS, Gson().toJson(itemsToRemove)).commit()
            workInfoList?.forEach { workInfo ->
                val itemTaxScheduleBinding = ItemTaxScheduleBinding.inflate(layoutInflater)
                // Work with no saved entry parses from null and is shown with default
                // UpdateTaxesParams values.
                val itemMappedWorkParams = Gson().fromJson(itemsToRemove[workInfo.id.toString()], UpdateTaxesParams::class.java)
                    ?: UpdateTaxesParams()
                itemTaxScheduleBinding.tvDataHora.text = itemMappedWorkParams.scheduleTimeStr
                when (workInfo.state) {
                    WorkInfo.State.SUCCEEDED -> {
                        itemTaxScheduleBinding.ivStatus.setImageResource(R.drawable.ic_checked)
                        itemTaxScheduleBinding.root.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.light_green, null))
                    }

                    // Blocked work is coloured like failed or cancelled work, although it has not
                    // finished.
                    WorkInfo.State.FAILED, WorkInfo.State.CANCELLED, WorkInfo.State.BLOCKED -> {
                        itemTaxScheduleBinding.ivStatus.setImageResource(R.drawable.ic_notchecked)
                        itemTaxScheduleBinding.root.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.light_red, null))
                    }

                    else -> {
                        itemTaxScheduleBinding.ivStatus.setImageResource(R.drawable.ic_sync_black_24dp)
                        itemTaxScheduleBinding.root.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.light_blue, null))
                    }
                }
                itemTaxScheduleBinding.tvStatus.text = getMessageFromWorkState(workInfo.state)

                // A true newTax value is worded as not deleting the current tax.
                val deleteCurrentTaxes = getString(if (itemMappedWorkParams.newTax) R.string.no_delete else R.string.delete) + " " + getString(R.string.current_tax)
                val updatePrices = getString(if (itemMappedWorkParams.updatePrices) R.string.updates else R.string.updates_not) + " " + getString(R.string.prices)
                val roundPrices = if (itemMappedWorkParams.roundPrices) getString(R.string.rounds_to, itemMappedWorkParams.roundPlaces) else getString(R.string.rounds_not)
                itemTaxScheduleBinding.tvOperation.text = getString(R.string.resumo_change_taxes, itemMappedWorkParams.taxOrigin, itemMappedWorkParams.taxTarget, deleteCurrentTaxes, updatePrices, roundPrices)
                // Cancelling is offered only while the work has not reached a finished state;
                // finished rows hide the cancel icon.
                if (!workInfo.state.isFinished) {
                    itemTaxScheduleBinding.ivCancelTask.setOnClickListener {
                        UIToolkit.showConfirmationDialog(
                            context = this,
                            titleId = R.string.confirm,
                            messageId = R.string.confirm_cancel_op,
                            positiveButtonTextId = R.string.yes,
                            negativeButtonTextId = R.string.no,
                            listener = object : UIToolkit.ConfirmationDialogListener {
                                override fun onPositiveResponse() {
                                    val operation: Operation = workManager.cancelWorkById(workInfo.id)
                                    operation.state.observe(this@UpdateTaxesActivity) {
                                        // Only a successful cancel marks the saved params as
                                        // canceled, which makes the duplicate check in changeTaxes
                                        // ignore them; the toast shows the operation state's text.
                                        if (it == Operation.SUCCESS) {
                                            Toast.makeText(this@UpdateTaxesActivity, it.toString(), Toast.LENGTH_SHORT).show()
                                            itemMappedWorkParams.canceled = true
                                            // Updates the same map the list was built from, then
                                            // persists it so the flag survives later emissions.
                                            itemsToRemove[workInfo.id.toString()] = Gson().toJson(itemMappedWorkParams)
                                            taxPrefs.edit().putString(PREF_KEY_TAX_WORKS, Gson().toJson(itemsToRemove)).commit()
                                        }
                                    }
                                }

                                override fun onNegativeResponse() {}
                            }
                        )
                    }
                } else itemTaxScheduleBinding.ivCancelTask.visibility = View.GONE
                llTasks.addView(itemTaxScheduleBinding.root)
                // Set again for each row, always with the same action; a long press anywhere on
                // the list asks before pruning.
                llTasks.setOnLongClickListener {
                    UIToolkit.showConfirmationDialog(
                        context = this,
                        titleId = R.string.confirm,
                        messageId = R.string.clean_ops,
                        positiveButtonTextId = R.string.yes,
                        negativeButtonTextId = R.string.no,
                        listener = object : UIToolkit.ConfirmationDialogListener {
                            override fun onPositiveResponse() {
                                // Pruning deletes finished work from WorkManager, and the next
                                // emission then also drops those entries from the saved map.
                                workManager.pruneWork()
                            }

                            override fun onNegativeResponse() {}
                        })
                    true
                }
            }
        })
    }

    private fun changeTaxes(time: LocalDateTime, params: UpdateTaxesParams, workManager: WorkManager) {
        // Measured in milliseconds: picking 10:30 at 10:27:40 gives 2m20s, so a 140000 ms
        // delay. A time already past is clamped to 0 and the work runs at once.
        val delay = Duration.between(LocalDateTime.now(), time).toMillis().coerceAtLeast(0)
        val jsonData = Gson().toJson(params)
        // An entry still counts here until the observer in onCreate prunes it, so a finished
        // request can still block an identical new one.
        val savedWorks = getUpdateMapFromPrefs()
        var isDuplicate = false
        savedWorks.forEach { entry ->
            val savedParams = entry.value
            // Entries flagged canceled are skipped; the rest match only when their whole JSON
            // string is identical, including the minute-precision schedule text.
            if (!Gson().fromJson(savedParams, UpdateTaxesParams::class.java).canceled) {
                if (savedParams == jsonData) {
                    Toast.makeText(this, getString(R.string.operation_exists), Toast.LENGTH_SHORT).show()
                    isDuplicate = true
                }
            }
        }
        if (isDuplicate) return
        // The whole parameter set travels to the work as one JSON string under "workData".
        val updateTaxesData = Data.Builder().putString("workData", jsonData).build()
        @Suppress("DEPRECATION") val updateTaxes = OneTimeWorkRequest.Builder(UpdateTaxesWork::class.java)
            .setInputData(updateTaxesData)
            .addTag("taxasTag")
            .setConstraints(Constraints.NONE)
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .build()
        workManager.enqueue(updateTaxes)
        // Keyed by the request id as a string, the same form the list observer compares against.
        savedWorks[updateTaxes.id.toString()] = jsonData
        taxPrefs.edit().putString(PREF_KEY_TAX_WORKS, Gson().toJson(savedWorks)).commit()
        workManager.getWorkInfoByIdLiveData(updateTaxes.id).observe(this, Observer { currentWork: WorkInfo? ->
            if (currentWork != null && (currentWork.state.isFinished && delay == 0L || delay > 0)) {
                UIToolkit.showInformationDialog(
                    context = this,
                    title = getString(R.string.alterar_taxas_iva),
                    message = getMessageFromWorkState(currentWork.state),
                    callback = {
                        if (currentWork.state == WorkInfo.State.SUCCEEDED
                            || currentWork.state == WorkInfo.State.ENQUEUED
                            || currentWork.state == WorkInfo.State.RUNNING
                        ) finish()
                    }
                )
            }
        })
    }

    /**
     * Reads the saved JSON map from preferences and returns it as a mutable copy that callers may
     * change and write back.
     */
    private fun getUpdateMapFromPrefs(): MutableMap<String, String> {
        val itemsPreference = taxPrefs.getString(PREF_KEY_TAX_WORKS, "")
        val type: Type = object : TypeToken<Map<String?, String?>?>() {}.type
        // With nothing saved the parse yields null, and an empty mutable map is returned instead.
        return Gson().fromJson<Map<String, String>>(itemsPreference, type)?.toMutableMap() ?: mutableMapOf()
    }

    /**
     * Maps each of the six WorkInfo states to a message string, shared by the task list and the
     * result dialog.
     */
    private fun getMessageFromWorkState(state: WorkInfo.State): String {
        return when (state) {
            WorkInfo.State.ENQUEUED -> getString(R.string.op_enqueued)
            WorkInfo.State.RUNNING -> getString(R.string.op_running)
            WorkInfo.State.SUCCEEDED -> getString(R.string.op_success)
            WorkInfo.State.FAILED -> getString(R.string.op_failed)
            WorkInfo.State.BLOCKED -> getString(R.string.op_blocked)
            WorkInfo.State.CANCELLED -> getString(R.string.op_cancelled)
        }
    }

    /**
     * Opens a date picker, then a time picker, both preset to selectedSchedule, and stores the
     * combined result back into it.
     */
    private fun selectDataHora() {
        val year = selectedSchedule.year
        // DatePickerDialog counts months from 0: March (3) is passed as 2, and the callback adds 1
        // back.
        val month = selectedSchedule.monthValue - 1
        val day = selectedSchedule.dayOfMonth
        val hour = selectedSchedule.hour
        val minute = selectedSchedule.minute
        val datePickerDialog = DatePickerDialog(this, { view, year1, month1, dayOfMonth ->
            val timePickerDialog = TimePickerDialog(this, { view, hourOfDay, minute1 ->
                selectedSchedule = LocalDateTime.of(year1, month1 + 1, dayOfMonth, hourOfDay, minute1, 0)
                buttonDateTime?.setText(selectedSchedule.format(formatter))
            }, hour, minute, true)
            // Replaces the positive button with a localized OK label; passing the dialog itself as
            // listener keeps its usual time-set callback.
            timePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), timePickerDialog)
            timePickerDialog.show()
        }, year, month, day)
        // Same label replacement for the date dialog; confirming it opens the time dialog.
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), datePickerDialog)
        datePickerDialog.show()
    }

    /**
     * Handles the action-bar up arrow enabled in onCreate by acting as a back press.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
