/*
 * Lists a client's current-account documents, each row showing date, document reference, amount
 * owed and either the total or the amount to pay. setDocs hands a copy of the list to ListAdapter,
 * which diffs it using the document/series/number triple as identity and a set of drawn fields as
 * content. The isPayment flag, fixed at construction, is passed to every bind and picks the label
 * and amount shown. Holders report taps, and long presses only when a long-press callback was
 * given, as adapter positions.
 */
package pt.dorririx.zsposmobile.activities.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.databinding.ContaCorrenteDocListitemBinding
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.tools.TimeTools
import pt.dorririx.zsposmobile.tools.roundToStr

class ClientDocCCListAdapter(
    private val onSelection: (Int) -> Unit,
    private val onLongSelection: ((Int) -> Unit)? = null,
    private val isPayment: Boolean = false,
) : ListAdapter<Documento, ClientDocCCListAdapter.DocsViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Documento>() {
            override fun areItemsTheSame(
                oldItem: Documento,
                newItem: Documento
            ): Boolean {
                // Compare unique IDs
                return oldItem.doc == newItem.doc &&
                        oldItem.serie == newItem.serie &&
                        oldItem.numero == newItem.numero
            }

            // Only these fields are compared, as they are the ones that affect how the row is drawn.
            override fun areContentsTheSame(
                oldItem: Documento,
                newItem: Documento
            ): Boolean {
                // Check if visual data has changed
                return oldItem.datahora == newItem.datahora &&
                        oldItem.doc == newItem.doc &&
                        oldItem.serie == newItem.serie &&
                        oldItem.numero == newItem.numero &&
                        oldItem.total == newItem.total &&
                        oldItem.deve == newItem.deve &&
                        oldItem.vaiPagar == newItem.vaiPagar &&
                        oldItem.anulado == newItem.anulado &&
                        oldItem.docType == newItem.docType
            }
        }

        /**
         * Used for both the owed amount and the total or to-pay amount, so all three show the same
         * decimals and currency.
         */
        private fun format(value: Double): String =
            "${value.roundToStr(Global.getInstance().CASAS_DECIMAIS)}${Global.getInstance().MOEDA}"
    }

    /**
     * toMutableList makes a new list, so ListAdapter diffs it even when the caller passes back the
     * same list object it changed in place; null clears the list.
     */
    fun setDocs(docs: List<Documento>?) {
        submitList(docs?.toMutableList())
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): DocsViewHolder = DocsViewHolder.from(parent, onSelection, onLongSelection)

    override fun onBindViewHolder(holder: DocsViewHolder, position: Int) {
        // getOrNull skips binding when the position lies outside the current list.
        currentList.getOrNull(position)?.let { holder.bind(it, isPayment) } ?: Unit
    }

    class DocsViewHolder private constructor(
        private val binding: ContaCorrenteDocListitemBinding,
        onSelection: (Int) -> Unit,
        onLongSelection: ((Int) -> Unit)?
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener { onSelection(bindingAdapterPosition) }
            // With no long-press callback no listener is set, so a long press gives no selection
            // event.
            onLongSelection?.let { onLong ->
                binding.root.setOnLongClickListener {
                    onLong(bindingAdapterPosition)
                    true
                }
            }
        }

        fun bind(doc: Documento, isPayment: Boolean) = with(binding) {
            // Only anulado equal to 1 gets the red background; both branches set a colour so a
            // reused row does not keep the previous document's tint.
            if (doc.anulado == 1) {
                root.setBackgroundColor(ContextCompat.getColor(root.context, R.color.transparent_red))
            } else {
                root.setBackgroundColor(ContextCompat.getColor(root.context, R.color.white))
            }
            reportItemHora.text = TimeTools.dateTimeToDate(doc.datahora)
            tvNumDoc.text = "${doc.doc} ${doc.serie}/${doc.numero}"
            tvDeve.text = format(doc.deve)

            // For example, with isPayment true a row shows the DocVaiPagar label and vaiPagar;
            // otherwise it shows DocTotal and total.
            if (isPayment) {
                // The label is a nullable binding field, so on a layout without it only the amount
                // is set.
                tvLabelTotal?.text = root.context.getString(R.string.DocVaiPagar)
                reportItemTotal.text = format(doc.vaiPagar)
            } else {
                tvLabelTotal?.text = root.context.getString(R.string.DocTotal)
                reportItemTotal.text = format(doc.total)
            }

            // --- LOGICA DE VISIBILIDADE (GR, ORCAMENTO, ENCOMENDA) ---
            val showDeve = doc.docType != DocType.GR &&
                           doc.docType != DocType.Encomenda &&
                           doc.docType != DocType.Orcamento

            // GR, Encomenda and Orcamento rows hide the owed amount, its label and divider; every
            // other type shows them, and resetting all three on each bind keeps reused rows right.
            tvDeve.visibility = if (showDeve) View.VISIBLE else View.GONE
            tvLabelDeve?.visibility = if (showDeve) View.VISIBLE else View.GONE
            dividerDeve?.visibility = if (showDeve) View.VISIBLE else View.GONE
        }

        companion object {
            fun from(
                parent: ViewGroup,
                onSelection: (Int) -> Unit,
                onLongSelection: ((Int) -> Unit)?,
            ): DocsViewHolder {
                val binding = ContaCorrenteDocListitemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return DocsViewHolder(binding, onSelection, onLongSelection)
            }
        }
    }
}
