/*
 * Feeds a RecyclerView with one row per printer profile, showing its name and its printer type's
 * device name. Rows are inflated in onCreateViewHolder and filled by ProfileViewHolder.bind. Both
 * click callbacks pass through from the constructor, so the adapter keeps no selection state. The
 * list is read by index in onBindViewHolder and by size in getItemCount.
 */
package pt.dorririx.zsposmobile.activities.settings.printer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.printer.model.PrinterProfile

// Adapter para a lista de perfis na tela de gestão
class ManageProfilesAdapter(
    private val profiles: List<PrinterProfile>,
    private val onProfileClicked: (PrinterProfile) -> Unit,
    private val onProfileOptionsClicked: (View, PrinterProfile) -> Unit
) : RecyclerView.Adapter<ManageProfilesAdapter.ProfileViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_manage_profile, parent, false)
        return ProfileViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        val profile = profiles[position]
        holder.bind(profile, onProfileClicked, onProfileOptionsClicked)
    }

    override fun getItemCount() = profiles.size

    class ProfileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder and reused on every later bind.
         */
        private val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
        private val subtitleTextView: TextView = itemView.findViewById(R.id.subtitleTextView)
        private val moreButton: ImageButton = itemView.findViewById(R.id.moreButton)

        /**
         * Listeners are set again on each bind, so a recycled holder reports the profile it now
         * shows, not an earlier one.
         */
        fun bind(profile: PrinterProfile, onProfileClicked: (PrinterProfile) -> Unit, onProfileOptionsClicked: (View, PrinterProfile) -> Unit) {
            nameTextView.text = profile.name
            subtitleTextView.text = profile.printerType.deviceName
            // Set on every bind, so a recycled row always shows the subtitle.
            subtitleTextView.visibility = View.VISIBLE

            // Clicar no item todo notifica o perfil clicado
            itemView.setOnClickListener { onProfileClicked(profile) }

            // O botão de "mais" passa a vista e o perfil ao callback de opções
            moreButton.setOnClickListener { onProfileOptionsClicked(it, profile) }
        }
    }
}
