/*
 * Adds a later schema layout on top of AuditFile. Nested subclasses add a required ATCUD element
 * to invoices, payments, work documents and stock movements, and an optional TaxExemptionCode to
 * both line types. Each subclass repeats the parent's @Order with the new name inserted at the
 * position it must appear in.
 */
package pt.dorririx.zsposmobile.certification.saft;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Declares no fields of its own, so the namespace attributes and Header defaults are inherited
 * from AuditFile unchanged.
 */
@Root(name = "AuditFile")
@Order(attributes = {"xmlns", "xmlns:xsi", "xsi:schemaLocation"}, elements = {"Header", "MasterFiles", "SourceDocuments"})
public class AuditFile_1_04 extends AuditFile
{



    @Order(elements = {"LineNumber", "OrderReferences", "ProductCode", "ProductDescription", "Quantity", "UnitOfMeasure", "UnitPrice","TaxPointDate", "References", "Description",
                        "CreditAmount", "DebitAmount", "Tax", "TaxExemptionReason", "TaxExemptionCode", "SettlementAmount"})
    @Root(name = "Line")
    public static class Line extends AuditFile.Line
    {
         // Written right after TaxExemptionReason and omitted when null.
         @Element(required = false)
         public String TaxExemptionCode;
    }

    @Order(elements = {"LineNumber", "SourceDocumentID", "CreditAmount", "DebitAmount", "Tax", "TaxExemptionReason", "TaxExemptionCode"})
    @Root(name = "Line")
    public static class DocumentLine extends AuditFile.DocumentLine
    {
        @Element(required = false)
        public String TaxExemptionCode;
    }

    // As subclasses, these can go into the parent's typed fields and lists. ATCUD is required and
    // follows the document number.
    @Order(elements = {"PaymentRefNo", "ATCUD","TransactionDate", "PaymentType", "DocumentStatus","PaymentMethod", "SourceID", "SystemEntryDate",  "CustomerID", "Line", "DocumentTotals"})
    @Root(name = "Payment")
    public static class Payment extends AuditFile.Payment
    {
        @Element
        public String ATCUD;
    }

    @Order(elements = {"DocumentNumber", "ATCUD","DocumentStatus", "Hash", "HashControl", "Period", "WorkDate", "WorkType", "SourceID", "EACCode", "SystemEntryDate", "CustomerID", "Line", "DocumentTotals"})
    @Root(name = "WorkDocument")
    public static class WorkDocument extends AuditFile.WorkDocument
    {
        @Element
        public String ATCUD;
    }

    @Order(elements = {"DocumentNumber", "ATCUD", "DocumentStatus", "Hash", "HashControl", "MovementDate", "MovementType", "SystemEntryDate", "CustomerID", "SourceID", "EACCode", "ShipTo", "ShipFrom", "MovementEndTime", "MovementStartTime", "Line", "DocumentTotals"})
    @Root(name = "StockMovement")
    public static class StockMovement extends AuditFile.StockMovement
    {
        @Element
        public String ATCUD;
    }

    @Order(elements = {"InvoiceNo", "ATCUD", "DocumentStatus", "Hash", "HashControl", "Period", "InvoiceDate", "InvoiceType", "SpecialRegimes", "SourceID", "EACCode", "SystemEntryDate", "CustomerID", "Line", "DocumentTotals","WithholdingTax"})
    @Root(name = "Invoice")
    public static class Invoice extends AuditFile.Invoice
    {
        @Element
        public String ATCUD;
    }

}
