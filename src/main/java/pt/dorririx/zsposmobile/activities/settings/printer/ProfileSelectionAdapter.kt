/*
 * Shows a single-choice list of printer profiles with an extra first row that means no profile,
 * and reports which profile was picked. Adapter positions are the profile list indices shifted by
 * one: position 0 is the empty choice and position n is profiles[n - 1]. The only mutable state is
 * selectedPosition. It is seeded from the optional initial id, changed by row clicks and read back
 * through getSelectedProfileOrNull.
 */
package pt.dorririx.zsposmobile.activities.settings.printer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.printer.model.PrinterProfile

class ProfileSelectionAdapter(
    private val profiles: List<PrinterProfile>,
    private val initialSelectedProfileId: Long? = null
) : RecyclerView.Adapter<ProfileSelectionAdapter.ProfileViewHolder>() {

    /**
     * Starts on the row of the profile whose id equals initialSelectedProfileId. A null or unknown
     * id falls back to 0, the no-profile row. Example: a match at list index 2 gives position 3.
     */
    private var selectedPosition: Int = run {
        if (initialSelectedProfileId != null) {
            val index = profiles.indexOfFirst { it.id == initialSelectedProfileId }
            if (index >= 0) index + 1 else 0
        } else {
            0
        }
    }

    class ProfileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.profile_name)
        val description: TextView = view.findViewById(R.id.profile_description)
        val icon: ImageView = view.findViewById(R.id.profile_icon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_profile_selection, parent, false)
        return ProfileViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        val context = holder.itemView.context

        // Row 0 is never backed by a profile, so every later position reads profiles[position -
        // 1].
        if (position == 0) {
            holder.name.text = context.getString(R.string.no_profile)
            holder.description.text = context.getString(R.string.remover_perfil_de_impressora)
            holder.icon.setImageResource(R.drawable.print_disabled_36)
        } else {
            val profile = profiles[position - 1]
            holder.name.text = profile.name
            holder.description.text = profile.printerType.deviceName
            holder.icon.setImageResource(R.drawable.ic_printer_pos_black_36dp)
        }

        // Selection is shown only through the view's selected state, so each rebind must recompute
        // it from selectedPosition.
        val isSelected = position == selectedPosition
        holder.itemView.isSelected = isSelected

        holder.itemView.setOnClickListener {
            // Reads the position at click time rather than the bound one, since the holder may
            // have moved or been rebound since binding.
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            if (pos == selectedPosition) return@setOnClickListener

            val previousSelected = selectedPosition
            selectedPosition = pos
            // Both the old and new rows are rebound so the old one loses its selected state and
            // the new one gains it.
            if (previousSelected >= 0) {
                notifyItemChanged(previousSelected)
            }
            notifyItemChanged(selectedPosition)
        }
    }

    /**
     * One extra row for the no-profile choice, so an empty profile list still shows one row.
     */
    override fun getItemCount(): Int = profiles.size + 1

    fun getSelectedProfileOrNull(): PrinterProfile? {
        // Position 0 maps to null, meaning no profile chosen.
        return if (selectedPosition > 0) profiles[selectedPosition - 1] else null
    }
}
