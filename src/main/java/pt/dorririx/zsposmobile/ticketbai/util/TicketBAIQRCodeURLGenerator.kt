/*
 * Builds the validation URL carried by a TicketBAI QR code. The URL is a per-province base address
 * plus a query with the identifier, series, number and total, followed by a cr parameter holding
 * the CRC8 of everything before it.
 */
package pt.dorririx.zsposmobile.ticketbai.util

import java.net.URLEncoder
import pt.dorririx.zsposmobile.ticketbai.TicketBAIProvinces

object TicketBAIQRCodeURLGenerator
{
    private const val baseUrlValidatorGipuzkoa = "https://tbai.egoitza.gipuzkoa.eus/qr/";
    private const val baseUrlValidatorAraba = "https://ticketbai.araba.eus/tbai/qrtbai/";
    private const val baseUrlValidatorViskaia = "https://batuz.eus/QRTBAI/";

    fun create(province: TicketBAIProvinces, tBaiID : String, serie: String, numero: String, total: String): String
    {
        // The when has no else branch, so a new TicketBAIProvinces value needs its own base URL
        // here before this compiles.
        val baseURL = when (province)
        {
            TicketBAIProvinces.Guipuzkoa -> baseUrlValidatorGipuzkoa
            TicketBAIProvinces.Araba -> baseUrlValidatorAraba
            TicketBAIProvinces.Vizkaia -> baseUrlValidatorViskaia
        }

        // Only tBaiID is URL-encoded, so serie, numero and total must already be valid
        // query-string text.
        val partURI = "?id=${
            URLEncoder.encode(tBaiID, Charsets.UTF_8.name())
        }&s=$serie&nf=$numero&i=$total"

        // The checksum covers the base URL and query exactly as they are returned, so any later
        // change to that text makes cr no longer match.
        val crc = CRC8.calculate(baseURL + partURI)

        return baseURL + partURI + "&cr=$crc"
    }
}
