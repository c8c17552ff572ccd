package pt.dorririx.zsposmobile.integrations.printer

import com.github.anastaciocintra.escpos.EscPosConst
import com.github.anastaciocintra.escpos.barcode.QRCode
import com.printer.sdk.Barcode

/**
 * Utility object to generate QR code byte arrays for various printer models.
 */
object QrCodeCreator {

    /**
     * Datamax QR code generation; currently yields no commands.
     *
     * @param qrData The string data to be encoded in the QR code.
     * @return An empty list.
     */
    fun getDatamaxQrCode(qrData: String): List<ByteArray> {
        val textSize: Byte = qrData.toByteArray().size.toByte()
        return listOf()
    }

    fun getQrT9Method(qrData: String, qrVersion: Int = 9, qrPixelSize: Int): ByteArray {
        return Barcode(0x66.toByte(), qrVersion, 76, qrPixelSize, qrData).barcodeData
    }

    fun getEscPosCoffeeQrCode(qrData: String, pixelSize: Int, model: QRCode.QRModel): ByteArray {
        val qrCode = QRCode().apply {
            setModel(model)
            setErrorCorrectionLevel(QRCode.QRErrorCorrectionLevel.QR_ECLEVEL_M_Default)
            setJustification(EscPosConst.Justification.Center)
            setSize(pixelSize.coerceAtLeast(1).coerceAtMost(16)) // Ensure range between 1 and 16
        }
        return qrCode.getBytes(qrData)
    }

    @Suppress("unused", "UNUSED_PARAMETER", "UNUSED_VARIABLE")
    fun getQrSAM4SMethod(normQrData: String, qrPixelSize: Int): List<ByteArray> {
        val pL = (normQrData.length + 3).mod(256).toByte()
        val pH = (normQrData.length + 3).div(256).toByte()
        val emptyCommand = byteArrayOf()
        val storeCommand = byteArrayOf(0x1D, 0x28, 0x6B, pL, pH, 0x31, 0x50, 0x30)
        val dataBytes = normQrData.toByteArray()

        return listOf()
    }
}
