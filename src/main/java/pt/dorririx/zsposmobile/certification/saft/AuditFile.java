/*
 * Models a SAF-T (PT) audit file as a tree of public-field classes that the Simple XML framework
 * maps to and from XML. AuditFile is the root. It carries three namespace attributes and the
 * Header, MasterFiles and SourceDocuments children, and each nested static class maps one element
 * of that tree. @Order on a class fixes the sequence its children are written in, and that
 * sequence need not match the field declaration order. Plain @Element and @ElementList fields are
 * required by Simple, so they need values when written; fields marked required = false are left
 * out when null. Inline lists write their entries directly under the parent, each named by the
 * entry class's @Root name.
 */
package pt.dorririx.zsposmobile.certification.saft;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * The attributes are written in the order given here, ahead of the three child sections; all three
 * children are required.
 */
@Root(name = "AuditFile")
@Order(attributes = {"xmlns", "xmlns:xsi", "xsi:schemaLocation"}, elements = {"Header", "MasterFiles", "SourceDocuments"})
public class AuditFile
{
    // Namespace declarations are plain attributes with literal default strings, not Simple
    // namespace annotations, so they appear exactly as these values unless a caller replaces them.
    @Attribute(name="xmlns")
    public String xmlns = "urn:OECD:StandardAuditFile-Tax:PT_1.03_01";

    @Attribute(name="xmlns:xsi")
    public String xmlns2 = "http://www.w3.org/2001/XMLSchema-instance";

    // The schema location is the namespace URI and the XSD file name, separated by one space.
    @Attribute(name="xsi:schemaLocation")
    public String xsi = "urn:OECD:StandardAuditFile-Tax:PT_1.03_01 SAF-T-PT.XSD";

    @Element
    public Header Header;



    @Element
    public MasterFiles MasterFiles;

    @Element
    public SourceDocuments SourceDocuments;






    // Points a payment line at the document it settles, by that document's number and date.
    @Order(elements = {"OriginatingON", "InvoiceDate"})
    @Root(name = "SourceDocumentID")
    public static class SourceDocumentID
    {
        @Element
        public String OriginatingON;

        @Element
        public String InvoiceDate;
    }


    // A payment-receipt line. It shares the root name Line with the product Line class, so both
    // are written as Line elements but carry different children.
    @Order(elements = {"LineNumber", "SourceDocumentID", "CreditAmount", "DebitAmount", "Tax", "TaxExemptionReason"})
    @Root(name = "Line")
    public static class DocumentLine
    {
        @Element
        public String LineNumber;

        @Element
        public SourceDocumentID SourceDocumentID;

        @Element(required = false)
        public String CreditAmount;

        @Element(required = false)
        public String DebitAmount;

        @Element(required = false)
        public Tax Tax;

        @Element(required = false)
        public String TaxExemptionReason;
    }


    // Same three fields as PaymentMethod, but rooted as Payment. DocumentTotals uses this type so
    // its inline list writes Payment entries, while a Payment record's list uses PaymentMethod and
    // writes PaymentMethod entries.
    @Order(elements = {"PaymentMechanism", "PaymentAmount", "PaymentDate"})
    @Root(name = "Payment")
    public static class PaymentMethod2
    {
        @Element
        public String PaymentMechanism;

        @Element
        public String PaymentAmount;

        @Element
        public String PaymentDate;
    }

    @Order(elements = {"PaymentMechanism", "PaymentAmount", "PaymentDate"})
    @Root(name = "PaymentMethod")
    public static class PaymentMethod
    {
        @Element
        public String PaymentMechanism;

        @Element
        public String PaymentAmount;

        @Element
        public String PaymentDate;
    }


    // Written under the field name DocumentStatus inside Payment. Unlike the other status classes
    // it ends with SourcePayment rather than SourceBilling.
    @Order(elements = {"PaymentStatus", "PaymentStatusDate", "SourceID", "SourcePayment"})
    @Root(name = "DocumentStatus")
    public static class PaymentStatus
    {
        @Element
        public String PaymentStatus;

        @Element
        public String PaymentStatusDate;

        @Element
        public String SourceID;

        @Element
        public String SourcePayment;
    }

    // One receipt record. Its lines are DocumentLine entries that reference source documents, not
    // product lines.
    @Order(elements = {"PaymentRefNo", "TransactionDate", "PaymentType", "DocumentStatus","PaymentMethod", "SourceID", "SystemEntryDate",  "CustomerID", "Line", "DocumentTotals"})
    @Root(name = "Payment")
    public static class Payment
    {
        @Element
        public String PaymentRefNo;

