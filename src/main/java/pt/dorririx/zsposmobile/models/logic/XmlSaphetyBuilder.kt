/*
 * Builds a UBL 2.1 XML string from a sales document: an Invoice for the three invoice types and a
 * CreditNote for credit notes. buildXML picks the builder, and a null document or any other type
 * gives an empty string. Each builder walks the document in a fixed order: header and notes, the
 * QR code reference, referenced documents, supplier and customer, delivery, VAT totals per rate
 * band and exemption, monetary totals, and then one element per sale line. Lines whose codigo is
 * -999 stay out of totals and lines and are written only as withholding notes. Each call creates
 * its own XmlSerializer, so calls share only the companion's constant maps and prolog strings, and
 * the credit note builder passes money amounts and quantities through abs.
 */
package pt.dorririx.zsposmobile.models.logic

import android.util.Xml
import kotlin.math.abs
import org.xmlpull.v1.XmlSerializer
import pt.dorririx.zsposmobile.TaxasIvaPT
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.tools.isNotNullNotEmpty
import pt.dorririx.zsposmobile.tools.nonEmpty
import pt.dorririx.zsposmobile.tools.roundToStr

/**
 * Stateless builder with no instance fields. Its results depend only on the arguments passed in
 * and the constants held in the companion object, so one instance can serve any number of
 * documents, one call after another.
 */
class XmlSaphetyBuilder {
    companion object{
        /**
         * Attributes placed on the Invoice root element. mapOf keeps insertion order, so the root
         * element receives the xsi, schema location, default namespace, cbc and cac attributes in
         * that order. The cbc: and cac: prefixes used in every tag name below only resolve because
         * of these declarations.
         */
        val attrsInvoice = mapOf("xmlns:xsi" to "http://www.w3.org/2001/XMLSchema-instance",
                        "xsi:noNamespaceSchemaLocation" to "../oasis/maindoc/UBL-Invoice-2.1.xsd",
                        "xmlns" to "urn:oasis:names:specification:ubl:schema:xsd:Invoice-2",
                        "xmlns:cbc" to "urn:oasis:names:specification:ubl:schema:xsd:CommonBasicComponents-2",
                        "xmlns:cac" to "urn:oasis:names:specification:ubl:schema:xsd:CommonAggregateComponents-2")
        /**
         * Same attribute set as attrsInvoice, but with the CreditNote schema location and default
         * namespace. Only buildXmlForNC uses it, and only on the CreditNote root element.
         */
        val attributesNC = mapOf("xmlns:xsi" to "http://www.w3.org/2001/XMLSchema-instance",
            "xsi:noNamespaceSchemaLocation" to "../oasis/maindoc/UBL-CreditNote-2.1.xsd",
            "xmlns" to "urn:oasis:names:specification:ubl:schema:xsd:CreditNote-2",
            "xmlns:cbc" to "urn:oasis:names:specification:ubl:schema:xsd:CommonBasicComponents-2",
            "xmlns:cac" to "urn:oasis:names:specification:ubl:schema:xsd:CommonAggregateComponents-2")

        /**
         * XML declaration that both builders put in front of the serialized body, followed by a
         * newline.
         */
        const val schema1 = "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>"
        /**
         * Processing instruction that points validators at a schematron file. It is appended
         * straight after schema1's newline, and the serialized body follows it with no separator.
         */
        const val schema2 = "<?xml-model href='../schematron/urn_feap.gov.pt_CIUS-PT_1.0.5.sch' type='application/xml' schematypens='http://purl.oclc.org/dsdl/schematron' phase='#ALL' title='Main schema'?>"

    }

    /** Text of an optional field: "-" when it is null or empty, else trimmed. */
    private fun nonEmpty(value: String?): String = value.nonEmpty()


        /**
         * Entry point. It routes by docType and returns the finished XML text, or an empty string
         * when nothing can be built. Callers therefore have to treat "" as "no XML" rather than as
         * a valid document.
         */
        fun buildXML(doc: Documento?, loja: Store?, client: Cliente?, qrCodeB64: String): String{
            // A null document ends the call right away with an empty string, before any serializer
            // is created.
            doc ?: return ""
            // Only four DocType values produce XML here. FaturaSimplificada, FaturaACredito and
            // FaturaRecibo share the invoice builder, while NotaDeCredito uses the credit note
            // builder.
            when(doc.docType){
                DocType.FaturaSimplificada, DocType.FaturaACredito, DocType.FaturaRecibo ->
                    return buildXmlForInvoices(doc, loja, client, qrCodeB64)

                DocType.NotaDeCredito ->
                    return  buildXmlForNC(doc, loja, client, qrCodeB64)
                else ->{}
            }
            // Reached only by the else branch, meaning any document type not listed above; such
            // documents yield an empty string, just like a null document.
            return ""
        }

