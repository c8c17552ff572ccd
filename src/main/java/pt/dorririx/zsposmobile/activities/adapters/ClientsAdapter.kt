/*
 * Shows a list of clients in a RecyclerView, diffing each new list against the old one so only
 * changed rows are rebound. The adapter hands every new holder the two click callbacks. The holder
 * wires them once, when it is created, and on each click reports the row's current position and
 * its center view. On binding, the holder fills the text fields, hides address, notes and contact
 * lines that have nothing to show, and shows a coloured badge whose label says whether the balance
 * is a debt or a credit.
 */
package pt.dorririx.zsposmobile.activities.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.absoluteValue
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.databinding.ClientItemBinding
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.tools.roundToStr

/**
 * The click callbacks are passed through to every holder rather than set per row, so one pair of
 * lambdas serves the whole list.
 */
class ClientsAdapter(
    private val onSelection: (position: Int, view: View) -> Unit,
    private val onLongSelection: (position: Int, view: View) -> Unit
) : ListAdapter<Cliente, ClientsAdapter.ClientViewHolder>(
    DIFF_CALLBACK
) {
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ClientViewHolder  = ClientViewHolder.from(parent, onSelection, onLongSelection)

    override fun onBindViewHolder(holder: ClientViewHolder, position: Int) {
        val cliente: Cliente = getItem(position) ?: return
        holder.bind(cliente)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Cliente>() {
            // Rows count as the same client when codigo matches. A change to any field outside the
            // nine compared in areContentsTheSame will not cause a rebind.
            override fun areItemsTheSame(oldItem: Cliente, newItem: Cliente) = oldItem.codigo == newItem.codigo
            override fun areContentsTheSame(oldItem: Cliente, newItem: Cliente) =
                oldItem.nif == newItem.nif &&
                        oldItem.nomecontacto == newItem.nomecontacto &&
                        oldItem.morada == newItem.morada &&
                        oldItem.obs == newItem.obs &&
                        oldItem.telefone == newItem.telefone &&
                        oldItem.email == newItem.email &&
                        oldItem.bloqueado == newItem.bloqueado &&
                        oldItem.nome == newItem.nome &&
                        oldItem.divida == newItem.divida
        }

        /**
         * Drops the sign before rounding to the configured number of decimals and appending the
         * currency symbol, so balances of -12.5 and 12.5 print alike. The label and badge colour
         * set in bind tell debt from credit.
         */
        private fun format(value: Double) =
            "${value.absoluteValue.roundToStr(Global.getInstance().CASAS_DECIMAIS)}${Global.getInstance().MOEDA}"
    }

    class ClientViewHolder private constructor(
        private val binding: ClientItemBinding,
        private val onSelection: ((position: Int, view: View) -> Unit),
        private val onLongSelection: ((position: Int, view: View) -> Unit)
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // The position is read when the click happens, not captured at bind time, so it
            // follows rows that moved after the holder was bound.
            binding.root.setOnClickListener {onSelection(bindingAdapterPosition, binding.center)}
            binding.root.setOnLongClickListener {
                onLongSelection(bindingAdapterPosition, binding.center)
                // Returning true consumes the long press, so the ordinary click callback does not
                // also run.
                true
            }
        }

        companion object {
            fun from(
                parent: ViewGroup,
                onSelection: ((position: Int, view: View) -> Unit),
                onLongSelection: ((position: Int, view: View) -> Unit)
            ): ClientViewHolder {
                return ClientViewHolder(ClientItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false),onSelection,onLongSelection)
            }
        }

        fun bind(client: Cliente) {
            // Get the context from the binding's root view
            val context = binding.root.context

            // ── NIF ────────────────────────────────────────────────
            binding.tvNif.text = client.nif

            // ── Name ──────────────────────────────────────────────
            binding.tvNome.text = client.nome

            // ── Morada ────────────────────────────────────────────
            binding.tvMorada.visibility = if (client.morada.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.tvMorada.text = client.morada

            // ── Observações ───────────────────────────────────────
            binding.tvObs.visibility = if (client.obs.isNullOrEmpty()) View.GONE else View.VISIBLE
            // The text is set only when there is a note; when there is none the view is hidden, so
            // any text left from an earlier bind is not shown.
            if (!client.obs.isNullOrEmpty())
                binding.tvObs.text = "${context.getString(R.string.capObs)}: ${client.obs}"

            // ── Contacto info ─────────────────────────────────────
            var contacto = ""
            // Builds the contact line: the name first, with the phone appended in brackets, or the
            // phone alone after the contact prefix when there is no name; the email then goes on
            // its own line. With name X, phone 912 and an email, the result is the prefix, then X
            // (912), a line break, then the email prefix and address.
            if (!client.nomecontacto.isNullOrEmpty())
                contacto = "${context.getString(R.string.contact)}${client.nomecontacto}"
            if (!client.telefone.isNullOrEmpty()) {
                contacto = if (contacto.isNotEmpty()) {
                    "$contacto (${client.telefone})"
                } else {
                    "${context.getString(R.string.contact)}${client.telefone}"
                }
            }
            if (!client.email.isNullOrEmpty()) {
                if (contacto.isNotEmpty()) contacto += "\n"
                contacto += "${context.getString(R.string.txtEmail)}${client.email}"
            }
            // Trimming means a string of only whitespace also hides the view.
            binding.tvContact.visibility = if (contacto.trim().isEmpty()) View.GONE else View.VISIBLE
            binding.tvContact.text = contacto

            // ── Locked indicator ──────────────────────────────────
            binding.imgLocked.visibility = if (client.bloqueado == 1) View.VISIBLE else View.GONE

            // ── Debt / credit panel ───────────────────────────────
            val dividaVal = client.divida
            binding.tvDivida.text = format(dividaVal)
            // A zero balance hides the panel and matches neither branch below, so the label and
            // background keep whatever an earlier bind set, but they stay hidden.
            binding.dividaPanel.visibility = if (dividaVal == 0.0) View.GONE else View.VISIBLE
            when {
                dividaVal > 0.0 -> {
                    binding.labelDivida.text = context.getString(R.string.client_divida)
                    binding.dividaPanel.setBackgroundResource(R.drawable.badge_red)
                }
                dividaVal < 0.0 -> {
                    binding.labelDivida.text = context.getString(R.string.client_credito)
                    binding.dividaPanel.setBackgroundResource(R.drawable.badge_green)
                }
            }
        }
    }
}