        @Element
        public String TransactionDate;

        @Element
        public String PaymentType;

        @Element
        public PaymentStatus DocumentStatus;

        // Inline and required, so the list must be non-null; an empty list writes no PaymentMethod
        // elements.
        @ElementList(inline = true)
        public ArrayList<PaymentMethod> PaymentMethod;

        @Element
        public String SourceID;

        @Element
        public String SystemEntryDate;

        @Element
        public String CustomerID;

        // The field name plays no part in the output: each entry is written under DocumentLine's
        // root name, Line.
        @ElementList(inline = true)
        public ArrayList<DocumentLine> lines;

        @Element
        public DocumentTotals DocumentTotals;
    }

    // The count and totals are strings stored as given; nothing here derives them from recibos.
    @Order(elements = {"NumberOfEntries", "TotalDebit", "TotalCredit", "Payment"})
    @Root(name = "Payments")
    public static class Payments
    {
        @Element
        public String NumberOfEntries;

        @Element
        public String TotalDebit;

        @Element
        public String TotalCredit;

        // Each entry is written as a Payment element directly inside Payments.
        @ElementList(inline = true)
        public ArrayList<Payment> recibos;
    }


    // Status block for a work document, written as DocumentStatus through the field name in
    // WorkDocument.
    @Order(elements = {"WorkStatus", "WorkStatusDate", "SourceID", "SourceBilling"})
    @Root(name = "DocumentStatus")
    public static class WorkStatus
    {
        @Element
        public String WorkStatus;

        @Element
        public String WorkStatusDate;

        @Element
        public String SourceID;

        @Element
        public String SourceBilling;
    }

    // A working document whose lines are product Line entries; only EACCode may be left null.
    @Order(elements = {"DocumentNumber", "DocumentStatus", "Hash", "HashControl", "Period", "WorkDate", "WorkType", "SourceID", "EACCode", "SystemEntryDate", "CustomerID", "Line", "DocumentTotals"})
    @Root(name = "WorkDocument")
    public static class WorkDocument
    {
        @Element
        public String DocumentNumber;

        @Element
        public WorkStatus DocumentStatus;

        @Element
        public String Hash;

        @Element
        public String HashControl;

        @Element
        public String Period;

        @Element
        public String WorkDate;

        @Element
        public String WorkType;

        @Element
        public String SourceID;

        @Element(required = false)
        public String EACCode;

        @Element
        public String SystemEntryDate;

        @Element
        public String CustomerID;

        @ElementList(inline = true)
        public ArrayList<Line> lines;

        @Element
        public DocumentTotals DocumentTotals;
    }

    // Same count-and-totals layout as Payments and SalesInvoices, with WorkDocument entries
    // inline.
    @Order(elements = {"NumberOfEntries", "TotalDebit", "TotalCredit", "WorkDocument"})
    @Root(name = "WorkingDocuments")
    public static class WorkingDocuments
    {
        @Element
        public String NumberOfEntries;

        @Element
        public String TotalDebit;

        @Element
        public String TotalCredit;

        @ElementList(inline = true)
        public ArrayList<WorkDocument> consultas;
    }

    // Has no @Root, so its element name comes from the referring field (ShipTo or ShipFrom). It
    // wraps a BillingAddress written as Address.
    public static class Shipping
    {
        @Element
        public BillingAddress Address;
    }

    // Status block for a stock movement, written as DocumentStatus through the field name.
    @Order(elements = {"MovementStatus", "MovementStatusDate", "SourceID", "SourceBilling"})
    @Root(name = "DocumentStatus")
    public static class MovementStatus
    {
        @Element
        public String MovementStatus;

        @Element
        public String MovementStatusDate;

        @Element
        public String SourceID;

        @Element
        public String SourceBilling;
    }

    // Goods movement record. Both Shipping fields and both time strings are required, so each
    // needs a value before writing.
    @Order(elements = {"DocumentNumber", "DocumentStatus", "Hash", "HashControl", "MovementDate", "MovementType", "SystemEntryDate", "CustomerID", "SourceID", "EACCode", "ShipTo", "ShipFrom", "MovementEndTime", "MovementStartTime", "Line", "DocumentTotals"})
    @Root(name = "StockMovement")
    public static class StockMovement
    {
        @Element
        public String DocumentNumber;

