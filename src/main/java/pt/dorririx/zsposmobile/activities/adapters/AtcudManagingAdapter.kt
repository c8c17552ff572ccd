/*
 * Shows a list of AtcudDataClass records in a RecyclerView and forwards taps on a row's controls
 * to a listener supplied by the caller. Callers push a new list through setDataSet. ListAdapter
 * then diffs it against the previous list using DIFF_CALLBACK and rebinds only the rows that
 * changed. onBindViewHolder derives every visible state from the item's fields. The view holder
 * wires its handlers once and looks up the current item only when an event fires.
 */
package pt.dorririx.zsposmobile.activities.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.models.AtcudDataClass
import pt.dorririx.zsposmobile.rules.ATDates
import pt.dorririx.zsposmobile.tools.TimeTools

class AtcudManagingAdapter(
    private val selectionListener: AtcudDataSelectionListener,
) : ListAdapter<AtcudDataClass, AtcudManagingAdapter.ATCUDItemViewHolder>(DIFF_CALLBACK) {

    /**
     * Each callback gets the item and its adapter position as read at event time; onLongClick also
     * gets the pressed view as anchor.
     */
    interface AtcudDataSelectionListener {
        fun onEditAtcudClick(data: AtcudDataClass, position: Int)
        fun onCommunicateClick(dataClass: AtcudDataClass, position: Int)
        fun onLongClick(dataClass: AtcudDataClass, position: Int, anchor: View)
    }

    // Função pública para atualizar os dados
    fun setDataSet(list: List<AtcudDataClass>) {
        // ListAdapter diffs off the main thread and ignores a resubmitted identical list instance,
        // so changed data must arrive as a new list object.
        submitList(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ATCUDItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_doc_atcud, parent, false)
        return ATCUDItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ATCUDItemViewHolder, position: Int) {

        getItem(position)?.let { adc ->
            holder.tvSerie.text = adc.serie
            holder.tvAno.text = adc.ano
            holder.tvDocumento.text = "${adc.sigla} - ${adc.docName}"

            // A value of "0", or one that is blank after trimming spaces and control characters,
            // counts as not filled; e.g. "  " shows empty text with the hollow icon.
            if (adc.atcud != "0" && adc.atcud.trim { it <= ' ' }.isNotEmpty()) {
                holder.tvAtcud.text = adc.atcud
                holder.imageFilled.setImageResource(R.drawable.ic_checked_round) // set a green or check icon
            } else {
                holder.tvAtcud.text = ""
                holder.imageFilled.setImageResource(R.drawable.ic_notchecked) // set an empty/hollow icon
            }

            // A null or empty lastUpdate shows the current date-time instead; the value is only
            // displayed, not stored back into the item.
            holder.tvUpdated.text = adc.lastUpdate.takeIf { !it.isNullOrEmpty() }?: TimeTools.currentDateTime()

            // Both branches set the same five views because holders are recycled; setting one only
            // in a branch would leave state from the row previously bound here.
            if (adc.communicated) {
                holder.ivEdit.visibility = View.GONE
                holder.tvCommunicate.text = ""
                holder.iconCommunicate.setImageResource(R.drawable.ic_cloud_ok)
                holder.tvAtcud.setBackgroundResource(R.drawable.outline_green)
                holder.tvCommStatus.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.green_text))
            } else {
                holder.ivEdit.visibility = View.VISIBLE
                holder.tvCommunicate.text = holder.itemView.context.getString(R.string.obter)
                holder.iconCommunicate.setImageResource(R.drawable.ic_cloud_downloading)
                holder.tvAtcud.setBackgroundResource(R.drawable.outline_orange)
                holder.tvCommStatus.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.red_text))
            }

            holder.tvCommStatus.text = adc.comStatus

            holder.tvCommStatus.isVisible = adc.comStatus.isNullOrEmpty().not()

            // Shown only while ATDates.mayCommunicateATCUD() returns true, re-checked on every
            // bind.
            holder.tvCommunicate.isVisible = ATDates.mayCommunicateATCUD()
            holder.iconCommunicate.isVisible = ATDates.mayCommunicateATCUD()

            holder.tvDataInicio.text = adc.dataInicio
            holder.tvDataRegisto.text = adc.dataRegisto

            // sync 1 means pending upload and 0 means synced; any other value leaves the label
            // hidden by the visibility line below.
            if (adc.sync == 1) {
                holder.tvSyncStatus.text = holder.itemView.context.getString(R.string.to_sync_to_cloud)
                holder.tvSyncStatus.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.dark_blue_50))
                holder.tvSyncStatus.setDrawableStart(R.drawable.ic_sync_todo)
            } else if (adc.sync == 0) {
                holder.tvSyncStatus.text = holder.itemView.context.getString(R.string.synced_to_cloud)
                holder.tvSyncStatus.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.green_text))
                holder.tvSyncStatus.setDrawableStart(R.drawable.ic_sync_ok)
            }
            // Only known sync states are shown
            holder.tvSyncStatus.isVisible = adc.sync == 0 || adc.sync == 1

            // ativo picks the base label, and finalized and canceled then append to it. For
            // example, ativo 1 with both flags set shows the active, finalized and canceled
            // strings joined with ", ".
            if (adc.ativo == 1) {
                holder.tvActiveStatus.setText(R.string.active)
                holder.tvActiveStatus.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.green_text))
            } else if (adc.ativo == 0) {
                holder.tvActiveStatus.setText(R.string.inactive)
                holder.tvActiveStatus.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.red_text))
            }

            if (adc.finalized) {
                holder.tvActiveStatus.append(", " + holder.itemView.context.getString(R.string.finalized))
            }
            if (adc.canceled) {
                holder.tvActiveStatus.append(", " + holder.itemView.context.getString(R.string.canceled))
            }
        }
    }

    /**
     * Inner so handlers can call getItem and reach selectionListener. Each handler re-reads
     * bindingAdapterPosition when the event fires and skips NO_POSITION, which occurs while a row
     * is being removed or not yet laid out. It then passes the item currently at that position,
     * not the one bound earlier.
     */
    inner class ATCUDItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvSerie: TextView = itemView.findViewById(R.id.tvSerie)
        val tvAno: TextView = itemView.findViewById(R.id.tvAno)
        val tvDocumento: TextView = itemView.findViewById(R.id.tvDocumento)
        val tvAtcud: TextView = itemView.findViewById(R.id.tvAtcud)
        val imageFilled: ImageView = itemView.findViewById(R.id.imageViewStatus)
        val ivEdit: ImageView = itemView.findViewById(R.id.imageViewEditAtcud)
        val tvUpdated: TextView = itemView.findViewById(R.id.tvUpdated)
        val tvCommunicate: TextView = itemView.findViewById(R.id.tvCommunicate)
        val iconCommunicate: ImageView = itemView.findViewById(R.id.iconCommunicate)
        val tvCommStatus: TextView = itemView.findViewById(R.id.tvCommStatus)
        val tvDataInicio: TextView = itemView.findViewById(R.id.tvDataInicio)
        val tvDataRegisto: TextView = itemView.findViewById(R.id.tvDataRegisto)
        val tvSyncStatus: TextView = itemView.findViewById(R.id.tvSyncStatus)
        val tvActiveStatus: TextView = itemView.findViewById(R.id.tvActiveStatus)

        /**
         * Shared by the edit icon and the ATCUD text so both report the same item and position.
         */
        private val editFunction = { it: View ->
            bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { position ->
                getItem(position)?.let { selectionListener.onEditAtcudClick(it, position) }
            }
            Unit
        }

        private val commFunction = { it: View ->
            bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { position ->
                getItem(position)?.let { selectionListener.onCommunicateClick(it, position) }
            }
            Unit
        }

        /**
         * Returning true consumes the long press, so no ordinary click follows.
         */
        private val longListener = { view: View ->
            bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { position ->
                getItem(position)?.let { selectionListener.onLongClick(it, position, view) }
            }
            true
        }

        /**
         * The edit icon and ATCUD text lead to edit, the communicate text and icon lead to
         * communicate, and a long press on the icon or ATCUD text goes to onLongClick.
         */
        init {
            itemView.findViewById<ImageView>(R.id.imageViewEditAtcud).setOnClickListener {
                editFunction(it)
            }

            tvAtcud.setOnClickListener {
                editFunction(it)
            }

            tvCommunicate.setOnClickListener {
                commFunction(it)
            }

            iconCommunicate.setOnClickListener {
                commFunction(it)
            }

            iconCommunicate.setOnLongClickListener {
                longListener(it)
            }

            tvAtcud.setOnLongClickListener {
                longListener(it)
            }
        }
    }

    fun TextView.drawableStart(@DrawableRes drawableRes: Int) {
        val drawable = ContextCompat.getDrawable(context, drawableRes)?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight) // automatically from object
        }
        setCompoundDrawables(drawable, null, null, null)
    }

    // Set drawable start
    private fun TextView.setDrawableStart(@DrawableRes drawableRes: Int) {
        val drawable = ContextCompat.getDrawable(context, drawableRes)?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
        setCompoundDrawables(drawable, null, null, null)
    }

    private fun TextView.getDrawableStart(): Int {
        throw Error("Drawable Start Not available")
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AtcudDataClass>() {
            // Rows are the same item when sigla, serie and ano all match, so a change in any other
            // field rebinds that row in place rather than removing and reinserting it.
            override fun areItemsTheSame(oldItem: AtcudDataClass, newItem: AtcudDataClass): Boolean =
                oldItem.sigla == newItem.sigla && oldItem.serie == newItem.serie && oldItem.ano == newItem.ano

            // Relies on AtcudDataClass equality, so any differing field, such as sync or
            // comStatus, triggers a rebind.
            override fun areContentsTheSame(
                oldItem: AtcudDataClass,
                newItem: AtcudDataClass
            ): Boolean = oldItem == newItem

        }

    }

}
