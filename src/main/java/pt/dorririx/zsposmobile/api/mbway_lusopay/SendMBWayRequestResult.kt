/*
 * Maps the sendMBWayRequestResult XML element, in the PaymentServices.MBWay data-contract
 * namespace with prefix "a", onto a plain object through Simple XML annotations. Every field is an
 * optional nullable string, so a missing child element leaves that field null instead of failing
 * the parse. No conversion or validation happens here: values such as amount, statusCode and
 * timeStamp stay as the raw text of the response.
 */
package pt.dorririx.zsposmobile.api.mbway_lusopay

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

/**
 * strict = false makes the parser skip child elements and attributes that have no mapped field
 * here instead of throwing.
 */
@Root(name = "sendMBWayRequestResult", strict = false)
@Namespace(prefix = "a", reference = "http://schemas.datacontract.org/2004/07/PaymentServices.MBWay")
class SendMBWayRequestResult {
    /**
     * The field: use-site target puts the annotations on the backing field, which Simple XML reads
     * by reflection; each element repeats the namespace so the prefixed child names match.
     */
    @field:Element(name = "amount", required = false)
    @field:Namespace(prefix = "a", reference = "http://schemas.datacontract.org/2004/07/PaymentServices.MBWay")
    var amount: String? = null

    @field:Element(name = "currencyCode", required = false)
    @field:Namespace(prefix = "a", reference = "http://schemas.datacontract.org/2004/07/PaymentServices.MBWay")
    var currencyCode: String? = null

    @field:Element(name = "merchantOperationID", required = false)
    @field:Namespace(prefix = "a", reference = "http://schemas.datacontract.org/2004/07/PaymentServices.MBWay")
    var merchantOperationID: String? = null

    @field:Element(name = "message", required = false)
    @field:Namespace(prefix = "a", reference = "http://schemas.datacontract.org/2004/07/PaymentServices.MBWay")
    var message: String? = null

    @field:Element(name = "paymentStatus", required = false)
    @field:Namespace(prefix = "a", reference = "http://schemas.datacontract.org/2004/07/PaymentServices.MBWay")
    var paymentStatus: String? = null

    @field:Element(name = "statusCode", required = false)
    @field:Namespace(prefix = "a", reference = "http://schemas.datacontract.org/2004/07/PaymentServices.MBWay")
    var statusCode: String? = null

    @field:Element(name = "statusMessage", required = false)
    @field:Namespace(prefix = "a", reference = "http://schemas.datacontract.org/2004/07/PaymentServices.MBWay")
    var statusMessage: String? = null

    @field:Element(name = "timeStamp", required = false)
    @field:Namespace(prefix = "a", reference = "http://schemas.datacontract.org/2004/07/PaymentServices.MBWay")
    var timeStamp: String? = null

    @field:Element(name = "token", required = false)
    @field:Namespace(prefix = "a", reference = "http://schemas.datacontract.org/2004/07/PaymentServices.MBWay")
    var token: String? = null
}
