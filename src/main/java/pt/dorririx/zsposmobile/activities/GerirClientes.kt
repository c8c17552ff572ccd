/*
 * Shows the client list and reloads it from DbAdapterClientes whenever the search text changes, a
 * filter chip changes, the screen resumes or EditCliente returns. load() reads the chips and the
 * current query, cancels any earlier load, queries on the IO dispatcher, then submits the rows and
 * toggles the empty-list text on the main thread. A tap or long press looks the position up in
 * adapter.currentList and passes that client's codigo as the "client_code" extra to EditCliente or
 * ContaCorrente.
 */
package pt.dorririx.zsposmobile.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.MaterialToolbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.adapters.ClientsAdapter
import pt.dorririx.zsposmobile.databinding.ActivityGerirClientesBinding
import pt.dorririx.zsposmobile.databinding.IncludeToolbarGerirClientesBinding
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes

/**
 * The client list: search by name, NIF, address, contact, phone or e-mail; the chips show all
 * clients, those with credit or those in debt. A client opens its record (EditCliente), a long
 * press its current account; the button adds a client.
 */
class GerirClientes : LanguagePackActivity() {

    private lateinit var binding: ActivityGerirClientesBinding
    /**
     * Latest search text. load() copies it before launching, so a keystroke made during a query
     * does not change the query already running.
     */
    private var query = ""
    /**
     * The one load in flight. The next load() cancels it, so an older, slower query cannot
     * overwrite newer results with submitList.
     */
    private var loadJob: Job? = null

    /**
     * Both callbacks use only the position and resolve the client through adapter.currentList at
     * click time.
     */
    private val adapter = ClientsAdapter(
        onSelection = { position, _ -> edit(position) },
        onLongSelection = { position, _ -> openAccount(position) }
    )

    /**
     * Registered as a field initializer because result launchers must exist before the activity
     * starts. Any result, including a cancel, triggers a reload.
     */
    private val editClient = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { load() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGerirClientesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The toolbar (search and exit) comes from the included include_toolbar_gerir_clientes.
        binding.root.findViewById<MaterialToolbar>(R.id.toolbar)?.let { toolbarView ->
            val toolbar = IncludeToolbarGerirClientesBinding.bind(toolbarView)
            toolbar.btnSair?.setOnClickListener { finish() }
            toolbar.theSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(text: String?): Boolean {
                    // Both submit and every text change reload, so the list follows each
                    // keystroke; load() cancels the previous query each time.
                    query = text.orEmpty(); load(); return true
                }

                override fun onQueryTextChange(text: String?): Boolean {
                    query = text.orEmpty(); load(); return true
                }
            })
        }

        binding.recyclerClientes.layoutManager = LinearLayoutManager(this)
        binding.recyclerClientes.adapter = adapter
        // Checked before the listener below is attached, so it starts no load. The first load
        // comes from onResume.
        binding.chipAll.isChecked = true
        // load() reads the chip states directly, so the listener's arguments are ignored.
        binding.chipGroup.setOnCheckedStateChangeListener { _, _ -> load() }
        // Opens EditCliente without a "client_code" extra; on return the result callback reloads.
        binding.fab.setOnClickListener { editClient.launch(Intent(this, EditCliente::class.java)) }
    }

    override fun onResume() {
        super.onResume()
        // Also refreshes after returning from ContaCorrente, which is started without a result.
        // After EditCliente, the result callback and onResume both call load(), and the second
        // call cancels the first.
        load()
    }

    /** debt < 0 lists clients that owe, > 0 those with credit, 0 all (DbAdapterClientes' rule). */
    private fun load() {
        // Debt chip checked gives -1 (clients that owe), credit chip gives 1, otherwise 0. Debt is
        // tested first.
        val debt = when {
            binding.chipDebt.isChecked -> -1
            binding.chipCredit.isChecked -> 1
            else -> 0
        }
        val search = query
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            // The database call runs off the main thread with the snapshot values search and debt.
            val clients = withContext(Dispatchers.IO) { DbAdapterClientes.getClientsWithDebtOptimized(search, debt) }
            adapter.submitList(clients)
            // textView22 shows only when the query returned no rows.
            binding.textView22.visibility = if (clients.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    private fun edit(position: Int) {
        // A stale position, for example after a reload shrank the list, just does nothing.
        val client = adapter.currentList.getOrNull(position) ?: return
        editClient.launch(Intent(this, EditCliente::class.java).putExtra("client_code", client.codigo))
    }

    private fun openAccount(position: Int) {
        val client = adapter.currentList.getOrNull(position) ?: return
        // Uses plain startActivity; the list is refreshed by onResume when the user comes back.
        startActivity(Intent(this, ContaCorrente::class.java).putExtra("client_code", client.codigo))
    }
}
