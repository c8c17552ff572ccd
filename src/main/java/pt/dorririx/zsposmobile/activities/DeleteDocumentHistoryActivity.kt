package pt.dorririx.zsposmobile.activities

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.edit
import androidx.core.widget.doAfterTextChanged
import androidx.preference.PreferenceManager
import dagger.hilt.android.AndroidEntryPoint
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.viewmodel.DeleteDocsViewModel
import pt.dorririx.zsposmobile.databinding.ActivityDeleteDocHistoryBinding
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.UIToolkit
import java.time.LocalDateTime

/**
 * Removes old documents from the device. The days to keep and whether each sync purges older
 * documents by itself are stored in prefKeyDocPurgeDays / prefKeyDocPurgeEnable (read by the
 * Synchronizer); "delete now" syncs first and then deletes the documents older than that.
 */
@AndroidEntryPoint
class DeleteDocumentHistoryActivity : Hilt_DeleteDocumentHistoryActivity() {

    private lateinit var binding: ActivityDeleteDocHistoryBinding
    private val viewModel: DeleteDocsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeleteDocHistoryBinding.inflate(layoutInflater)
        binding.lifecycleOwner = this
        setContentView(binding.root)

        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.buttonOut.setOnClickListener { finish() }

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val enableKey = getString(R.string.prefKeyDocPurgeEnable)
        val daysKey = getString(R.string.prefKeyDocPurgeDays)

        binding.checkBox.isChecked = prefs.getBoolean(enableKey, false)
        val days = prefs.getInt(daysKey, 0)
        binding.inputDays.setText(if (days > 0) days.toString() else "")
        binding.tvPrefSaved.visibility = View.GONE

        binding.checkBox.setOnCheckedChangeListener { _, checked ->
            prefs.edit { putBoolean(enableKey, checked) }
            binding.tvPrefSaved.visibility = View.VISIBLE
        }
        binding.inputDays.doAfterTextChanged { text ->
            val value = text?.toString()?.toIntOrNull()
            if (value == null || value <= 0) {
                binding.dataInputLayout.error = getString(R.string.valorinvalido)
            } else {
                binding.dataInputLayout.error = null
                prefs.edit { putInt(daysKey, value) }
                binding.tvPrefSaved.visibility = View.VISIBLE
            }
        }

        binding.buttonDeleteNow.setOnClickListener {
            val keep = binding.inputDays.text?.toString()?.toIntOrNull()
            if (keep == null || keep <= 0) {
                binding.dataInputLayout.error = getString(R.string.valorinvalido)
                return@setOnClickListener
            }
            UIToolkit.showDialog(
                this, DialogType.WARNING, R.string.confirmacao, R.string.deleting_docs, R.string.yes, R.string.no,
                listener = object : UIToolkit.ConfirmationDialogListener {
                    override fun onPositiveResponse() {
                        viewModel.syncDocumentsAndDeleteLocal(LocalDateTime.now().minusDays(keep.toLong()))
                    }
                }
            )
        }

        viewModel.loadingState.observe(this) { (loading, message) ->
            binding.include.cardViewLoading.visibility = if (loading) View.VISIBLE else View.GONE
            binding.include.tvLoadStatus.text = message.asString(this)
            binding.buttonDeleteNow.isEnabled = !loading
        }
        viewModel.operationResult.observe(this) { result ->
            binding.tvOpResult.text = result.asString(this)
        }
    }
}
