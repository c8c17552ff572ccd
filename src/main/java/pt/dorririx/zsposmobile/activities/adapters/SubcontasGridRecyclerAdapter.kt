/*
 * Shows Subconta items as cards in a RecyclerView and diffs each new list against the old one so
 * only changed cards are rebound. The adapter builds holders through SubcontaViewHolder.from and
 * binds each item by position. Each holder keeps the last item bound to it, so a tap passes that
 * item to onSelectSubconta. setSubcontas hands the new list to submitList, and ListAdapter runs
 * the diff before it updates the cards.
 */
package pt.dorririx.zsposmobile.activities.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.databinding.ItemSubcontaBinding
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.Subconta

class SubcontasGridRecyclerAdapter(
    private val onSelectSubconta : (Subconta) -> Unit
) : ListAdapter<Subconta, SubcontasGridRecyclerAdapter.SubcontaViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Subconta>() {

            override fun areItemsTheSame(oldItem: Subconta, newItem: Subconta): Boolean {
                return oldItem.id == newItem.id
            }
            // Only clientCode, total, selected and open are compared, so a change to the client's
            // name or nif with the same clientCode does not rebind the card.
            override fun areContentsTheSame(old: Subconta, new: Subconta): Boolean {
                return old.clientCode == new.clientCode &&
                        old.total == new.total &&
                        old.selected == new.selected &&
                        old.open == new.open
            }
        }
    }
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): SubcontaViewHolder {
        return SubcontaViewHolder.from(parent, onSelectSubconta)
    }

    override fun onBindViewHolder(holder: SubcontaViewHolder, position: Int) {
        val subconta = getItem(position)
        holder.bind(subconta)
    }

    fun setSubcontas(subcontas: List<Subconta>) {
        submitList(subcontas)
    }

    class SubcontaViewHolder(
        private val binding: ItemSubcontaBinding,
        onSelectSubconta : (Subconta) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Stays null until the first bind, so a tap before then does nothing.
         */
        private var currentSubconta: Subconta? = null

        init {
            binding.root.setOnClickListener {
                currentSubconta?.let { onSelectSubconta(it) }
            }
        }

        fun bind(subconta: Subconta?) {
            // A null item leaves the views and currentSubconta as they were, so the card keeps
            // showing the previously bound data.
            subconta?.let {
                currentSubconta = subconta
                binding.apply {
                    // Each branch below sets the view for both outcomes because holders are
                    // recycled; otherwise a card would keep the previous item's visibility, colour
                    // or text.
                    imgSubcontaStatus.visibility = if(subconta.open) View.VISIBLE else View.GONE
                    rootLayoutItemSubconta.setCardBackgroundColor(
                        if(subconta.selected) ContextCompat.getColor(root.context, R.color.selected_blue)
                        else ContextCompat.getColor(root.context, R.color.subconta_item)
                    )
                    // An id of -1 gets the edit-document label instead of a numbered label.
                    if(subconta.id == -1) {
                        numeroSubconta.text = root.context.getString(R.string.edit_dcument)
                    }else{
                        numeroSubconta.text = root.context.getString(R.string.subcontaNumber, subconta.id)
                    }
                    // The client block needs a positive clientCode, an attached client and a nif
                    // other than this literal; for example, clientCode 0 hides it even when a
                    // client is set.
                    if(subconta.clientCode > 0 && subconta.client != null && subconta.client?.nif != "999999990") {
                        val text =  (subconta.client?.nif ?: "") + "\n" + (subconta.client?.nome ?: "")
                        nomeSubconta.text = text
                        nomeSubconta.visibility = View.VISIBLE
                    }else{
                        nomeSubconta.visibility = View.GONE
                    }
                    // Exact comparison: only a total of exactly 0.0 is hidden. A total of 12.5
                    // shows as 12.50 followed by a space and MOEDA, or as 12,50 under a locale
                    // that uses decimal commas.
                    if(subconta.total == 0.0) {
                        totalSubconta.visibility = View.GONE
                    }else{
                        totalSubconta.visibility = View.VISIBLE
                        val text =  String.format(Locale.getDefault(), "%.2f ${Global.getInstance().MOEDA}", subconta.total )
                        totalSubconta.text = text
                    }
                }
            }
        }

        companion object {
            fun from(parent: ViewGroup, onSelection : (Subconta) -> Unit): SubcontaViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                // Inflated without a parent, so the RecyclerView assigns layout params to the root
                // instead of taking them from the item XML.
                val binding = ItemSubcontaBinding.inflate(layoutInflater)
                return SubcontaViewHolder(binding, onSelection)
            }
        }
    }
}
