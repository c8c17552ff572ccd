/*
 * Displays the order held in the activity-scoped view model's selectedOrder as a dialog, filling
 * text views with its product, customer, billing, shipping and transaction fields, and lets the
 * user confirm it. The order is read once when the view is created, so later changes to
 * selectedOrder do not refresh the dialog. Confirming passes the order to the view model's
 * confirmOrder and dismisses. Every dismissal clears selectedOrder, so the caller has to set it
 * before showing the dialog.
 */
package pt.dorririx.zsposmobile.activities.fragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.viewmodel.MbwayQRCodeViewModel
import pt.dorririx.zsposmobile.databinding.DialogMbwayOrderDetailsBinding
import pt.dorririx.zsposmobile.tools.TimeTools
import pt.dorririx.zsposmobile.tools.toDateTimeString

class MbwayOrderDetailsDialog : AppCompatDialogFragment() {

    /**
     * Scoped to the hosting activity, so the order selected there is visible here, and the
     * clearing in onDismiss reaches that same instance.
     */
    private val viewModel: MbwayQRCodeViewModel by activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {


        // Back press runs the default handling and then calls dismiss() explicitly, which also
        // goes through onDismiss and clears the selection.
        return object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                super.onBackPressed()
                dismiss()
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // A transparent window background means only the inflated layout's own drawing is visible
        // around the content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val binding = DialogMbwayOrderDetailsBinding.inflate(layoutInflater, container, false)

        setupLayout(binding)

        return binding.root
    }


    @SuppressLint("SetTextI18n")
    private fun setupLayout(binding: DialogMbwayOrderDetailsBinding) {

        val order = viewModel.selectedOrder

        // With no order, a toast is shown and the dialog dismisses itself; the root view is still
        // returned, with its fields left unset.
        if (order == null) {
            Toast.makeText(context, getString(R.string.no_data), Toast.LENGTH_SHORT).show()
            dismiss()
            return
        }

        val fnOp = order.financialOperation
        // Prefers the product alias name, falling back to the billing mobile phone; if both are
        // missing, the view gets null.
        val phone = fnOp?.product?.aliasName ?: fnOp?.billingInfo?.billingMobilePhone
        binding.tvPhone.text = phone

        val name = fnOp?.expeditionInfo?.expeditionName
        binding.tvNome.text = name

        val nif = fnOp?.billingInfo?.billingTIN ?: ""
        binding.tvNif.text = nif

        val productQty = fnOp?.product?.productQuantity ?: 0
        val productLocalName = fnOp?.product?.localName
        val productEnglishName = fnOp?.product?.productName
        // Missing names print as the text "null"; for example, quantity 2, local name "Bolo" and
        // no product name give "2 x Bolo (null)".
        binding.tvOrderItems.text = "$productQty x $productLocalName ($productEnglishName)"

        val total = order.amount?.value ?: 0.0
        // Value and currency are joined with no space, so 12.5 and "EUR" give "12.5EUR"; with no
        // amount at all this reads "0.0null".
        binding.tvTotal.text = "$total${order.amount?.currency}"

        val billingAddr1 = fnOp?.billingInfo?.billingAddressCity ?: ""
        val billingAddr2 = fnOp?.billingInfo?.billingAddressLine1 ?: ""
        val billingAddr3 = fnOp?.billingInfo?.billingAddressLine3 ?: ""
        val billingZipCode = fnOp?.billingInfo?.billingAddressPostalCode ?: ""
        val billingPhone = fnOp?.billingInfo?.billingMobilePhone ?: ""
        // Fields are joined by single spaces, so each empty field leaves an extra space in the
        // address line.
        binding.tvMorada.text = "$billingAddr1 $billingAddr2 $billingAddr3 $billingZipCode $billingPhone $nif"

        val timestamp = order.dateTimeMillis

        // A missing timestamp shows the current time instead; otherwise the epoch milliseconds are
        // converted in the device's default zone.
        if (timestamp == null)
            binding.tvDataHora.text = TimeTools.currentDateTime()
        else {
            val dt: LocalDateTime = LocalDateTime.ofInstant(
                Instant.ofEpochMilli(timestamp),
                ZoneId.systemDefault(),
            )
            binding.tvDataHora.text = dt.toDateTimeString()
        }


        var shipping = (fnOp?.expeditionInfo?.expeditionName ?: "") + "\n"
        shipping += (fnOp?.expeditionInfo?.expeditionAddressCity ?: "") + "\n"
        shipping += (fnOp?.expeditionInfo?.expeditionAddressLine1 ?: "") + "\n"
        shipping += (fnOp?.expeditionInfo?.expeditionAddressLine3 ?: "") + "\n"
        shipping += (fnOp?.expeditionInfo?.expeditionAddressPostalCode ?: "") + "\n"
        shipping += (fnOp?.expeditionInfo?.expeditionMobilePhone ?: "")
        // trim only removes blank lines at the start and end; an empty field in the middle still
        // leaves a blank line.
        shipping = shipping.trim()
        // If every shipping field is empty, the block is dropped; otherwise it gets a label and a
        // trailing newline, so the merchant line starts on its own line.
        shipping = if (shipping.replace("\n", "").trim().isEmpty()) "" else "Expedição: $shipping\n" // Check if there are some info

        // Null fields appear literally as "null" in this text.
        binding.tvOtherInfo.text =
            "${getString(R.string.notification_id)}: ${order.notificationID}\n" +
                    "${getString(R.string.transaction)}: ${order.transactionID}\n" +
                    "${getString(R.string.terminal_id)}: ${order.merchant?.terminalId}\n" +
                    "${getString(R.string.pagamento)}: ${order.paymentMethod}\n" +
                    "${getString(R.string.contact)}${fnOp?.product?.aliasName} ${fnOp?.product?.contactClientIndicator}\n" +
                    "${getString(R.string.qrcode)}: ${fnOp?.product?.staticQRCodeId}\n" +
                    "$shipping" +
                    "${getString(R.string.merchant_nif)}${fnOp?.product?.customerSupportContact}"




        binding.buttonClose.setOnClickListener {
            dismiss()
        }

        // Processed orders, and unprocessed ones whose product is not marked valid, get red item
        // text and a grey confirm button. The button stays clickable, and its handler rejects
        // them.
        if (order.isProcessed) {
            binding.tvOrderItems.setTextColor(ContextCompat.getColor(requireContext(), R.color.red_text))
            binding.buttonConfirm.setBackgroundResource(R.drawable.card_grey)
        } else {
            if (fnOp?.product?.isValid != true) {
                binding.tvOrderItems.setTextColor(ContextCompat.getColor(requireContext(), R.color.red_text))
                binding.buttonConfirm.setBackgroundResource(R.drawable.card_grey)
            }
        }

        binding.buttonConfirm.setOnClickListener {

            if (order.isProcessed) {
                Toast.makeText(context, getString(R.string.error_order_processed), Toast.LENGTH_SHORT).show()
            } else {

                // A null isValid counts as invalid, the same as false.
                val validProduct = order.financialOperation?.product?.isValid

                if (validProduct == true) {
                    // confirmOrder runs before dismiss, because dismissing clears selectedOrder.
                    viewModel.confirmOrder(order)
                    dismiss()
                } else
                    Toast.makeText(context, getString(R.string.product_not_found_db), Toast.LENGTH_SHORT).show()
            }
        }


    }


    companion object {
        const val TAG = "MbwayOrderDetailsDialog"
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs on every dismissal path (close, confirm, back, missing order), so a stale order is
        // never shown the next time the dialog opens.
        viewModel.selectedOrder = null
        super.onDismiss(dialog)
    }
}
