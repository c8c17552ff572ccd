/*
 * Shows documents as rows with ID, date, client, total and last-update text, plus a status icon,
 * label and colours picked from each document's SyncStatus. The adapter diffs submitted lists by
 * docID and full equality, creates holders through DocsViewHolder.from and binds the item at each
 * position. Each holder sends taps and long presses on the row or its checkbox to the two
 * callbacks as an adapter position. The holder never changes isSelected itself, so a row's
 * selection look changes only when the caller submits an item with a new isSelected value.
 */
package pt.dorririx.zsposmobile.activities.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.databinding.ListItemDocCiusBinding
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.SyncStatus
import pt.dorririx.zsposmobile.models.ui.UIDocumento
import pt.dorririx.zsposmobile.tools.colorCompat
import pt.dorririx.zsposmobile.tools.roundToStr

/**
 * Both callbacks get the row's adapter position, not the document, so the caller must look the
 * item up in the list it submitted.
 */
class CiusDocsAdapter(
    private val onSelection: (Int) -> Unit,
    private val onLongClick: (Int) -> Unit,
) : ListAdapter<UIDocumento, CiusDocsAdapter.DocsViewHolder>(DIFF_CALLBACK) {

    companion object {
        const val KEY_LAST_UPDATE = "lastUpdate"
        const val KEY_SELECTED = "isSelected"
        const val KEY_SYNC_INFO = "syncInfo"
        const val KEY_SYNC_STATUS = "syncStatus"

        /**
         * Items match by docID, and an unchanged row is not rebound, so a change to any field that
         * equality checks, such as isSelected or syncStatus, is what triggers a redraw.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<UIDocumento>() {

            override fun areItemsTheSame(
                oldItem: UIDocumento,
                newItem: UIDocumento
            ): Boolean {
                // VÊ SE É O MESMO ITEM (geralmente o ID)
                return oldItem.docID == newItem.docID
            }

            override fun areContentsTheSame(
                oldItem: UIDocumento,
                newItem: UIDocumento
            ): Boolean {
                // VÊ SE O CONTEÚDO É IGUAL (se for, não atualiza a view)
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): DocsViewHolder = DocsViewHolder.from(parent, onSelection,onLongClick)

    override fun onBindViewHolder(holder: DocsViewHolder, position: Int) {
        // If getItem yields null, the holder keeps its previous content; the elvis only makes the
        // block's value Unit.
        getItem(position)?.let { holder.bind(it) } ?: Unit
    }

    /**
     * The ID is the position itself, so it follows the row slot rather than the document in it.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    class DocsViewHolder private constructor(
        val binding: ListItemDocCiusBinding,
        private val onSelection: (Int) -> Unit,
        private val onLongClick: (Int) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        // Returning true consumes the long press, so the click listener does not also run for the
        // same gesture.
        private val longFunction: (View) -> Boolean = {
            onLongClick(bindingAdapterPosition)
            true
        }

        // The checkbox and the row share the same handlers, so tapping either reports the same
        // position to onSelection.
        init {
            binding.cbSelect.setOnClickListener(::clickTheItem)
            binding.root.setOnClickListener(::clickTheItem)
            binding.cbSelect.setOnLongClickListener { longFunction(it) }
            binding.root.setOnLongClickListener { longFunction(it) }
        }

        // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not bound,
        // and that value is passed on as is.
        private fun clickTheItem(view: View) {
            onSelection(bindingAdapterPosition)
        }

        fun bind(doc: UIDocumento) = with(binding) {
            tvDoc.text = doc.docID
            tvDateTime.text = doc.dataHora
            tvClient.text = doc.nomeCliente
            // The rounded total and the currency text from Global are joined with no space between
            // them.
            tvTotal.text =
                "${doc.total.roundToStr(Global.getInstance().CASAS_DECIMAIS)}${Global.getInstance().MOEDA}"
            tvLastUpdate.text = doc.lastUpdate

            val ctx = itemView.context

            when (doc.syncStatus) {
                SyncStatus.SENT -> {
                    // Sent documents cannot be selected, so the checkbox is hidden and the
                    // background is white whatever isSelected holds.
                    cbSelect.visibility = View.GONE
                    ivStatus.setImageResource(R.drawable.ic_checked_round)
                    tvStatus.setText(R.string.doc_integrated)
                    tvStatus.setTextColor(colorCompat(ctx, R.color.green_text))
                    itemView.setBackgroundColor(colorCompat(ctx, R.color.white))
                }
                SyncStatus.PROCESSING -> {
                    // Visibility is set again here because a recycled holder last bound to a SENT
                    // row would still have the checkbox hidden.
                    cbSelect.visibility = View.VISIBLE
                    cbSelect.isChecked = doc.isSelected
                    ivStatus.setImageResource(R.drawable.ic_cloud_waiting_small)

                    // Adaptar o background ao estado de seleção visual
                    val color = if (doc.isSelected) R.color.light_blue else R.color.white
                    itemView.setBackgroundColor(colorCompat(ctx, color))
                    // Mensagem personalizada em processamento
                    tvStatus.text = if (doc.syncInfo.isNullOrEmpty()) {
                        ctx.getString(R.string.doc_processing)
                    } else doc.syncInfo
                    tvStatus.setTextColor(colorCompat(ctx, R.color.dark_text))
                }
                else -> {
                    // Any status other than SENT or PROCESSING lands here, with a red "not sent"
                    // label unless syncInfo gives its own text.
                    cbSelect.visibility = View.VISIBLE
                    cbSelect.isChecked = doc.isSelected
                    ivStatus.setImageResource(R.drawable.ic_notchecked)
                    val color = if (doc.isSelected) R.color.light_blue else R.color.white
                    itemView.setBackgroundColor(colorCompat(ctx, color))

                    tvStatus.text = if (doc.syncInfo.isNullOrEmpty()) {
                        ctx.getString(R.string.doc_not_sent)
                    } else doc.syncInfo

                    tvStatus.setTextColor(colorCompat(ctx, R.color.red_text))
                }
            }
            // This runs after the when because every branch first replaces tvStatus text, so the
            // warning is added once per bind and does not pile up when the holder is reused.
            if (!doc.hasVendas){
                binding.tvStatus.append("\nErro. Documento sem vendas!")
            }
        }

        companion object {
            fun from(
                parent: ViewGroup,
                onSelection: (Int) -> Unit,
                onLongClick: (Int) -> Unit,
            ): DocsViewHolder {
                // attachToParent is false because RecyclerView adds the row view itself.
                val binding = ListItemDocCiusBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return DocsViewHolder(binding, onSelection,onLongClick)
            }
        }
    }
}
