/*
 * Shows a list of documents in a RecyclerView, one row each, with id, date and time, client,
 * formatted total, and two send states: AT and cloud. Lists come in through ListAdapter, and
 * DIFF_CALLBACK matches rows by id and then by content. Each view holder keeps the document it
 * last bound. A tap flips that document's isSelected flag, redraws the row and reports the
 * position through onSelection. A long press reports the pressed view and position through
 * onLongClick.
 */
package pt.dorririx.zsposmobile.activities.send_docs_at

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.databinding.ListItemAtDocBinding
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.tools.colorCompat
import pt.dorririx.zsposmobile.tools.roundToStr

class ATDocsAdapter(
    private val onSelection: (Int) -> Unit,
    private val onLongClick: (View, Int) -> Unit
) : ListAdapter<UIATDocumento, ATDocsAdapter.DocsViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DocsViewHolder.from(parent, onSelection, onLongClick)

    override fun onBindViewHolder(holder: DocsViewHolder, position: Int) {
        val item = getItem(position) ?: return
        holder.bind(item)
    }

    class DocsViewHolder private constructor(
        val binding: ListItemAtDocBinding,
       private val onSelection: (Int) -> Unit,
        onLongClick: (View, Int) -> Unit
    )  : RecyclerView.ViewHolder(binding.root) {

        /**
         * Assigned only in bind, so clickTheItem depends on the row having been bound first, which
         * onBindViewHolder does before a row is shown.
         */
        private lateinit var currentDoc: UIATDocumento

        init {
            // The checkbox and the whole row share one handler, so tapping either toggles the
            // selection.
            binding.cbSelect.setOnClickListener(this::clickTheItem)
            binding.root.setOnClickListener(this::clickTheItem)
            binding.root.setOnLongClickListener {
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                onLongClick(it, bindingAdapterPosition)
                true
            }
        }


        private fun clickTheItem(@Suppress("UNUSED_PARAMETER") view: View) {
            // The flag is changed on the list's own item object and the row is redrawn at once, so
            // a NOT_SENT row turns from white to light blue without waiting for the adapter to
            // rebind it.
            currentDoc.isSelected = !currentDoc.isSelected
            bind(currentDoc)
            // bindingAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row is no longer
            // bound to the adapter.
            onSelection(bindingAdapterPosition)
        }


        fun bind(doc: UIATDocumento) {
            currentDoc = doc
            binding.tvDoc.text = doc.docID
            binding.tvDateTime.text = doc.dataHora
            binding.tvClient.text = doc.nomeCliente
            // The total is rounded to the app-wide number of decimal places, with the currency
            // string appended directly after the number.
            val strTotal =
                doc.total.roundToStr(Global.getInstance().CASAS_DECIMAIS) +
                        Global.getInstance().MOEDA
            binding.tvTotal.text = strTotal

            ////////////////// Status at

            val context = itemView.context
            when(doc.atSyncStatus){
                ATSyncStatus.SENT->{
                    // Sent documents hide the checkbox and always use a white background, whatever
                    // their isSelected flag.
                    binding.cbSelect.visibility = View.GONE
                    binding.ivATStatus.setImageResource(R.drawable.ic_efatura)
                    val color = R.color.white
                    binding.tvATStatus.setText(R.string.doc_sent)
                    binding.tvATStatus.setTextColor(context.colorCompat( R.color.green_text))
                    itemView.setBackgroundColor(context.colorCompat(color))

                }
                ATSyncStatus.NOT_SENT->{
                    binding.cbSelect.visibility = View.VISIBLE
                    // Only unsent rows show a checkbox, and it mirrors isSelected, which is also
                    // what the click handler toggles.
                    binding.cbSelect.isChecked = doc.isSelected
                    binding.ivATStatus.setImageResource(R.drawable.ic_notchecked)
                    val color = if(doc.isSelected) R.color.light_blue
                    else R.color.white
                    itemView.setBackgroundColor(context.colorCompat(color))
                    val info = doc.atSyncInfo
                    // When the document carries a message from an earlier send attempt, that
                    // message replaces the generic not-sent label and is shown in red.
                    if(info.isNullOrEmpty()){
                        binding.tvATStatus.setTextColor(context.colorCompat( R.color.dark_text))
                        binding.tvATStatus.text = context.getString(R.string.doc_not_sent)
                    }else{
                        binding.tvATStatus.setTextColor(context.colorCompat(R.color.red_text))
                        binding.tvATStatus.text = doc.atSyncInfo
                    }

                }
            }


            ///////////////////   Status  Cloud
            when(doc.cloudSync){
                // Cloud sync reuses the same two-state enum, but it is set apart from the AT
                // status, so a row can be sent to AT and still wait for the cloud, or the other
                // way round.
                ATSyncStatus.SENT ->{
                    binding.ivCloudStatus.setImageResource(R.drawable.ic_sync_ok)
                    binding.tvCloudSyncStatus.setText(R.string.synced_to_cloud)
                    binding.tvCloudSyncStatus.setTextColor(context.colorCompat( R.color.green_text))

                }

                ATSyncStatus.NOT_SENT->{
                    binding.ivCloudStatus.setImageResource(R.drawable.ic_sync_todo)
                    binding.tvCloudSyncStatus.setText(R.string.to_sync_to_cloud)
                    binding.tvCloudSyncStatus.setTextColor(context.colorCompat( R.color.dark_text))
                }
            }
        }



        companion object{
            fun from(
                parent: ViewGroup,
                onSelection: (Int) -> Unit,
                onLongClick: (View, Int) -> Unit
            ): DocsViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                // attachToParent is false because RecyclerView adds the row view to the list
                // itself.
                val binding = ListItemAtDocBinding.inflate(layoutInflater, parent, false)
                return DocsViewHolder(binding, onSelection,onLongClick)
            }
        }
    }













    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<UIATDocumento>() {
            override fun areItemsTheSame(oldItem: UIATDocumento, newItem: UIATDocumento) =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: UIATDocumento, newItem: UIATDocumento) =
                oldItem == newItem
        }
    }
}
