package pt.dorririx.zsposmobile.activities

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.adapters.AtcudManagingAdapter
import pt.dorririx.zsposmobile.activities.fragments.InsertAtcudDialog
import pt.dorririx.zsposmobile.activities.viewmodel.SeriesATViewModel
import pt.dorririx.zsposmobile.databinding.ActivityAtcudManagingBinding
import pt.dorririx.zsposmobile.db.tables.DbAdapterATCUD
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.models.AtcudDataClass
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.tools.TimeTools
import java.time.LocalDate

/**
 * The document series of a year with their ATCUD: filter by series and by "no ATCUD yet", type an
 * ATCUD by hand, or communicate a series (one, or all not yet communicated) to the tax authority
 * through SeriesATViewModel.
 */
@AndroidEntryPoint
class ATCUDManagingActivity : Hilt_ATCUDManagingActivity(), AtcudManagingAdapter.AtcudDataSelectionListener {

    private lateinit var binding: ActivityAtcudManagingBinding
    private val seriesViewModel: SeriesATViewModel by viewModels()
    private val adapter = AtcudManagingAdapter(this)

    private val years: List<String> = (LocalDate.now().year + 1 downTo LocalDate.now().year - 1).map { it.toString() }
    private var year = LocalDate.now().year.toString()
    private var serie: String? = null
    private var all: List<AtcudDataClass> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAtcudManagingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.theToolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.theToolbar.setNavigationOnClickListener { finish() }

        binding.atcudsRecycler.layoutManager = LinearLayoutManager(this)
        binding.atcudsRecycler.adapter = adapter

        binding.spinnerToolbar.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, years)
            .apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
        binding.spinnerToolbar.setSelection(years.indexOf(year))
        binding.spinnerToolbar.onItemSelectedListener = selected { position ->
            year = years[position]
            serie = null
            reload()
        }
        binding.seriesSpinner.onItemSelectedListener = selected { position ->
            serie = if (position == 0) null else binding.seriesSpinner.getItemAtPosition(position) as String
            show()
        }
        // The list is of one year; no date range applies.
        binding.cvSpinnerStart.visibility = View.GONE
        binding.cvSpinnerEnd.visibility = View.GONE

        binding.checkBoxNotFilled.setOnCheckedChangeListener { _, _ -> show() }
        binding.btnRefresh.setOnClickListener { reload() }
        binding.cvCommunicateAll.setOnClickListener { communicateAll() }

        reload()
    }

    private fun selected(onSelect: (Int) -> Unit) = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = onSelect(position)
        override fun onNothingSelected(parent: AdapterView<*>?) = Unit
    }

    /** Reads the year's series from the database and rebuilds the series filter. */
    private fun reload() {
        all = DbAdapterATCUD.getAtcudDataClassesByYear(year).onEach {
            if (it.docName == null) it.docName = DocType.getDocTypeBySigla(it.sigla).getDescricao(this)
        }
        val series = listOf(getString(R.string.all)) + all.mapNotNull { it.serie }.distinct().sorted()
        binding.seriesSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, series)
            .apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
        show()
    }

    private fun hasAtcud(data: AtcudDataClass) = data.atcud != "0" && data.atcud.isNotBlank()

    private fun show() {
        val list = all.filter { (serie == null || it.serie == serie) && (!binding.checkBoxNotFilled.isChecked || !hasAtcud(it)) }
        adapter.setDataSet(list)
        binding.textViewNoData.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onEditAtcudClick(data: AtcudDataClass, position: Int) {
        if (data.communicated) return
        InsertAtcudDialog().newInstance(object : InsertAtcudDialog.AtcudUpdatedInterface {
            override fun onNewAtcud(atcud: String) {
                seriesViewModel.insertAtcudDataToDB(DocType.getDocTypeBySigla(data.sigla), data, atcud.trim())
                reload()
            }
        }).apply { setAtcud(if (hasAtcud(data)) data.atcud else "") }
            .show(supportFragmentManager, "InsertAtcudDialog")
    }

    override fun onCommunicateClick(dataClass: AtcudDataClass, position: Int) {
        communicate(listOf(dataClass))
    }

    override fun onLongClick(dataClass: AtcudDataClass, position: Int, anchor: View) {
        onEditAtcudClick(dataClass, position)
    }

    private fun communicateAll() {
        communicate(all.filter { !it.communicated && (serie == null || it.serie == serie) })
    }

    /** Communicates the series one after the other, then reloads and reports the last message. */
    private fun communicate(pending: List<AtcudDataClass>, lastMessage: String = "") {
        val next = pending.firstOrNull()
        if (next == null) {
            reload()
            if (lastMessage.isNotEmpty()) UIToolkit.showInformationDialog(this, getString(R.string.info), lastMessage)
            return
        }
        val date = next.getDataInicio().ifEmpty { TimeTools.currentDate() }
        seriesViewModel.communicateSerieForATCUD(next.serie ?: "", DocType.getDocTypeBySigla(next.sigla), date) { active, message ->
            runOnUiThread {
                if (!active && message.isNotEmpty() && pending.size == 1) {
                    reload()
                    UIToolkit.showInformationDialog(this, getString(R.string.info), message)
                } else {
                    communicate(pending.drop(1), message)
                }
            }
        }
    }
}