        /**
         * Writes the Invoice element tree for one document and prefixes it with schema1 and
         * schema2. The store and client may be null; their fields then come out as "-" wherever
         * nonEmpty wraps them. qrCodeB64 is embedded exactly as it is received.
         */
        private fun buildXmlForInvoices(doc: Documento, loja: Store?, client: Cliente?, qrCodeB64: String): String{

            // A fresh serializer for every call keeps concurrent or repeated builds from writing
            // into each other's output.
            val serializer: XmlSerializer = Xml.newSerializer()
            var xml = ""
            try{

                // The document block evaluates to the serialized text. That text is stored in
                // writer and copied into xml only after the whole tree has been built without
                // throwing.
                val writer = serializer.document {
                    tag("Invoice"){


                        // The loop runs before any child tag is written, as the serializer
                        // requires: attributes for an element must be added before its content.
                        attrsInvoice.forEach{
                            attribute(it.key, it.value)
                        }

                        tag("cbc:CustomizationID", text = "urn:cen.eu:en16931:2017#compliant#urn:feap.gov.pt:CIUS-PT:2.1.0.")
                        tag("cbc:ProfileID", text = "Fatura")
                        // The identifier is the document code, a space, the series, a slash and
                        // the number. The manual series takes over only when serie is empty. For
                        // example, doc "FT", serie "A" and numero 5 give "FT A/5". The same docId
                        // is reused for the QR filename and for every line's DocumentReference.
                        val docId = doc.doc.plus(" ").plus(if (doc.serie.isEmpty()) doc.serieManual else doc.serie).plus("/").plus(doc.numero)
                        tag("cbc:ID", text = docId)
                        tag("cbc:IssueDate", text = doc.data)
                        tag("cbc:DueDate", text = doc.data)
                        // Maps the invoice type to a type code: FaturaACredito gives "FT",
                        // FaturaRecibo gives "FR", and everything else gives "FS". Through
                        // buildXML, that last case can only be FaturaSimplificada.
                        tag("cbc:InvoiceTypeCode", text = if(doc.docType == DocType.FaturaACredito) "FT" else if(doc.docType == DocType.FaturaRecibo) "FR" else "FS")


                        //procurar se algum artigo é de retenção
                        val retencao = doc.vendas.partition { it.codigo != -999 }
                        // Lines with codigo -999 (partition's second list) are grouped by
                        // descricao. Each group writes three notes: description, amount and type.
                        // Example: two such lines described "X" with valor -5 and -3 produce one
                        // group whose amount is abs(-8), that is 8.
                        retencao.second.distinctBy { it.descricao }.forEach {
                            // The sum is taken over every withholding line sharing this
                            // description, not only the first one that distinctBy kept.
                            val valorret = retencao.second.filter { f -> f.descricao == it.descricao }.sumOf { o -> o.valor  }
                            tag("cbc:Note", text = "#WITHHOLDINGTAXDESCRIPTION@WITHHOLDINGTAX-001#${it.descricao}#")
                            // abs makes the note positive whatever sign the withholding lines
                            // carry in valor.
                            tag("cbc:Note", text = "#WITHHOLDINGTAXAMOUNT@WITHHOLDINGTAX-001#${abs(valorret).roundToStr()}#")
                            tag("cbc:Note", text = "#WITHHOLDINGTAXTYPE@WITHHOLDINGTAX-001#IRF#")
                        }


                        if(doc.observacoes.isNotNullNotEmpty()) {
                            // Newlines become the two characters backslash and n, so each note
                            // stays a single line of text. The observations note is written before
                            // the description note.
                            tag("cbc:Note", text = doc.observacoes?.replace("\n", "\\n") ?: "")
                        }
                        if(doc.descricao.isNotNullNotEmpty()) {
                            tag("cbc:Note", text = doc.descricao?.replace("\n", "\\n") ?: "")
                        }
                        //Data de emissão da fatura
                        tag("cbc:TaxPointDate", text = doc.data)
                        tag("cbc:DocumentCurrencyCode", text = "EUR")
                        tag("cbc:TaxCurrencyCode", text = "EUR")


                        //ATCUD
                        tag("cac:AdditionalDocumentReference"){
                            // The ATCUD reference joins doc.atcud and the document number with a
                            // hyphen. For example, "ABCD" and 5 give "ABCD-5".
                            tag("cbc:ID", text = "${doc.atcud}-${doc.numero}"){
                                attribute("schemeID", "ANG")
                            }
                            tag("cbc:DocumentDescription", text = "QR_CODE")
                            tag("cac:Attachment"){
                                // The Base64 QR payload goes in as the element's text, with its
                                // mime type, encoding and filename given as attributes.
                                tag("cbc:EmbeddedDocumentBinaryObject", text = qrCodeB64){
                                    attribute("mimeCode", "text/plain")
                                    attribute("encodingCode", "Base64")
                                    // The filename carries docId as it stands, spaces and slash
                                    // included, so "FT A/5" becomes "QRCode_FT A/5.txt".
                                    attribute("filename", "QRCode_$docId.txt")
                                }
                            }
                        }
                        //doc ref
                        doc.compensacoes.forEach {
                            // One BillingReference is written per entry in doc.compensacoes. With
                            // an empty list, no reference element is written at all.
                            tag("cac:BillingReference"){
                                tag("cac:InvoiceDocumentReference"){
                                    tag("cbc:ID", text = "${it.docType} ${it.docSerie}/${it.docNum}")
                                    // A referenced document with a null or empty date borrows this
                                    // document's own date.
                                    tag("cbc:IssueDate", text = if(it.data.isNullOrEmpty()) doc.data else it.data)
                                }
                            }
                        }

                        tag("cac:AccountingSupplierParty"){
                            tag("cac:Party") {
                                tag("cac:PartyIdentification"){
                                    // The supplier identifier is "PT" plus the store's
                                    // contribuinte. When the store or that field is null, the
                                    // elvis operator leaves just "PT".
                                    tag("cbc:ID",
                                        text = "PT${loja?.contribuinte ?: ""}"){
                                        attribute("schemeID",  "0001")
                                    }
                                }
                                tag("cac:PartyName"){
                                    tag("cbc:Name", nonEmpty(loja?.designacao))
                                }
                                tag("cac:PostalAddress"){
                                    // Newlines in the store address are turned into ", " so a
                                    // multi-line address fits in one StreetName.
                                    tag("cbc:StreetName", nonEmpty(loja?.morada)?.replace("\n", ", " ))
                                    // The door number always gets the "Num.: " prefix, even when
                                    // it is missing and the rest of the text is empty.
                                    tag("cbc:AdditionalStreetName",  "Num.: " + (loja?.numero_porta ?: ""))
                                    tag("cbc:CityName", nonEmpty(loja?.localidade))
                                    tag("cbc:PostalZone", nonEmpty(loja?.cod_postal))
                                    tag("cac:Country"){
                                        tag("cbc:IdentificationCode", nonEmpty(loja?.pais))
                                    }
                                }
                                tag("cac:PartyTaxScheme"){
                                    tag("cbc:CompanyID", "PT" + loja?.contribuinte)
                                    tag("cac:TaxScheme"){
                                        tag("cbc:ID", "VAT")
                                    }
                                }
                                tag("cac:PartyLegalEntity"){
                                    tag("cbc:RegistrationName", nonEmpty(loja?.designacao))
                                    tag("cbc:CompanyID",  "PT" + loja?.contribuinte){
                                        attribute("schemeID",  "0001")
                                    }
                                }
                            }
                        }

                        tag("cac:AccountingCustomerParty"){
                            tag("cac:Party") {
                                tag("cac:PartyIdentification"){
                                    tag("cbc:ID",
                                        text = "PT"+nonEmpty(client?.contribuinte)){
                                        attribute("schemeID",  "0001")
                                    }
                                }
                                tag("cac:PartyName"){
                                    tag("cbc:Name", nonEmpty(client?.nome))
                                }
                                tag("cac:PostalAddress"){
                                    // The customer street falls back to the document's morada only
                                    // when the client is null or its morada is null; an empty
                                    // client morada does not fall back and becomes "-".
                                    tag("cbc:StreetName", nonEmpty(client?.morada ?: doc.morada)?.replace("\n", ", " ))
                                    tag("cbc:CityName", nonEmpty(client?.localidade))
                                    // The postal zone joins the two client postal code fields with
                                    // a hyphen. For example, "1000" and "001" give "1000-001".
                                    tag("cbc:PostalZone", "${client?.codpostal}-${client?.codpostal1}")
                                    tag("cac:Country"){
                                        tag("cbc:IdentificationCode", nonEmpty(client?.countrycode))
                                    }
                                }
                                tag("cac:PartyTaxScheme"){
                                    tag("cbc:CompanyID", "PT" + client?.contribuinte)
                                    tag("cac:TaxScheme"){
                                        tag("cbc:ID", "VAT")
                                    }
                                }
                                tag("cac:PartyLegalEntity"){
                                    tag("cbc:RegistrationName", nonEmpty(client?.nome))
                                    tag("cbc:CompanyID", "PT" + nonEmpty(client?.contribuinte)){
                                        attribute("schemeID",  "0001")
                                    }
                                }

                            }
                        }

                        tag("cac:Delivery"){

                            // The delivery date falls back first to dataentrega and then to the
                            // document date, but only when a value is null. An empty datadescarga
                            // is kept, and nonEmpty then writes it as "-".
                            val datadescarga = doc.datadescarga ?: doc.dataentrega ?: doc.data
                            //data da descarga
                            tag("cbc:ActualDeliveryDate", nonEmpty(datadescarga))
                            tag("cac:DeliveryLocation"){
                                // The delivery location ID, street, additional street, city and
                                // party name all come from the document's descarga fields, not
                                // from the client. Empty ones are written as "-".
                                tag("cbc:ID", nonEmpty(doc.descarga_localidade)){
                                    attribute("schemeID",  "0001")
                                }
                                tag("cac:Address"){
                                    tag("cbc:StreetName", nonEmpty(doc.descarga_localidade))
                                    tag("cbc:AdditionalStreetName", nonEmpty(doc.descarga))
                                    tag("cbc:CityName", nonEmpty(doc.descarga))
                                    tag("cbc:PostalZone", nonEmpty(doc.descarga_codigo_postal))
                                    tag("cac:Country"){
                                        tag("cbc:IdentificationCode", nonEmpty(doc.countrycode))
                                    }
                                }
                            }
                            tag("cac:DeliveryParty"){
                                tag("cac:PartyName"){
                                    tag("cbc:Name", nonEmpty(doc.descarga))
                                }
                            }
                        }

                        //taxas IVA
                        val normal = TaxasIvaPT.normais
                        val intermedia = TaxasIvaPT.intermedias
                        val reduzida = TaxasIvaPT.reduzidas
                        // The same -999 partition as above. From here on, only the first list
                        // (ordinary sale lines) feeds the tax totals, the monetary totals and the
                        // invoice lines.
                        val venda = doc.vendas.partition { it.codigo != -999}
                        // Each line's VAT is total minus valor. For example, total 12.30 and valor
                        // 10.00 give 2.30. The TaxAmount below is the sum of these differences
                        // over all ordinary lines.
                        val totalIVA = venda.first.sumOf { it.total - it.valor }
                        // Each band's taxable base and VAT are summed only over lines whose iva
                        // rate is in that TaxasIvaPT collection. The normal, intermediate and
                        // reduced bands follow the same pattern.
                        val valorNormal = venda.first.filter { normal.contains(it.iva) }.sumOf { it.valor }
                        val ivaNormal = venda.first.filter { normal.contains(it.iva) }.sumOf { it.total - it.valor }
                        //
                        val valorInter = venda.first.filter { intermedia.contains(it.iva) }.sumOf { it.valor }
                        val ivaInter = venda.first.filter { intermedia.contains(it.iva) }.sumOf { it.total - it.valor }
                        //
                        val valorReduc= venda.first.filter {  reduzida.contains(it.iva) }.sumOf { it.valor }
                        val ivaReduc = venda.first.filter { reduzida.contains(it.iva) }.sumOf { it.total - it.valor }
                        //
                        val valorIsento = venda.first.filter { it.iva == 0.0 }
                        //
                        val (taxaReduzida, taxaIntermedia, taxaNormal) = with(TaxasIvaPT) { venda.first.getIvasPT() }


                        // total imposto: Sem regras
                        tag("cac:TaxTotal"){
                            /* total de impostos (IVA) da fatura.
                            O montante do IVA deve ser incluido sempre quando for suportado por um ou mais impostos ou pôr uma ou mais taxas de desconto
                             */
                            tag("cbc:TaxAmount", totalIVA.roundToStr()){
                                attribute("currencyID", "EUR")
                            }
                            //TAXA NORMAL
                            if(valorNormal > 0.0) {
                                // A band's subtotal is written only when its summed base is above
                                // zero, so a band with no lines, a zero sum or a negative sum
                                // writes nothing. The percent written is the band rate returned by
                                // getIvasPT for these lines, destructured in the order reduced,
                                // intermediate, normal.
                                tag("cac:TaxSubtotal") {
                                    //Valor ilíquido de IVA
                                    tag("cbc:TaxableAmount", valorNormal.roundToStr()) {
                                        attribute("currencyID", "EUR")
                                    }
                                    //Valor Total de Imposto
                                    tag("cbc:TaxAmount", ivaNormal.roundToStr()) {
                                        attribute("currencyID", "EUR")
                                    }
                                    //Categorias de impostos
                                    tag("cac:TaxCategory") {
                                        tag("cbc:ID", "NOR")
                                        tag("cbc:Percent", taxaNormal.roundToStr())
                                        tag("cac:TaxScheme") {
                                            tag("cbc:ID", "VAT")
                                        }
                                    }
                                }
                            }

                            //TAXA INTERMEDIA
                            if(valorInter > 0.0) {
                                tag("cac:TaxSubtotal") {
                                    //Valor ilíquido de IVA
                                    tag("cbc:TaxableAmount", valorInter.roundToStr()) {
                                        attribute("currencyID", "EUR")
                                    }
                                    //Valor Total de Imposto
                                    tag("cbc:TaxAmount", ivaInter.roundToStr()) {
                                        attribute("currencyID", "EUR")
                                    }
                                    //Categorias de impostos
                                    tag("cac:TaxCategory") {
                                        tag("cbc:ID", "INT")
                                        tag("cbc:Percent", taxaIntermedia.roundToStr())
                                        tag("cac:TaxScheme") {
                                            tag("cbc:ID", "VAT")
                                        }
                                    }
                                }
                            }
                            //TAXA REDUZIDA
                            if(valorReduc > 0.0) {
                                tag("cac:TaxSubtotal") {
                                    //Valor ilíquido de IVA
                                    tag("cbc:TaxableAmount", valorReduc.roundToStr()) {
                                        attribute("currencyID", "EUR")
                                    }
                                    //Valor Total de Imposto
                                    tag("cbc:TaxAmount", ivaReduc.roundToStr()) {
                                        attribute("currencyID", "EUR")
                                    }
                                    //Categorias de impostos
                                    tag("cac:TaxCategory") {
                                        tag("cbc:ID", "RED")
                                        tag("cbc:Percent", taxaReduzida.roundToStr())
                                        tag("cac:TaxScheme") {
                                            tag("cbc:ID", "VAT")
                                        }
                                    }
                                }
                            }

                            //ISENTOS

                            if(valorIsento.isNotEmpty()) {
                                // Zero-rate lines are grouped by isencao, giving one ISE subtotal
                                // per distinct exemption code. The reason text comes from the
                                // first line of each group. For example, lines with isencao A, A
                                // and B give two subtotals, one summing both A lines.
                                valorIsento.distinctBy { it.isencao }.forEach { isento ->
                                    val valorFinal = valorIsento.filter { f -> f.isencao == isento.isencao }.sumOf { it.valor }
                                    tag("cac:TaxSubtotal") {
                                        //Valor ilíquido de IVA
                                        tag("cbc:TaxableAmount", valorFinal.roundToStr()) {
                                            attribute("currencyID", "EUR")
                                        }
                                        //Valor Total de Imposto
                                        tag("cbc:TaxAmount", "0.00") {
                                            attribute("currencyID", "EUR")
                                        }
                                        //Categorias de impostos
                                        tag("cac:TaxCategory") {
                                            tag("cbc:ID", "ISE")
                                            tag("cbc:Percent", "0.00")
                                            tag("cbc:TaxExemptionReasonCode", nonEmpty(isento.isencao))
                                            tag("cbc:TaxExemptionReason", nonEmpty(isento.motivoIsencao))
                                            tag("cac:TaxScheme") {
                                                tag("cbc:ID", "VAT")
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        tag("cac:LegalMonetaryTotal"){
                            // The net total is the sum of valor over ordinary lines. The gross
                            // total is the sum of total. For example, lines with valor 10 and 5
                            // and total 12.30 and 6.15 give 15 and 18.45.
                            val valorLiquido = venda.first.sumOf { it.valor }.roundToStr()
                            val valorIliquido = venda.first.sumOf { it.total }.roundToStr()
                            tag("cbc:LineExtensionAmount", valorLiquido){
                                attribute("currencyID", "EUR")
                            }
                            tag("cbc:TaxExclusiveAmount", valorLiquido){
                                attribute("currencyID", "EUR")
                            }
                            tag("cbc:TaxInclusiveAmount", valorIliquido){
                                attribute("currencyID", "EUR")
                            }
                            // Allowance, charge and rounding totals are fixed at "0.00". Line
                            // discounts appear only inside each line's AllowanceCharge, not here.
                            tag("cbc:AllowanceTotalAmount", "0.00"){
                                attribute("currencyID", "EUR")
                            }
                            tag("cbc:ChargeTotalAmount", "0.00"){
                                attribute("currencyID", "EUR")
                            }
                            tag("cbc:PayableRoundingAmount", "0.00"){
                                attribute("currencyID", "EUR")
                            }
                            val valorPagar = abs(doc.total).roundToStr()
                            // The two figures are compared as formatted strings, and the written
                            // payable amount is the gross line total text.
                            tag("cbc:PayableAmount", if(valorPagar == valorIliquido) valorPagar else valorIliquido){
                                attribute("currencyID", "EUR")
                            }
                        }

                        //LINHAS DA FATURA
                        venda.first.forEach {
                            tag("cac:InvoiceLine"){
                                // Each invoice line uses the sale line's own id, not a running
                                // index.
                                tag("cbc:ID", "${it.id}")
                                if(it.obs.isNotNullNotEmpty()){
                                    // Line notes get the same newline escaping as document notes
                                    // and are then cut to their first 500 characters.
                                    tag("cbc:Note", it.obs?.replace("\n", "\\n")?.take(500) ?: "")
                                }
                                // Quantity is written as the rounded qtd, with the sign it has in
                                // the sale line.
                                tag("cbc:InvoicedQuantity", "${it.qtd.roundToStr()}"){
                                    attribute("unitCode", "C62")
                                }
                                tag("cbc:LineExtensionAmount", "${ it.valor.roundToStr()}"){
                                    attribute("currencyID", "EUR")
                                }
                                tag("cac:DocumentReference"){
                                    tag("cbc:ID", docId)
                                }
                                /*
                                Pode ser aplicado tanto a desconto ou cargas
                                */

                                if(it.desconto > 0.0) {
                                    // A discount element is added only for lines whose desconto is
                                    // above zero. The percentage goes in MultiplierFactorNumeric,
                                    // and the money amount and base go below.
                                    tag("cac:AllowanceCharge") {

                                        tag("cbc:ChargeIndicator", "false")
                                        tag("cbc:AllowanceChargeReasonCode", "95")
                                        tag("cbc:AllowanceChargeReason", "desconto")
                                        tag(
                                            "cbc:MultiplierFactorNumeric",
                                            "${it.desconto2.roundToStr()}"
                                        )


                                        // With VAT-inclusive prices, the discount and base are
                                        // taken out of VAT by dividing by 1 + iva/100. For
                                        // example, desconto 1.23 at iva 23 gives 1.00, and punit
                                        // 12.30 at qty 2 gives 12.30 / 1.23 * 2 = 20.00.
                                        var valordescontosemiva =
                                            it.desconto / (1 + (it.iva / 100))
                                        var totalBaseSemIva =
                                            (it.punit / (1 + (it.iva / 100))) * it.qtd


                                        //verificar valor total com e sem iva
                                        if(!it.precosComIva()){
                                            // When prices are stored without VAT, the base is just
                                            // punit times qtd and the discount is used unchanged.
                                            // For example, punit 10 and qty 2 give 20.
                                            totalBaseSemIva = it.punit * it.qtd
                                            valordescontosemiva = it.desconto
                                        }


                                        tag(
                                            "cbc:Amount",
                                            "${valordescontosemiva.roundToStr()}"
                                        ) {
                                            attribute("currencyID", "EUR")
                                        }
                                        //utilizado para calcular o valor base para o desconto percentual
                                        tag(
                                            "cbc:BaseAmount",
                                            totalBaseSemIva.roundToStr()
                                        ) {
                                            attribute("currencyID", "EUR")
                                        }
                                    }
                                }

                                tag("cac:Item"){
                                    tag("cbc:Description", it.descricao)
                                    tag("cbc:Name", it.descricao)
                                    tag("cac:ClassifiedTaxCategory"){
                                        // The line's tax category code comes from
                                        // TaxasIvaPT.getIvaType for this line's rate, and the
                                        // percent is the line's own iva.
                                        tag("cbc:ID", TaxasIvaPT.getIvaType(it.iva))
                                        tag("cbc:Percent", "${it.iva.roundToStr()}")
                                        tag("cac:TaxScheme"){
                                            tag("cbc:ID", "VAT")
                                        }
                                    }
                                    // Only zero-rate lines carry the exemption code and reason, as
                                    // two AdditionalItemProperty entries. Missing values are
                                    // written as "-".
                                    if(it.iva == 0.0){
                                        tag("cac:AdditionalItemProperty"){
                                            tag("cbc:Name", "#TAXEXEMPTIONREASONCODE@CLASSIFIEDTAXCATEGORY#")
                                            tag("cbc:Value", nonEmpty(it.isencao))
                                        }
                                        tag("cac:AdditionalItemProperty"){
                                            tag("cbc:Name", "#TAXEXEMPTIONREASON@CLASSIFIEDTAXCATEGORY#")
                                            tag("cbc:Value", nonEmpty(it.motivoIsencao))
                                        }
                                    }
                                }
                                tag("cac:Price"){
                                    // The unit price is written without VAT. A VAT-inclusive punit
                                    // is divided by 1 + iva/100, so 12.30 at iva 23 gives 10,
                                    // while a net punit is written as it is.
                                    tag("cbc:PriceAmount", "${
                                        (
                                                if(!it.precosComIva())
                                                    (it.punit )
                                                else
                                                    (it.punit / (1+(it.iva/100)))
                                                        ).roundToStr(8, false)
                                    }"){
                                        attribute("currencyID", "EUR")
                                    }
                                    tag("cbc:BaseQuantity", "1.000")
                                }
                            }
                        }
                    }

                }

                // On any exception the error is logged and the method returns an empty string,
                // as buildXML does for a document it cannot build.
                xml = writer

            }catch (e: Exception){
                // The exception is handed to Logger.e and the prolog is not added, so a partial
                // tree never reaches the caller.
                Logger.e(e)
                return ""
            }


            // The result is the XML declaration, a newline, the schematron instruction and the
            // serialized body, in that order.
            return "$schema1\n" +
                    "$schema2" +
                    xml
        }

        /**
         * Writes the CreditNote element tree. The layout is close to the invoice's, but there is
         * no ProfileID, due date, tax point date or party identification. The BillingReference
         * comes before the QR reference, and a customer contact and payment terms are added.
         * Amounts and quantities are made positive with abs.
         */
        private fun buildXmlForNC(doc: Documento, loja: Store?, client: Cliente?, qrCodeB64: String): String{
            val serializer = Xml.newSerializer()
            var xml = ""
            try{

                // As in the invoice builder, the document block's text lands in xml only if
                // building finishes without an exception.
                val writer = serializer.document {
                    tag("CreditNote"){
                        attributesNC.forEach{
                            attribute(it.key, it.value)
                        }

                        tag("cbc:CustomizationID", text = "urn:cen.eu:en16931:2017#compliant#urn:feap.gov.pt:CIUS-PT:2.1.0.")



                        val docId = doc.doc.plus(" ").plus(if (doc.serie.isEmpty()) doc.serieManual else doc.serie).plus("/").plus(doc.numero)
                        tag("cbc:ID", text = docId)
                        tag("cbc:IssueDate", text = doc.data)
                        // The type code is always "NC", whatever the document's docType is.
                        tag("cbc:CreditNoteTypeCode", text = "NC")



                        //procurar se algum artigo é de retenção
                        val retencao = doc.vendas.partition { it.codigo != -999 }
                        // Same withholding grouping as for invoices, except that newlines in the
                        // description are escaped here before it goes into the note.
                        retencao.second.distinctBy { it.descricao }.forEach {
                            val valorret = retencao.second.filter { f -> f.descricao == it.descricao }.sumOf { o -> o.valor  }
                            tag("cbc:Note", text = "#WITHHOLDINGTAXDESCRIPTION@WITHHOLDINGTAX-001#${it.descricao?.replace("\n", "\\n") ?: ""}#")
                            tag("cbc:Note", text = "#WITHHOLDINGTAXAMOUNT@WITHHOLDINGTAX-001#${abs(valorret).roundToStr()}#")
                            tag("cbc:Note", text = "#WITHHOLDINGTAXTYPE@WITHHOLDINGTAX-001#IRF#")
                        }


                        // Observations and description become separate notes, with the same
                        // newline escaping used for invoices.
                        if(doc.observacoes.isNotNullNotEmpty()) {
                            tag("cbc:Note", text = doc.observacoes?.replace("\n", "\\n") ?: "")
                        }
                        if(doc.descricao.isNotNullNotEmpty()) {
                            tag("cbc:Note", text = doc.descricao?.replace("\n", "\\n") ?: "")
                        }



                        tag("cbc:DocumentCurrencyCode", text = "EUR")
                        tag("cbc:TaxCurrencyCode", text = "EUR")

                        //se faz concordância com alguma fatura
                        doc.compensacoes.forEach {
                            // Each compensacoes entry names a referenced document as "type
                            // series/number". A missing date falls back to this credit note's
                            // date.
                            tag("cac:BillingReference"){
                                tag("cac:InvoiceDocumentReference"){
                                    tag("cbc:ID", text = "${it.docType} ${it.docSerie}/${it.docNum}")
                                    tag("cbc:IssueDate", text = if(it.data.isNullOrEmpty()) doc.data else it.data)
                                }
                            }
                        }

                        //ADDITIONALDOCREF
                        tag("cac:AdditionalDocumentReference"){
                            // The same ATCUD and QR attachment block as in invoices, with the same
                            // docId-based filename.
                            tag("cbc:ID", text = "${doc.atcud}-${doc.numero}"){
                                attribute("schemeID", "ANG")
                            }
                            tag("cbc:DocumentDescription", text = "QR_CODE")
                            tag("cac:Attachment"){
                                tag("cbc:EmbeddedDocumentBinaryObject", text = qrCodeB64){
                                    attribute("mimeCode", "text/plain")
                                    attribute("encodingCode", "Base64")
                                    attribute("filename", "QRCode_$docId.txt")
                                }
                            }
                        }



                        // The supplier block matches the invoice version minus
                        // PartyIdentification. Store fields go through nonEmpty, except the tax
                        // number, which is only prefixed with "PT".
                        tag("cac:AccountingSupplierParty"){
                            tag("cac:Party") {
                                tag("cac:PartyName"){
                                    tag("cbc:Name", nonEmpty(loja?.designacao))
                                }
                                tag("cac:PostalAddress"){
                                    tag("cbc:StreetName", nonEmpty(loja?.morada)?.replace("\n", ", " ))
                                    tag("cbc:AdditionalStreetName",  "Num.: " + (loja?.numero_porta ?: ""))
                                    tag("cbc:CityName", nonEmpty(loja?.localidade))
                                    tag("cbc:PostalZone", nonEmpty(loja?.cod_postal))
                                    tag("cac:Country"){
                                        tag("cbc:IdentificationCode", nonEmpty(loja?.pais))
                                    }
                                }
                                tag("cac:PartyTaxScheme"){
                                    tag("cbc:CompanyID", "PT" + loja?.contribuinte)
                                    tag("cac:TaxScheme"){
                                        tag("cbc:ID", "VAT")
                                    }
                                }
                                tag("cac:PartyLegalEntity"){
                                    tag("cbc:RegistrationName", nonEmpty(loja?.designacao))
                                    tag("cbc:CompanyID",  "PT" + loja?.contribuinte){
                                        attribute("schemeID",  "0001")
                                    }
                                }
                            }
                        }

                        tag("cac:AccountingCustomerParty"){
                            tag("cac:Party") {
                                tag("cac:PartyName"){
                                    tag("cbc:Name", nonEmpty(client?.nome))
                                }
                                tag("cac:PostalAddress"){
                                    tag("cbc:StreetName", nonEmpty(client?.morada ?: doc.morada)?.replace("\n", ", " ))
                                    tag("cbc:CityName", nonEmpty(client?.localidade))
                                    tag("cbc:PostalZone", "${client?.codpostal}-${client?.codpostal1}")
                                    tag("cac:Country"){
                                        tag("cbc:IdentificationCode", nonEmpty(client?.countrycode))
                                    }
                                }
                                tag("cac:PartyTaxScheme"){
                                    tag("cbc:CompanyID", "PT" + client?.contribuinte)
                                    tag("cac:TaxScheme"){
                                        tag("cbc:ID", "VAT")
                                    }
                                }
                                tag("cac:PartyLegalEntity"){
                                    tag("cbc:RegistrationName", nonEmpty(client?.nome))
                                    tag("cbc:CompanyID", "PT" + nonEmpty(client?.contribuinte)){
                                        attribute("schemeID",  "0001")
                                    }
                                }
                                // The contact is filled from the client's name, mobile number and
                                // email, each written as "-" when it is null or empty.
                                tag("cac:Contact"){
                                    tag("cbc:Name"){
                                        text(nonEmpty(client?.nome))
                                    }
                                    tag("cbc:Telephone"){
                                        text(nonEmpty(client?.telemovel))
                                    }
                                    tag("cbc:ElectronicMail"){
                                        text(nonEmpty(client?.email))
                                    }
                                }
                            }
                        }
                        // Delivery uses the same null-only fallback chain and descarga fields as
                        // in the invoice builder.
                        tag("cac:Delivery"){
                            val datadescarga = doc.datadescarga ?: doc.dataentrega ?: doc.data
                            //data da descarga
                            tag("cbc:ActualDeliveryDate", nonEmpty(datadescarga))
                            tag("cac:DeliveryLocation"){
                                tag("cbc:ID", nonEmpty(doc.descarga_localidade)){
                                    attribute("schemeID",  "0001")
                                }
                                tag("cac:Address"){
                                    tag("cbc:StreetName", nonEmpty(doc.descarga_localidade))
                                    tag("cbc:AdditionalStreetName", nonEmpty(doc.descarga))
                                    tag("cbc:CityName", nonEmpty(doc.descarga))
                                    tag("cbc:PostalZone", nonEmpty(doc.descarga_codigo_postal))
                                    tag("cac:Country"){
                                        tag("cbc:IdentificationCode", nonEmpty(doc.countrycode))
                                    }
                                }
                            }
                            tag("cac:DeliveryParty"){
                                tag("cac:PartyName"){
                                    tag("cbc:Name", nonEmpty(doc.descarga))
                                }
                            }
                        }
                        // A fixed payment terms note, with no values taken from the document.
                        tag("cac:PaymentTerms"){
                            tag("cbc:Note"){
                                text("compensar na próxima fatura ou condições de pagamento")
                            }
                        }


                        //taxas IVA
                        val normal = TaxasIvaPT.normais
                        val intermedia = TaxasIvaPT.intermedias
                        val reduzida = TaxasIvaPT.reduzidas
                        val venda = doc.vendas.partition { it.codigo != -999}
                        // abs makes the total VAT positive for credit notes whose lines carry
                        // negative values. For example, lines with total -12.30 and valor -10.00
                        // give abs(-2.30) = 2.30.
                        val totalIVA = abs(venda.first.sumOf { it.total - it.valor })
                        //NORMAIS
                        val valorNormal = abs(venda.first.filter { normal.contains(it.iva) }.sumOf { it.valor })
                        // Every band's base and VAT are made positive, so the checks below on
                        // values above zero hold for negative line sums too. Only an exactly zero
                        // sum skips a band.
                        val ivaNormal = abs(venda.first.filter { normal.contains(it.iva) }.sumOf { it.total - it.valor })
                        //INTERMEDIA
                        val ivaInterAbs = abs(venda.first.filter { intermedia.contains(it.iva) }.sumOf { it.total - it.valor })
                        // The intermediate band's base, paired with ivaInterAbs above. Both go
                        // through abs before they are written.
                        val valorInter = abs(venda.first.filter { intermedia.contains(it.iva) }.sumOf { it.valor })
                        //REDUZIDA
                        val ivaReduc = abs(venda.first.filter { reduzida.contains(it.iva) }.sumOf { it.total - it.valor })
                        // The reduced band's base and VAT follow the same absolute-value rule.
                        val valorReduc= abs(venda.first.filter {  reduzida.contains(it.iva) }.sumOf { it.valor })
                        //ISENTOS
                        val valorIsento = venda.first.filter { it.iva == 0.0 }
                        //BUSCAR TAXAS
                        val (taxaReduzida, taxaIntermedia, taxaNormal) = with(TaxasIvaPT) { venda.first.getIvasPT() }

                        // total imposto: Sem regras
                        tag("cac:TaxTotal"){
                            /* total de impostos (IVA) da fatura.
                            O montante do IVA deve ser incluido sempre quando for suportado por um ou mais impostos ou pôr uma ou mais taxas de desconto
                             */
                            tag("cbc:TaxAmount", abs(totalIVA).roundToStr()){
                                attribute("currencyID", "EUR")
                            }
                            //TAXA NORMAL
                            if(valorNormal > 0.0){
                                // The normal band's subtotal, with the rate taken from getIvasPT
                                // like in the invoice builder.
                                tag("cac:TaxSubtotal"){
                                    //Valor ilíquido de IVA
                                    tag("cbc:TaxableAmount", abs(valorNormal).roundToStr()){
                                        attribute("currencyID",  "EUR")
                                    }
                                    //Valor Total de Imposto
                                    tag("cbc:TaxAmount", abs(ivaNormal).roundToStr()){
                                        attribute("currencyID",  "EUR")
                                    }
                                    //Categorias de impostos
                                    tag("cac:TaxCategory"){
                                        tag("cbc:ID", "NOR")
                                        tag("cbc:Percent", taxaNormal.roundToStr())
                                        tag("cac:TaxScheme"){
                                            tag("cbc:ID", "VAT")
                                        }
                                    }
                                }
                            }

                            //TAXA INTERMEDIA
                            if(valorInter > 0.0){
                                tag("cac:TaxSubtotal"){
                                    //Valor ilíquido de IVA
                                    tag("cbc:TaxableAmount", abs(valorInter).roundToStr()){
                                        attribute("currencyID",  "EUR")
                                    }
                                    //Valor Total de Imposto
                                    tag("cbc:TaxAmount", abs(ivaInterAbs).roundToStr()){
                                        attribute("currencyID",  "EUR")
                                    }
                                    //Categorias de impostos
                                    tag("cac:TaxCategory"){
                                        tag("cbc:ID", "INT")
                                        tag("cbc:Percent", taxaIntermedia.roundToStr())
                                        tag("cac:TaxScheme"){
                                            tag("cbc:ID", "VAT")
                                        }
                                    }
                                }
                            }
                            //TAXA REDUZIDA
                            if(valorReduc > 0.0){
                                tag("cac:TaxSubtotal"){
                                    //Valor ilíquido de IVA
                                    tag("cbc:TaxableAmount", abs(valorReduc).roundToStr()){
                                        attribute("currencyID",  "EUR")
                                    }
                                    //Valor Total de Imposto
                                    tag("cbc:TaxAmount", abs(ivaReduc).roundToStr()){
                                        attribute("currencyID",  "EUR")
                                    }
                                    //Categorias de impostos
                                    tag("cac:TaxCategory"){
                                        tag("cbc:ID", "RED")
                                        tag("cbc:Percent", taxaReduzida.roundToStr())
                                        tag("cac:TaxScheme"){
                                            tag("cbc:ID", "VAT")
                                        }
                                    }
                                }
                            }

                            //ISENTOS

                            if(valorIsento.isNotEmpty()){
                                // One ISE subtotal per distinct isencao among zero-rate lines. The
                                // base is the absolute sum over that group.
                                valorIsento.distinctBy { it.isencao }.forEach { isento ->
                                    val valorFinal = abs(valorIsento.filter { f -> f.isencao == isento.isencao }.sumOf { it.valor })
                                    tag("cac:TaxSubtotal"){
                                        //Valor ilíquido de IVA
                                        tag("cbc:TaxableAmount", valorFinal.roundToStr()){
                                            attribute("currencyID",  "EUR")
                                        }
                                        //Valor Total de Imposto
                                        tag("cbc:TaxAmount", "0.00"){
                                            attribute("currencyID",  "EUR")
                                        }
                                        //Categorias de impostos
                                        tag("cac:TaxCategory"){
                                            tag("cbc:ID", "ISE")
                                            tag("cbc:Percent", "0.00")
                                            // Here the exemption code and reason are written as
                                            // they stand, without nonEmpty.
                                            tag("cbc:TaxExemptionReasonCode", isento.isencao)
                                            tag("cbc:TaxExemptionReason", isento.motivoIsencao)
                                            tag("cac:TaxScheme"){
                                                tag("cbc:ID", "VAT")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        //TOTAIS
                        tag("cac:LegalMonetaryTotal"){
                            // The net and gross totals are taken as absolute values of the line
                            // sums. For example, valor sums of -15 and total sums of -18.45 give
                            // 15 and 18.45.
                            val valorLiquido = abs(venda.first.sumOf { it.valor }).roundToStr()
                            val valorIliquido = abs(venda.first.sumOf { it.total }).roundToStr()
                            tag("cbc:LineExtensionAmount", valorLiquido){
                                attribute("currencyID", "EUR")
                            }
                            tag("cbc:TaxExclusiveAmount", valorLiquido){
                                attribute("currencyID", "EUR")
                            }
                            tag("cbc:TaxInclusiveAmount", valorIliquido){
                                attribute("currencyID", "EUR")
                            }
                            tag("cbc:AllowanceTotalAmount", "0.00"){
                                attribute("currencyID", "EUR")
                            }
                            tag("cbc:ChargeTotalAmount", "0.00"){
                                attribute("currencyID", "EUR")
                            }
                            tag("cbc:PayableRoundingAmount", "0.00"){
                                attribute("currencyID", "EUR")
                            }
                            val valorPagar = abs(doc.total).roundToStr()
                            // As in invoices, the payable text is compared to the gross total
                            // string, and the gross total text is what gets written.
                            tag("cbc:PayableAmount", if(valorPagar == valorIliquido) valorPagar else valorIliquido){
                                attribute("currencyID", "EUR")
                            }
                        }

                        /*
                        LINHAS DA NOTA DE CREDITO
                        */

                        venda.first.forEach {
                            // One CreditNoteLine is written per ordinary sale line, in list order,
                            // identified by the line's id.
                            tag("cac:CreditNoteLine"){
                                tag("cbc:ID", "${it.id}")
                                if(it.obs.isNotNullNotEmpty()){
                                    tag("cbc:Note", it.obs?.replace("\n", "\\n")?.take(500) ?: "")
                                }
                                // The credited quantity is always written as positive through
                                // abs(qtd).
                                tag("cbc:CreditedQuantity", "${abs(it.qtd).roundToStr()}"){
                                    attribute("unitCode", "C62")
                                }
                                tag("cbc:LineExtensionAmount", "${abs(it.valor).roundToStr()}"){
                                    attribute("currencyID", "EUR")
                                }
                                tag("cac:DocumentReference"){
                                    tag("cbc:ID", docId)
                                }

                                //Pode ser aplicado tanto a desconto ou cargas
                                if(it.desconto > 0.0) {
                                    // The discount test runs on the raw desconto, so only lines
                                    // with a positive discount value get an AllowanceCharge.
                                    tag("cac:AllowanceCharge") {

                                        tag("cbc:ChargeIndicator", "false")
                                        tag("cbc:AllowanceChargeReasonCode", "95")
                                        tag("cbc:AllowanceChargeReason", "desconto")
                                        tag(
                                            "cbc:MultiplierFactorNumeric",
                                            "${it.desconto2.roundToStr()}"
                                        )

                                        // The same VAT removal as for invoices: divide by 1 +
                                        // iva/100 when prices include VAT, otherwise use punit
                                        // times qtd and the discount unchanged. The results are
                                        // written through abs.
                                        var valordescontosemiva =
                                            it.desconto / (1 + (it.iva / 100))
                                        var totalBaseSemIva =
                                            (it.punit / (1 + (it.iva / 100))) * it.qtd

                                        //verificar valor total com e sem iva
                                        if(!it.precosComIva()){
                                            totalBaseSemIva = it.punit * it.qtd
                                            valordescontosemiva = it.desconto
                                        }

                                        tag(
                                            "cbc:Amount",
                                            "${abs(valordescontosemiva).roundToStr()}"
                                        ) {
                                            attribute("currencyID", "EUR")
                                        }
                                        //utilizado para calcular o valor base para o desconto percentual
                                        tag(
                                            "cbc:BaseAmount",
                                            abs(totalBaseSemIva).roundToStr()
                                        ) {
                                            attribute("currencyID", "EUR")
                                        }
                                    }
                                }

                                tag("cac:Item"){
                                    tag("cbc:Description", it.descricao)
                                    tag("cbc:Name", it.descricao)
                                    tag("cac:ClassifiedTaxCategory"){
                                        tag("cbc:ID", TaxasIvaPT.getIvaType(it.iva))
                                        tag("cbc:Percent", "${it.iva.roundToStr()}")
                                        tag("cac:TaxScheme"){
                                            tag("cbc:ID", "VAT")
                                        }
                                    }
                                    if(it.iva == 0.0){
                                        tag("cac:AdditionalItemProperty"){
                                            tag("cbc:Name", "#TAXEXEMPTIONREASONCODE@CLASSIFIEDTAXCATEGORY#")
                                            tag("cbc:Value", nonEmpty(it.isencao))
                                        }
                                        tag("cac:AdditionalItemProperty"){
                                            tag("cbc:Name", "#TAXEXEMPTIONREASON@CLASSIFIEDTAXCATEGORY#")
                                            tag("cbc:Value", nonEmpty(it.motivoIsencao))
                                        }
                                    }
                                }
                                tag("cac:Price"){
                                    // The net unit price is computed as in invoices and then made
                                    // positive. For example, punit -12.30 at iva 23 gives 10.
                                    tag("cbc:PriceAmount", "${
                                        abs(
                                                if(!it.precosComIva())
                                                    (it.punit )
                                                else
                                                    (it.punit / (1+(it.iva/100)))
                                                ).roundToStr(8, false)
                                    }"){
                                        attribute("currencyID", "EUR")
                                    }
                                    tag("cbc:BaseQuantity", "1.000")
                                }
                            }
                        }
                    }

                }


                // Assigned only after the whole tree is built. On failure the catch below returns
                // before xml is used.
                xml = writer

            }catch (e: Exception){
                // Failures are logged and turned into an empty string, the same value buildXML
                // returns for unsupported types.
                Logger.e(e)
                return ""
            }

            // As with invoices, a failure returns an empty string.
            return "$schema1\n" +
                    "$schema2" +
                    xml
        }
}