        @Element
        public MovementStatus DocumentStatus;

        @Element
        public String Hash;

        @Element
        public String HashControl;

        @Element
        public String MovementDate;

        @Element
        public String MovementType;

        @Element
        public String SystemEntryDate;

        @Element
        public String CustomerID;

        @Element
        public String SourceID;

        @Element(required = false)
        public String EACCode;

        @Element(name = "ShipTo")
        public Shipping ShipTo;

        @Element(name = "ShipFrom")
        public Shipping ShipFrom;

        @Element
        public String MovementStartTime;

        @Element
        public String MovementEndTime;

        @ElementList(inline = true)
        public ArrayList<Line> lines;

        @Element
        public DocumentTotals DocumentTotals;
    }

    // Only the line count and total quantity appear in @Order; the StockMovement entries are
    // written inline with their own root name.
    @Order(elements = {"NumberOfMovementLines", "TotalQuantityIssued"})
    @Root(name = "MovementOfGoods")
    public static class MovementOfGoods
    {
        @Element
        public String NumberOfMovementLines;

        @ElementList(inline = true)
        public ArrayList<StockMovement> StockMovement;

        @Element
        public String TotalQuantityIssued;
    }


    // Per-line tax details. Rate and codes are kept as strings and written verbatim.
    @Order(elements = {"TaxType", "TaxCountryRegion", "TaxCode", "TaxPercentage"})
    @Root(name = "Tax")
    public static class Tax
    {
        @Element
        public String TaxType;

        @Element
        public String TaxCountryRegion;

        @Element
        public String TaxCode;

        @Element
        public String TaxPercentage;
    }


    //Retenção na Fonte
    @Order(elements = {"WithholdingTaxType", "WithholdingTaxDescription", "WithholdingTaxAmount"})
    @Root(name = "WithholdingTax")
    public static class WithholdingTax
    {
        @Element
        public String WithholdingTaxType;

        @Element
        public String WithholdingTaxDescription;

        // Held as a preformatted string, like every amount in this model.
        @Element
        public String WithholdingTaxAmount;
    }





    // Totals for one document. The optional Payment list is omitted when null, and when present
    // each entry is written as Payment.
    @Order(elements = {"TaxPayable", "NetTotal", "GrossTotal", "Payment"})
    @Root(name = "DocumentTotals")
    public static class DocumentTotals
    {
        @Element
        public String TaxPayable;

        @Element
        public String NetTotal;

        @Element
        public String GrossTotal;

        @ElementList(inline = true, required = false)
        public ArrayList<PaymentMethod2> Payment;
    }


    // Used as an optional inline list in Line, where each entry becomes a References element.
    @Order(elements = {"Reference", "Reason"})
    @Root(name = "References")
    public static class References
    {
        @Element
        public String Reference;

        @Element
        public String Reason;
    }

    // Used as an optional inline list in Line, where each entry becomes an OrderReferences
    // element.
    @Order(elements = {"OriginatingON","OrderDate"})
    @Root(name = "OrderReferences")
    public static class OrderReferences {

        @Element
        public String OriginatingON;

        @Element
        public String OrderDate;

    }


    // Product line shared by invoices, work documents and stock movements. The reference lists,
    // TaxPointDate, amounts, Tax, exemption reason and SettlementAmount are optional and dropped
    // when null.
    @Order(elements = {"LineNumber", "OrderReferences", "ProductCode", "ProductDescription", "Quantity", "UnitOfMeasure", "UnitPrice", "TaxPointDate", "References", "Description", "CreditAmount", "DebitAmount", "Tax", "TaxExemptionReason", "SettlementAmount"})
    @Root(name = "Line")
    public static class Line
    {
        @Element
        public String LineNumber;

        @ElementList(inline = true, required = false)
        public ArrayList<OrderReferences> OrderReferences;

        @Element
        public String ProductCode;

        @Element
        public String ProductDescription;

        @Element
        public String Quantity;

        @Element
        public String UnitOfMeasure;

        @Element
        public String UnitPrice;

        @Element(required = false)
        public String TaxPointDate;

        @ElementList(inline = true, required = false)
        public ArrayList<References> References;

        @Element
        public String Description;

        @Element(required = false)
        public String CreditAmount;

        @Element(required = false)
        public String DebitAmount;

