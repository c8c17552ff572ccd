/*
 * Shows the lines of the current consumption list in a RecyclerView and keeps the checkout totals,
 * bottom sheet and customer display in step with it. loadConsumo reads the lines from
 * DbAdapterConsumo in a coroutine on the activity's lifecycleScope and submits them. Only after
 * the diff has been applied does it update the checkout total and the bottom sheet through Global
 * and clear the product adapter's busy state. ConsumoViewHolder draws each line, including an HTML
 * notes block built from observations, properties, characteristics, complements and the SDR fee.
 * The price flags come from the default shared preferences, and creating the adapter already
 * starts a first load.
 */
package pt.dorririx.zsposmobile.activities.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.fragments.ConsumoFragment
import pt.dorririx.zsposmobile.databinding.ItemConsumoBinding
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutosCarateristicas
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.display.LCDWriter
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.tools.nfRoundToStr
import pt.dorririx.zsposmobile.tools.roundToStr
import kotlin.math.floor

/**
 * The click callbacks receive the holder's bindingAdapterPosition, which can be
 * RecyclerView.NO_POSITION (-1) while a row is being removed, so callers should look items up
 * through getItemAtPosition.
 */
class ConsumoAdapter(
    private val context: AppCompatActivity,
    private val onItemClick: (Int) -> Unit,
    private val onItemLongClick: (Int) -> Unit
) : ListAdapter<Consumo, ConsumoAdapter.ConsumoViewHolder>(DIFF_CALLBACK) {

    /**
     * Holds the most recently launched load; a load is cancelled only when another call arrives
     * within 1000 ms of it.
     */
    private var consumoJob: Job? = null
    /**
     * Time in milliseconds when loadConsumo was last called, not when that load finished.
     */
    private var lastConsumoLoadedTime = 0L
    private var showPrice = true
    private var showUnitPrice = true

    /**
     * The constructor is private so holders are only built through from, which inflates the
     * binding.
     */
    class ConsumoViewHolder private constructor(
        val binding: ItemConsumoBinding,
        onItemClick: (Int) -> Unit,
        onItemLongClick: (Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Listeners are set once per holder and read the position at click time, so a recycled
         * holder reports the row it currently shows.
         */
        init {
            binding.root.setOnClickListener { onItemClick(bindingAdapterPosition) }
            binding.root.setOnLongClickListener {
                onItemLongClick(bindingAdapterPosition)
                // Returning true consumes the long press, so no normal click is delivered after
                // it.
                true
            }
        }

        /**
         * Deleted rows show only the deleted_line background and hide their text fields; every
         * other row gets its text, background and notes rebuilt on each bind.
         */
        fun bind(consumo: Consumo, showPrice: Boolean, showUnitPrice: Boolean) {
            binding.apply {
                if (consumo.deleted == 1) {
                    itemView.setBackgroundResource(R.drawable.deleted_line)
                    tvQtd.visibility = View.GONE
                    tvDescription.visibility = View.GONE
                    tvPrice.visibility = View.GONE
                    tvUnitPrice.visibility = View.GONE
                } else {
                    tvQtd.visibility = View.VISIBLE
                    tvQtd.text = consumo.qtd.nfRoundToStr(Global.getInstance().DECIMAL_PLACES_QUANTITY)
                    tvDescription.visibility = View.VISIBLE
                    tvDescription.text = consumo.descricao
                    // The text is filled even when the price is hidden, because visibility is
                    // decided after this branch from showPrice.
                    tvPrice.text = "${consumo.valor.roundToStr(Global.getInstance().CASAS_DECIMAIS).toString()}${Global.getInstance().MOEDA}"
                    // A line with no unit name still shows a unit, e.g. the value followed by the
                    // currency and "/Un".
                    val un = consumo.unitName ?: "Un"
                    tvUnitPrice.text = "${consumo.valorUn.roundToStr(Global.getInstance().CASAS_DECIMAIS).toString()}${Global.getInstance().MOEDA}/${un}"

                    // Setting an explicit colour also replaces a deleted_line background that a
                    // recycled holder may still carry.
                    val color = if (consumo.selected == 1) {
                        ContextCompat.getColor(itemView.context, R.color.material_yellow)
                    } else {
                        ContextCompat.getColor(itemView.context, android.R.color.transparent)
                    }
                    itemView.setBackgroundColor(color)

                    val sb: StringBuilder

                    // The notes are rendered as HTML, so real newlines and literal backslash-n
                    // sequences in the text are both turned into <br>.
                    var obs = StringBuilder(consumo.obs).toString().replace("\n".toRegex(), "<br>").replace("\\\\n".toRegex(), "<br>")
                    sb = StringBuilder(obs)
                    // Each property becomes its own line with a bold red "name : " label followed
                    // by its value.
                    if (consumo.consumo_propriedades != null && consumo.consumo_propriedades.size > 0) {
                        // An extra <br> before a section whose entries start with <br> leaves a
                        // blank line between it and the earlier notes.
                        if (sb.length > 0) {
                            sb.append("<br>")
                        }
                        for (propriedade in consumo.consumo_propriedades) {
                            sb.append("<br><b><font color=\"#CF1F1F\">")
                                .append(propriedade.propriedade.nome).append(" : ")
                                .append("</font></b>")
                                .append(propriedade.valor_propriedade)
                        }
                    }

                    // Look for Caracteristicas
                    if (consumo.uid_caracteristica != 0) {
                        if (sb.length > 0) {
                            sb.append("<br>")
                        }
                        // The characteristic is read from the database on every bind, using the
                        // product id, the line's characteristic uid and the user currently in
                        // session.
                        var prodCaraterisca = DbAdapterProdutosCarateristicas.getProductCaracteristicaByUID(consumo.id_Produto, consumo.uid_caracteristica, DbAdapterSessao.getUserInSession())
                        if (prodCaraterisca != null && prodCaraterisca.valores != null && prodCaraterisca.valores.isNotEmpty()) {
                            if (prodCaraterisca.valores.size > 1) {
                                // Sorting by codigo_caracteristica in place keeps the values in a
                                // fixed order on screen.
                                prodCaraterisca.valores.sortBy{ it.codigo_caracteristica }
                            }
                            for (valor in prodCaraterisca.valores) {
                                sb.append("<br><b><font color=\"#CF1F1F\">").append(valor.descricao_caracteristica).append(" : ").append("</font></b>").append(valor.valor)
                            }
                        }
                    }
                    // Add complementares
                    if (consumo.hasComplements()) {
                        if (sb.length > 0) {
                            sb.append("<br>")
                        }
                        // Complements are joined with the default ", " separator, e.g. "2 x
                        // Ketchup, 1.5 x Cheese".
                        val textComplementary = consumo.complementares?.joinToString {
                            // Whole quantities lose their decimal part, so 2.0 prints as "2" while
                            // 1.5 stays "1.5".
                            val qtyStr = if (it.selectedQtd != floor(it.selectedQtd)) it.selectedQtd else it.selectedQtd.toInt()
                            "$qtyStr x ${it.descricao}"
                        }
                        sb.append(textComplementary)
                    }

                    // Add Taxa SDR
                    if (consumo.valorSDR > 0.0) {
                        if (sb.length > 0) {
                            sb.append("<br>")
                        }
                        sb.append("<b><font color=\"#CF1F1F\">Taxa SDR: </font></b>")
                        sb.append(consumo.valorSDR.roundToStr())
                    }
                    // The notes view is hidden when no section added text, so rows with no extras
                    // take no extra height.
                    tvObs.visibility = if (sb.toString().isNotBlank()) View.VISIBLE else View.GONE
                    // FROM_HTML_MODE_LEGACY is what turns the b, font color and br tags into
                    // styled text.
                    tvObs.setText(
                        HtmlCompat.fromHtml(
                            sb.toString(),
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        )
                    )
                }
                // This runs for both branches, so a deleted row always hides both prices whatever
                // the preferences say.
                if (showPrice && consumo.deleted != 1) {
                    tvPrice.visibility = View.VISIBLE
                } else
                    tvPrice.visibility = View.GONE
                if(showUnitPrice && consumo.deleted != 1){
                    tvUnitPrice.visibility = View.VISIBLE
                }else {
                    tvUnitPrice.visibility = View.GONE
                }

                // Selected rows are drawn in bold across every text view, deleted rows included.
                val style = if (consumo.selected == 1) Typeface.BOLD else Typeface.NORMAL
                listOf(tvQtd, tvDescription, tvPrice, tvUnitPrice, tvObs).forEach { it.setTypeface(null, style) }
            }
        }

        companion object {
            fun from(parent: ViewGroup, onItemClick: (Int) -> Unit, onItemLongClick: (Int) -> Unit): ConsumoViewHolder {
                // Inflated without attaching to the parent, since RecyclerView attaches the row
                // itself.
                val binding = ItemConsumoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ConsumoViewHolder(binding, onItemClick, onItemLongClick)
            }
        }
    }

    companion object {
        /**
         * Rows count as the same item when id_Produto matches, so two lines for one product are
         * matched by identity. Only the fields listed below decide whether a row is rebound; a
         * change in any other field, such as unitName, does not on its own.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Consumo>() {
            override fun areItemsTheSame(oldItem: Consumo, newItem: Consumo): Boolean =
            oldItem.id_Produto == newItem.id_Produto

            override fun areContentsTheSame(oldItem: Consumo, newItem: Consumo): Boolean =
                oldItem.qtd == newItem.qtd &&
                        oldItem.preco == newItem.preco &&
                        oldItem.descricao == newItem.descricao &&
                        oldItem.valorUn == newItem.valorUn &&
                        oldItem.deleted == newItem.deleted &&
                        oldItem.consumo_propriedades == newItem.consumo_propriedades &&
                        oldItem.selected == newItem.selected &&
                        oldItem.uid_caracteristica == newItem.uid_caracteristica &&
                        oldItem.obs == newItem.obs &&
                        oldItem.valorSDR == newItem.valorSDR &&
                        oldItem.valor == newItem.valor &&
                        oldItem.complementares == newItem.complementares
        }
    }

    init {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        // Both flags must be read before the first load so the first bind already uses them.
        showPrice = sharedPreferences.getBoolean("prefShowPrice", true)
        showUnitPrice = sharedPreferences.getBoolean(context.getString(R.string.prefKeyShowUnitPrice), context.resources.getBoolean(R.bool.default_pref_ShowUnitPrice))
        // The first load neither refreshes the bottom sheet nor clears a particular busy row.
        loadConsumoNoBottomSheetUpdate()
    }

    fun updateShowPricePreference() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        showPrice = sharedPreferences.getBoolean(context.getString(R.string.pref_key_show_price), true)
        loadConsumo()
        // A flag-only change leaves every item equal for DiffUtil, so all rows are rebound here to
        // apply the new visibility.
        notifyDataSetChanged()
    }

    fun updateShowUnitPricePreference() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        showUnitPrice = sharedPreferences.getBoolean(context.getString(R.string.prefKeyShowUnitPrice), context.resources.getBoolean(R.bool.default_pref_ShowUnitPrice))
        loadConsumo()
        notifyDataSetChanged()
    }

    fun loadConsumoNoBottomSheetUpdate() {
        // Loads with pos -1, no bottom sheet call and toggle true.
        loadConsumo(-1, false ,true)
    }

    /**
     * Loads the consumo data.
     *
     * @param pos The position to be updated. Defaults to -1, indicating no specific position.
     * @param callUpdateBottomSheet Whether to call the update action for the bottom sheet. Defaults to true.
     */
    @JvmOverloads
    fun loadConsumo(pos: Int = -1, callUpdateBottomSheet: Boolean = true, toggle: Boolean = true) {
        // Debounce: a call within 1000 ms of the previous one cancels that load, but this call
        // still launches its own. For example, calls at 0 ms and 400 ms leave only the second load
        // running; a call at 1500 ms lets both run.
        if (System.currentTimeMillis() - lastConsumoLoadedTime < 1000) {
            Logger.w("ConsumoAdapter", "loadConsumo: too fast!")
            consumoJob?.cancel()
        }
        lastConsumoLoadedTime = System.currentTimeMillis()

        // Running on the activity's lifecycleScope ends the load when the activity is destroyed.
        consumoJob = context.lifecycleScope.launch {
            // The product adapter stays busy until the submitList commit callback below clears it
            // with the given position.
            Global.getInstance().produtoAdapter?.setBusy(-1, true)
            val mCursor = DbAdapterConsumo.getConsumoToDisplay()
            // This callback runs after the diff has been applied, so totals and the bottom sheet
            // match what the list shows.
            this@ConsumoAdapter.submitList(mCursor) {

                // The layout counts as landscape only when the force_portrait resource is false.
                val isLandscape = !this@ConsumoAdapter.context.resources.getBoolean(R.bool.force_portrait)
                // Portrait, or landscape with lines, updates the checkout total and then the
                // bottom sheet inside its callback. Landscape with an empty list resets the
                // default document and updates the bottom sheet directly.
                if (!isLandscape || mCursor.isNotEmpty()) {
                    // Update the checkout total amount
                    Global.getInstance().updateCheckoutTotal(this@ConsumoAdapter.context, true) {

                        // Check if we should call bottom sheet action
                        if (callUpdateBottomSheet) {
                            // Calculate total items
                            val totalItems = mCursor.sumOf { it.qtd }
                            // Fetch the current subconta total
                            val sumSubconta = DbAdapterConsumo.getCurrentSubcontaTotal()
                            // Update the bottom sheet if the updater is set
                            Global.getInstance().bottomSheetUpdater?.invoke(totalItems, sumSubconta, toggle)
                        }
                    }
                } else {
                    Global.getInstance().setDefaultDocumento(this@ConsumoAdapter.context)
                    if (callUpdateBottomSheet) {
                        val totalItems = mCursor.sumOf { it.qtd }
                        val sumSubconta = DbAdapterConsumo.getCurrentSubcontaTotal()
                        // Update the bottom sheet if the updater is set
                        Global.getInstance().bottomSheetUpdater?.invoke(totalItems, sumSubconta, toggle)
                    }
                }
                // Set the busy state to false after the update
                Global.getInstance().produtoAdapter?.setBusy(pos, false)
            }
            // This runs as soon as the list is submitted, without waiting for the diff, and clears
            // the customer display when there are no lines.
            if (mCursor.isEmpty()) {
                LCDWriter.clearLCD(this@ConsumoAdapter.context)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConsumoViewHolder {
        return ConsumoViewHolder.from(parent, onItemClick, onItemLongClick)
    }

    override fun onBindViewHolder(holder: ConsumoViewHolder, position: Int) {
        // Rows with no item are left unbound.
        val consumo = getItem(position) ?: return
        holder.bind(consumo, showPrice, showUnitPrice)
    }

    fun getItemAtPosition(position: Int): Consumo? {
        // Out-of-range positions, NO_POSITION included, give null instead of throwing.
        return if (position in 0 until currentList.size) getItem(position) else null
    }

    fun scrollToBottom(portrait: Boolean) {
        // Waits until the activity is resumed, so the views looked up below exist.
        context.lifecycleScope.launchWhenResumed {
            val recyclerView: RecyclerView? = if (portrait) {
                // In portrait, the list is inside ConsumoFragment
                val consumoFragment = context.supportFragmentManager.fragments
                    .firstOrNull { it::class.java == ConsumoFragment::class.java }

                consumoFragment?.view?.findViewById(R.id.recyclerConsumo)
            } else {
                // In landscape, find the RecyclerView in the activity layout
                context.findViewById(R.id.recyclerConsumo)
            }
            recyclerView?.let { rv ->
                val adapter = rv.adapter ?: return@let
                val lastPosition = adapter.itemCount
                if (lastPosition > 0) {
                    try {
                        // While the list is animating, the scroll is posted to the view's message
                        // queue to run after the current work.
                        if (rv.isAnimating) {
                            rv.post { rv.smoothScrollToPosition(lastPosition) }
                        } else {
                            rv.smoothScrollToPosition(lastPosition)
                        }
                    } catch (e: Exception) {
                        // Scrolling failures are ignored
                    }
                }
            }
        }
    }
}