        @Element(required = false)
        public Tax Tax;

        @Element(required = false)
        public String TaxExemptionReason;

        @Element(required = false)
        public String SettlementAmount;
    }

    // All three indicators are required strings with no defaults, so each must be set before
    // writing.
    @Order(elements = {"SelfBillingIndicator", "CashVATSchemeIndicator", "ThirdPartiesBillingIndicator"})
    @Root(name = "SpecialRegimes")
    public static class SpecialRegimes
    {
        @Element
        public String SelfBillingIndicator;

        @Element
        public String CashVATSchemeIndicator;

        @Element
        public String ThirdPartiesBillingIndicator;
    }

    // Field order here differs from @Order. The annotation governs output, so SourceID is written
    // before SourceBilling.
    @Order(elements = {"InvoiceStatus", "InvoiceStatusDate", "SourceID", "SourceBilling"})
    @Root(name = "DocumentStatus")
    public static class DocumentStatus
    {
        @Element
        public String InvoiceStatus;

        @Element
        public String InvoiceStatusDate;

        @Element
        public String SourceBilling;

        @Element
        public String SourceID;
    }

    // Fields are declared in a different order from the XML; @Order puts InvoiceNo first and Hash
    // third.
    @Order(elements = {"InvoiceNo", "DocumentStatus", "Hash", "HashControl", "Period", "InvoiceDate", "InvoiceType", "SpecialRegimes", "SourceID", "EACCode", "SystemEntryDate", "CustomerID", "Line", "DocumentTotals","WithholdingTax"})
    @Root(name = "Invoice")
    public static class Invoice
    {
        @Element
        public String Hash;

        @Element
        public String HashControl;

        @Element
        public String InvoiceNo;

        @Element
        public String Period;

        @Element
        public String InvoiceDate;

        @Element
        public String InvoiceType;

        @Element
        public SpecialRegimes SpecialRegimes;

        @Element
        public DocumentStatus DocumentStatus;

        // Entries are product Line objects, written inline as Line elements.
        @ElementList(inline = true)
        public ArrayList<Line> lines;

        @Element
        public String SourceID;

        @Element(required = false)
        public String EACCode;

        @Element
        public String SystemEntryDate;

        @Element
        public String CustomerID;

        @Element
        public DocumentTotals DocumentTotals;

        //NÃO É OBRIGATORIO É SÓ PARA RETENÇÕES NA FONTE!!!!!!P
        @Element(required = false)
        public WithholdingTax WithholdingTax;
    }

    // Holds the invoice list together with its count and totals as caller-supplied strings.
    @Order(elements = {"NumberOfEntries", "TotalDebit", "TotalCredit", "Invoice"})
    @Root(name = "SalesInvoices")
    public static class SalesInvoices
    {
        @Element
        public String NumberOfEntries;

        @Element
        public String TotalDebit;

        @Element
        public String TotalCredit;

        @ElementList(inline = true)
        public ArrayList<Invoice> invoices;
    }

    // Every section is optional. A null section is omitted, so a file may carry any subset of the
    // four.
    @Order(elements = {"SalesInvoices", "MovementOfGoods", "WorkingDocuments", "Payments"})
    @Root(name = "SourceDocuments")
    public static class SourceDocuments
    {
        @Element(required = false)
        public SalesInvoices SalesInvoices;

        @Element(required = false)
        public MovementOfGoods MovementOfGoods;

        @Element(required = false)
        public WorkingDocuments WorkingDocuments;

        @Element(required = false)
        public Payments Payments;
    }


    // One rate row; MasterFiles wraps these rows in a single TaxTable element.
    @Order(elements = {"TaxType","TaxCountryRegion","TaxCode","Description","TaxPercentage"})
    @Root(name = "TaxTableEntry")
    public static class TaxTableEntry {

        @Element
        public String TaxType;

        @Element
        public String TaxCountryRegion;

        @Element
        public String TaxCode;

        @Element
        public String Description;

        @Element
        public String TaxPercentage;

    }

    // Fields default to empty strings, so an unset field writes an empty element instead of a null
    // required value.
    @Order(elements = {"ProductType", "ProductCode", "ProductGroup", "ProductDescription", "ProductNumberCode"})
    @Root(name = "Product")
    public static class Product {

        @Element
        public String ProductType = "";

        @Element
        public String ProductCode = "";

        @Element
        public String ProductGroup = "";

        @Element
        public String ProductDescription = "";

        @Element
        public String ProductNumberCode = "";
    }

    // Same empty-string defaults as Customer. BillingAddress has no default and must be assigned.
    @Order(elements = {"SupplierID", "AccountID", "SupplierTaxID", "CompanyName", "BillingAddress", "SelfBillingIndicator"})
    @Root(name = "Supplier")
    public static class Supplier {

        @Element
        public String SupplierID = "";

        @Element
        public String AccountID = "";

        @Element
        public String SupplierTaxID = "";

        @Element
        public String CompanyName = "";

        @Element
        public BillingAddress BillingAddress;

        @Element
        public String SelfBillingIndicator = "";

    }

    // CustomerID is the key that the CustomerID fields of documents refer to. BillingAddress has
    // no default and must be assigned.
    @Order(elements = {"CustomerID", "AccountID", "CustomerTaxID", "CompanyName", "BillingAddress", "SelfBillingIndicator"})
    @Root(name = "Customer")
    public static class Customer
    {
        @Element
        public String CustomerID = "";

        @Element
        public String AccountID = "";

        @Element
        public String CustomerTaxID = "";

        @Element
        public String CompanyName = "";

        @Element
        public BillingAddress BillingAddress;

        @Element
        public String SelfBillingIndicator = "";

    }

    // Has no @Root; it is named by the referring field, BillingAddress in Customer and Supplier
    // and Address in Shipping.
    @Order(elements = {"AddressDetail", "City", "PostalCode", "Country"})
    public static class BillingAddress
    {
        @Element
        public String AddressDetail = "";

        @Element
        public String City = "";

        @Element
        public String PostalCode = "";

        @Element
        public String Country = "";

    }

    // Customers and suppliers are written inline and must be non-null lists. Products may be null.
    // Tax rows are nested under one wrapper.
    @Order(elements = {"Customer", "Supplier", "Product", "TaxTable"})
    public static class MasterFiles
    {
        @ElementList(inline = true)
        public ArrayList<Customer> customers;

        @ElementList(inline = true)
        public ArrayList<Supplier> suppliers;

        @ElementList(inline = true, required = false)
        public ArrayList<Product> products;

        // Not inline: the list is written inside a TaxTable element, with each entry named by its
        // root, TaxTableEntry.
        @ElementList(name="TaxTable")
        public ArrayList<TaxTableEntry> TaxTable;
    }


    // Extends the billing address layout with BuildingNumber and StreetName in front.
    @Order(elements = {"BuildingNumber", "StreetName", "AddressDetail", "City", "PostalCode", "Country"})
    public static class CompanyAddress
    {
        @Element
        public String BuildingNumber = "";

        @Element
        public String StreetName = "";

        @Element
        public String AddressDetail = "";

        @Element
        public String City = "";

        @Element
        public String PostalCode = "";

        @Element
        public String Country = "";
    }





    // Every field has a default, so a fresh Header writes completely. CompanyAddress is the one
    // exception and must be assigned.
    @Order(elements = {"AuditFileVersion", "CompanyID", "TaxRegistrationNumber", "TaxAccountingBasis", "CompanyName", "CompanyAddress", "FiscalYear", "StartDate", "EndDate", "CurrencyCode", "DateCreated", "TaxEntity", "ProductCompanyTaxID", "SoftwareCertificateNumber", "ProductID", "ProductVersion"})
    public static class Header
    {
        // Matches the version in the root namespace attributes.
        @Element
        public String AuditFileVersion = "1.03_01";

        @Element
        public String CompanyID = "";

        @Element
        public String TaxRegistrationNumber = "";

        @Element
        public String TaxAccountingBasis = "";

        @Element
        public String CompanyName = "";

        @Element
        public CompanyAddress CompanyAddress;

        @Element
        public String FiscalYear= "";

        @Element
        public String StartDate= "";

        @Element
        public String EndDate= "";

        @Element
        public String CurrencyCode= "";

        @Element
        public String DateCreated= "";

        @Element
        public String TaxEntity= "";

        // The four values from here on are preset constants that every file carries unless a
        // caller overwrites them.
        @Element
        public String ProductCompanyTaxID = "000000000";

        @Element
        public String SoftwareCertificateNumber = "217";

        @Element
        public String ProductID = "ExamplePOS/ExampleSoft";

        @Element
        public String ProductVersion = "2015";
    }
}
