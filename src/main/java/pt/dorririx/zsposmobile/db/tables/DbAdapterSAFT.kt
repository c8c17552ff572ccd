/*
 * Builds the sections of a SAF-T audit file from the local SQLite tables: customers, a single
 * supplier, products and VAT rates, then the sales invoice, goods movement, working document and
 * receipt sections. Every query runs on the one handle stored by setDB, so that call must come
 * first. Each section method selects documents whose data falls between two inclusive bounds, maps
 * each row into AuditFile objects and returns null when none match. The customer list always
 * starts with a placeholder whose ID 1 is what the document methods write for documents without a
 * customer. A MODELO of exactly 1 selects the AuditFile_1_04 variants, which add ATCUD and
 * exemption codes.
 */
package pt.dorririx.zsposmobile.db.tables

import android.database.sqlite.SQLiteDatabase
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Calendar
import kotlin.math.abs
import pt.dorririx.zsposmobile.activities.ExportSAFT
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.certification.saft.AuditFile
import pt.dorririx.zsposmobile.certification.saft.AuditFile_1_04
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.tools.TimeTools

/**
 * A Kotlin object has one instance per process, so the handle set here is shared by every caller,
 * and a later setDB call redirects all of them.
 */
object DbAdapterSAFT {

    /**
     * lateinit: any query method run before setDB throws UninitializedPropertyAccessException
     * instead of reaching SQLite.
     */
    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    //----------------------------------------------------------------------------------------------
    fun getSAFTCostumers(): ArrayList<AuditFile.Customer> {

        // Always returned with at least one entry: the placeholder built next, followed by one
        // entry per client whose codigo is above 1, in ascending codigo order.
        val arr = ArrayList<AuditFile.Customer>()

        //cliente mínimo
        run {
            // Placeholder customer with ID 1. The document methods write CustomerID 1 whenever a
            // document's cliente is below 1, so this entry must stay in the list and keep that ID.
            val customer = AuditFile.Customer()
            customer.AccountID = "Desconhecido"
            customer.CustomerID = "1"
            customer.CompanyName = "Consumidor Final"
            customer.CustomerTaxID = "999999990"

            customer.BillingAddress = AuditFile.BillingAddress()
            customer.BillingAddress.AddressDetail = "Desconhecido"                                  //OBRIGATÓRIO
            customer.BillingAddress.City = "Desconhecido"                                           //OBRIGATÓRIO
            customer.BillingAddress.PostalCode = "0000-000"                                         //OBRIGATÓRIO
            customer.BillingAddress.Country = "PT"                                                  //OBRIGATÓRIO

            //...................................................................
            customer.SelfBillingIndicator = "0"
            arr.add(customer)
        }
        //-----------------------------------------------------------------------------------------------------
        val sql = "SELECT * FROM clientes WHERE codigo > 1 ORDER BY codigo ASC"
        // codigo > 1 skips client 1 so it does not repeat the placeholder's CustomerID. The use
        // block closes the cursor even if mapping throws.
        val cursor = db.rawQuery(sql, null)

        cursor.use {
            // Client rows are turned into objects by DbAdapterClientes.getClientsFromCursor, and
            // each one gives exactly one Customer in the query's codigo order.
            val clientes = DbAdapterClientes.getClientsFromCursor(cursor)

            for (cliente in clientes) {

                val customer = AuditFile.Customer()
                customer.AccountID = "Desconhecido"
                // Each empty required field below is replaced by the same fixed text the
                // placeholder uses, so no customer is written with a blank company name, tax ID,
                // address or city.
                customer.CustomerID = cliente.codigo.toString()

                customer.CompanyName = Global.formStr(cliente.nome, 100)                            //OBRIGATÓRIO
                if (customer.CompanyName.isEmpty()) customer.CompanyName = "Consumidor Final"

                customer.CustomerTaxID = Global.formStr(cliente.contribuinte, 30)                   //OBRIGATÓRIO
                // Like the company name, the tax ID falls back to the placeholder's value when
                // empty, so several clients can end up sharing that tax ID.
                if (customer.CustomerTaxID.isEmpty()) customer.CustomerTaxID = "999999990"

                customer.BillingAddress = AuditFile.BillingAddress()
                customer.BillingAddress.AddressDetail = Global.formStr(cliente.morada, 210)         //OBRIGATÓRIO
                if (customer.BillingAddress.AddressDetail.isEmpty()) customer.BillingAddress.AddressDetail = "Desconhecido"

                customer.BillingAddress.City = Global.formStr(cliente.localidade, 50)                    //OBRIGATÓRIO
                if (customer.BillingAddress.City.isEmpty()) customer.BillingAddress.City = "Desconhecido"

                // The postal code is two stored parts joined by a dash, and each empty part
                // defaults to zeros. A client with neither part gets 0000-000, the same value the
                // placeholder uses.
                val codpostal = Global.formStr(cliente.codpostal, 4).ifEmpty { "0000" }
                val codpostal1 = Global.formStr(cliente.codpostal1, 3).ifEmpty { "000" }
                customer.BillingAddress.PostalCode = "$codpostal-$codpostal1" //OBRIGATÓRIO

                // A null country code and an empty one both end as PT: ifEmpty covers the empty
                // string and the elvis operator covers null.
                customer.BillingAddress.Country = cliente.countrycode?.ifEmpty { "PT" } ?: "PT"               //OBRIGATÓRIO - Código do país ISO 3166

                //.............................................................................................................................................
                //Autofatura autorizada pelo cliente
                customer.SelfBillingIndicator = "0"
                arr.add(customer)
            }

        }

        return arr
    }

    //----------------------------------------------------------------------------------------------
    fun getSAFTSupliers(): ArrayList<AuditFile.Supplier> {
        // The supplier list always holds this one fixed entry with ID 0, and no table is read.
        val arr = ArrayList<AuditFile.Supplier>()

        val supplier = AuditFile.Supplier()
        supplier.SupplierID = "0"
        supplier.AccountID = "Desconhecido"

        supplier.CompanyName = "Fornecedor Desconhecido"                //OBRIGATÓRIO
        supplier.SupplierTaxID = "999999990"                            //OBRIGATÓRIO, NIF do fornecedor

        supplier.BillingAddress = AuditFile.BillingAddress()
        supplier.BillingAddress.AddressDetail = "Desconhecido"          //OBRIGATÓRIO
        supplier.BillingAddress.City = "Desconhecido"                   //OBRIGATÓRIO
        supplier.BillingAddress.PostalCode = "0000-000"                 //OBRIGATÓRIO
        supplier.BillingAddress.Country = "PT"                          //OBRIGATÓRIO

        //.............................................................................................................................................
        //Autofatura
        supplier.SelfBillingIndicator = "0"

        arr.add(supplier)
        return arr
    }

    //----------------------------------------------------------------------------------------------
    fun getSAFTProducts(): ArrayList<AuditFile.Product> {
        // Starts with a placeholder with product code 0. The query below takes codigo > 0, so
        // stored products never collide with it.
        val arr = ArrayList<AuditFile.Product>()

        //consumo mínimo
        run {
            val product = AuditFile.Product()
            product.ProductType = "P"                              //"P - Produto / S - Serviço / O - Outros"
            product.ProductCode = "0"                              //codigo do produto
            product.ProductGroup = "0"                             //Hierarquia (opcional)
            product.ProductDescription = "Consumo Minimo"          //OBRIGATÓRIO
            product.ProductNumberCode = "0"                        //OBRIGATÓRIO, EAN ou código de barras
            arr.add(product)
        }
        //.............................................................................................................................................
        val sql = "SELECT * FROM produtos WHERE codigo > 0 ORDER BY codigo ASC"
        val cursor = db.rawQuery(sql, null)

        cursor.use {
            // With no rows, moveToFirst is false and only the placeholder is returned.
            if (it.moveToFirst()) {
                val produtos = DbAdapterProdutos.getSimpleProductsFromCursor(cursor)
                for (produto in produtos) {

                    val product = AuditFile.Product()
                    // retencao 1 marks the product as a service (S), and every other value gives
                    // P.
                    if (produto.retencao == 1) {
                        product.ProductType = "S"                                 //"P - Produto / S - Serviço / O - Outros"
                    } else product.ProductType = "P"

                    product.ProductCode = produto.codigo.toString()               //OBRIGATÓRIO, codigo do produto
                    // ProductGroup is the family number written as text.
                    product.ProductGroup = Global.formStr(produto.familia.toString(), 50)      //familia do produto
                    product.ProductDescription = Global.formStr(produto.descricao, 200)               //OBRIGATÓRIO
                    if (product.ProductDescription.isEmpty()) product.ProductDescription = "Desconhecido"

                    product.ProductNumberCode = Global.formStr(produto.codbarras, 60)                 //OBRIGATÓRIO, EAN ou código de barras
                    // Without a barcode, the product code itself is used. For example, product 42
                    // with an empty codbarras gets ProductNumberCode 42.
                    if (product.ProductNumberCode.isEmpty()) product.ProductNumberCode = product.ProductCode

                    arr.add(product)
                }
            }
        }

        return arr
    }

    //----------------------------------------------------------------------------------------------
    fun getSAFTTaxes(region: String?): ArrayList<AuditFile.TaxTableEntry> {
        // One tax-table entry per stored VAT rate, each tagged with the caller's region. An empty
        // rate list returns an empty list.
        val arr = ArrayList<AuditFile.TaxTableEntry>()

        // Rates come from DbAdapterTaxasIva in the order it returns them, and each rate read
        // produces its own entry.
        val iva_arr = DbAdapterTaxasIva.getTaxasIva()

        // The pattern ##.### prints at most three decimals and drops trailing zeros, so 23.0
        // prints 23 and 13.5 prints 13.5. The decimal separator follows the default locale.
        val dformat: NumberFormat = DecimalFormat("##.###")

        if (iva_arr.isNotEmpty()) {
            for (t in iva_arr) {
                val tax = AuditFile.TaxTableEntry()
                tax.TaxType = "IVA"
                tax.TaxCountryRegion = region

                // These rate bands are the same ones every line-level tax block in this object
                // uses: 0 gives ISE, below 10 gives RED, below 16 gives INT, and anything else
                // gives NOR. So 6 maps to RED, 10 and 13 to INT, and 16 and 23 to NOR.
                if (t.factor == 0.0) {
                    tax.TaxCode = "ISE"
                } else if (t.factor < 10) {
                    tax.TaxCode = "RED"
                } else if (t.factor < 16) {
                    tax.TaxCode = "INT"
                } else  {
                    tax.TaxCode = "NOR"
                }

                // Description and percentage use the same formatting, so a 23 rate becomes
                // Description 23% and TaxPercentage 23.
                tax.Description = dformat.format(t.factor) + "%"
                tax.TaxPercentage = dformat.format(t.factor)

                arr.add(tax)
            }
        }

        return arr

    }

    //----------------------------------------------------------------------------------------------
    @Throws(Exception::class)
    fun getSAFTSalesInvoices(MODELO: Long, dataini: String, datafim: String, EACCODE: String?, region: String?, user: User?, loja: Store): AuditFile.SalesInvoices? {

        // Shared formatter for totals, quantities and percentages in this section. Money fields on
        // each document use %.2f instead.
        val d = DecimalFormat("##.###")

        var sql =
            "SELECT * FROM documentos WHERE data >= ? AND data <= ? AND doc IN ('TK','VD','FA','NC','FS','FT') ORDER BY doc, serie, numero"

        // Both bounds are inclusive and compared as stored values, so dataini and datafim must use
        // the same format as the data column. Ordering by the stored code groups documents by doc,
        // then serie, then numero.
        val cursor = db.rawQuery(sql, arrayOf(dataini, datafim))

        cursor.use {

            val documentos = DbAdapterDocumentos.getDocumentosFromCursor(cursor, true)
            // When no sales document is in range there is no SalesInvoices section at all, and
            // callers get null rather than an empty section.
            if (documentos.isEmpty()) return null

            //===========================================================================

            val salesInvoices = AuditFile.SalesInvoices()

            // Counts every fetched document, cancelled ones included.
            salesInvoices.NumberOfEntries = (documentos.size).toString()
            //.............................................................................................................................................
            // Total a crédito: soma das linhas positivas dos documentos de venda não anulados
            sql = "SELECT SUM(v.valor) AS valor FROM documentos d INNER JOIN documentos_vendas v ON v.doc=d.doc AND v.serie=d.serie AND v.numero=d.numero " +
                    "WHERE d.data >= ? AND d.data <= ? AND d.doc IN ('TK','VD','FA','FS','FT') AND d.anulado=0 AND v.total >= 0 AND v.codigo<>-999"

            // The aggregate always returns one row. Only lines of non-cancelled sale types with
            // total >= 0 and codigo other than -999 add their valor to TotalCredit.
            db.rawQuery(sql, arrayOf(dataini, datafim)).use { c ->
                if (c.moveToFirst()) {
                    salesInvoices.TotalCredit = d.format(c.getDouble(0))
                }
            }
            //.............................................................................................................................................
            // Total a débito: soma das linhas negativas das notas de crédito não anuladas
            sql = "SELECT -SUM(v.valor) AS valor FROM documentos d INNER JOIN documentos_vendas v ON v.doc=d.doc AND v.serie=d.serie AND v.numero=d.numero " +
                    "WHERE d.data >= ? AND d.data <= ? AND d.doc = 'NC' AND d.anulado=0 AND v.total < 0 AND v.codigo<>-999"

            // Credit-note lines with a negative total are summed, and the query negates the sum so
            // TotalDebit comes out positive. For example, lines with valor -10 and -5 give 15.
            db.rawQuery(sql, arrayOf(dataini, datafim)).use { c ->
                if (c.moveToFirst()) {
                    salesInvoices.TotalDebit = d.format(c.getDouble(0))
                }
            }

            salesInvoices.invoices = ArrayList()

            //---------------------------------------------------------------------------
            for (t in documentos) {

                // Only MODELO 1 builds the 1_04 invoice. Zero, negative values and values above 1
                // all use the base AuditFile.Invoice, which has no ATCUD.
                val invoice = if (MODELO < 1) AuditFile.Invoice()
                else if (MODELO == 1L) AuditFile_1_04.Invoice()
                else AuditFile.Invoice()

                if (invoice is AuditFile_1_04.Invoice) {

                    // ATCUD is copied straight from the stored document.
                    invoice.ATCUD = t.atcud

                }

                // docType prefixes InvoiceNo and drives the NC checks below, while invoiceType is
                // the type written to the file. Codes the when does not list, such as VD and NC,
                // keep the same value in both.
                var docType = t.doc.trim()
                var invoiceType = t.doc.trim()

                // Mapping: TK becomes TV for both, and FS stays FS. FA keeps its FA number prefix
                // but is typed FT, and FT keeps FT in the number but is typed FR. For example,
                // stored FA series A number 12 gives InvoiceNo FA A/12 with InvoiceType FT.
                when (invoiceType) {
                    "TK" -> {
                        docType = "TV"
                        invoiceType = docType
                    }
                    "FS" -> {
                        docType = "FS"
                        invoiceType = docType
                    }
                    "FA" -> {
                        docType = "FA"
                        invoiceType = "FT"
                    }
                    "FT" -> {
                        docType = "FT"
                        invoiceType = "FR"
                    }
                }

                invoice.InvoiceNo = "$docType ${t.serie}/${t.numero}"
                //---------------------------------------------------------------------------
                invoice.DocumentStatus = AuditFile.DocumentStatus()

                if (t.atDocCodeSource == "I") invoice.DocumentStatus.SourceBilling = "I"      //"P - Produzido pela aplicação / M - Produzido manualmente / I - Integrado de faturação de terceiros"
                else if (t.numeroManual == 0) invoice.DocumentStatus.SourceBilling = "P"
                else invoice.DocumentStatus.SourceBilling = "M"

                // A normal document reports its creation time and issuer (datahora, emp). A
                // cancelled one reports data_alteracao and empanulado instead. Each date-time is
                // the TimeTools date part and time part joined by T.
                if (t.anulado == 0) {
                    invoice.DocumentStatus.InvoiceStatus = "N"        //N documento normal; A documento anulado; R documento emitido por conta de terceiros após rejeição do documento original; S documento de autofaturação
                    invoice.DocumentStatus.InvoiceStatusDate = TimeTools.dateTimeToDate(t.datahora) + "T" + TimeTools.dateTimeToTime(t.datahora)
                    invoice.DocumentStatus.SourceID = t.emp.toString()
                } else {
                    invoice.DocumentStatus.InvoiceStatus = "A"        //N documento normal; A documento anulado; R documento emitido por conta de terceiros após rejeição do documento original; S documento de autofaturação
                    invoice.DocumentStatus.InvoiceStatusDate = TimeTools.dateTimeToDate(t.data_alteracao) + "T" + TimeTools.dateTimeToTime(t.data_alteracao)
                    invoice.DocumentStatus.SourceID = t.empanulado.toString()
                }

                // A missing or empty hash is written as 0.
                invoice.Hash = if (t.hash.isNullOrEmpty()) "0" else t.hash

                // Same order as SourceBilling: integrated documents get 0, and app documents get
                // their stored hashcontrol, or 0 if empty. Manual ones get 1-, then the type with
                // M, then the manual series and number. For example, FT with serieManual B and
                // numeroManual 5 gives 1-FTM B/5.
                if (t.atDocCodeSource == "I") invoice.HashControl = "0"
                else if (t.numeroManual == 0) invoice.HashControl = Global.formStr(t.hashcontrol.toString(), 70).ifEmpty { "0" }
                else invoice.HashControl = "1-${docType}M ${t.serieManual}/${t.numeroManual}"
                //---------------------------------------------------------------------------
                val c = TimeTools.getCalendarFromDate(t.data)
                // Calendar.MONTH counts from 0, so adding 1 gives the document month as a period
                // from 1 to 12.
                invoice.Period = (c.get(Calendar.MONTH) + 1).toString()
                invoice.InvoiceDate = t.data                                              //OBRIGATÓRIO

                //-> codigos AT ["FT","FR","ND","NC","TV","FS"]
                invoice.InvoiceType = invoiceType                   //OBRIGATÓRIO           FT faturas; FS Faturas simplificadas; FR Faturas/recibo; ND Notas de débito; NC Notas de crédito; TV Talões de venda
                invoice.SpecialRegimes = AuditFile.SpecialRegimes()
                invoice.SpecialRegimes.SelfBillingIndicator = "0"
                // CashVATSchemeIndicator is the stored flag as text, while the self-billing and
                // third-party indicators are always 0.
                invoice.SpecialRegimes.CashVATSchemeIndicator = t.cashVATScheme.toString()
                invoice.SpecialRegimes.ThirdPartiesBillingIndicator = "0"
                invoice.SourceID = t.emp.toString()

                // EACCode is set only for a non-blank code. A null or whitespace-only argument
                // leaves the field unset.
                if (EACCODE != null && !EACCODE.trim().isEmpty()) invoice.EACCode = EACCODE

                // SystemEntryDate always uses datahora, even for cancelled documents whose status
                // date uses data_alteracao.
                invoice.SystemEntryDate = TimeTools.dateTimeToDate(t.datahora) + "T" + TimeTools.dateTimeToTime(t.datahora)       //OBRIGATÓRIO
                // codigo do cliente.
                // Valor 1 para clientes não configurados
                if (t.cliente < 1) {
                    // Any cliente below 1, zero or negative, is reported as customer 1, the
                    // placeholder getSAFTCostumers always emits.
                    invoice.CustomerID = "1"
                } else {
                    invoice.CustomerID = t.cliente.toString()
                }
                //---------------------------------------------------------------------------
                invoice.lines = ArrayList()

                // Line numbers count only exported lines, so they stay consecutive when -999 rows
                // are skipped. For example, rows product, -999, product give LineNumbers 1 and 2.
                var ncount = 1

                // itw_total gathers the -999 rows that become the WithholdingTax block, and
                // net_total gathers exported line values. Both are sign-flipped for NC, so
                // credit-note amounts add up positive.
                var itw_total = 0.0
                var net_total = 0.0

                for (v in t.vendas) {
                    // These rows are not written as lines. Their valor only feeds itw_total, which
                    // lowers TaxPayable and GrossTotal and fills WithholdingTax.
                    if (v.codigo == -999) {
                        if (docType == "NC") itw_total -= v.valor
                        else itw_total += v.valor
                    } else {
                        // The line class follows the invoice class, so 1_04 invoices get 1_04
                        // lines that can hold TaxExemptionCode.
                        val line = if (invoice is AuditFile_1_04.Invoice) AuditFile_1_04.Line() else AuditFile.Line()

                        line.LineNumber = ncount.toString()             //OBRIGATÓRIO

                        //Documentos compensados
                        if (t.compensacoes.isNotEmpty()) {
                            // Every line of a document with compensations receives the full
                            // reference list, so 3 lines and 2 compensated documents yield 6
                            // reference entries.
                            if (docType == "NC") { //nota de credito

                                line.References = ArrayList()

                                //-------------------------------------------------------------------------------------------------------
                                for (compensacao in t.compensacoes) {

                                    val reference = AuditFile.References()

                                    // App-numbered credit notes cite the internal number. For
                                    // manual ones, the origin document is looked up so its manual
                                    // series and number can be cited with M after the type. If it
                                    // is not found, the internal number is used.
                                    if (t.numeroManual == 0) {
                                        reference.Reference =
                                            Global.formStr(compensacao.docType + " " + compensacao.docSerie + "/" + compensacao.docNum, 60)
                                    } else {

                                        val docOrigem = DbAdapterDocumentos.getDocument(compensacao.docType, compensacao.docSerie, compensacao.docNum)

                                        if (docOrigem != null)
                                            reference.Reference = Global.formStr(compensacao.docType + "M " + docOrigem.serieManual + "/" + docOrigem.numeroManual, 60)
                                        else
                                            reference.Reference = Global.formStr(compensacao.docType + " " + compensacao.docSerie + "/" + compensacao.docNum, 60)
                                    }

                                    // Reason is the fixed text NC for every reference.
                                    reference.Reason = "NC"       //Condicional

                                    line.References.add(reference)
                                }

                            } else {            //invoice flow

                                // Non-credit documents cite compensated documents as order
                                // references with their date, always using the internal number
                                // whatever the manual numbering.
                                line.OrderReferences = ArrayList()
                                //-------------------------------------------------------------------------------------------------------
                                for (compensacao in t.compensacoes) {

                                    val reference = AuditFile.OrderReferences()

                                    reference.OriginatingON = Global.formStr(compensacao.docType + " " + compensacao.docSerie + "/" + compensacao.docNum, 30) //número do documento de origem
                                    reference.OrderDate = compensacao.data

                                    line.OrderReferences.add(reference)
                                }
                            }
                        }

                        // getSAFTProducts lists stored products with codigo above 0 plus the
                        // placeholder 0, so a line code outside those has no product entry.
                        line.ProductCode = v.codigo.toString()          //OBRIGATÓRIO codigo do produto ou SERVIÇO de acordo com o ficheiro de produtos
                        line.ProductDescription = Global.formStr(v.descricao, 50)

                        // Quantity is always written positive, so -2 prints 2. The sign is carried
                        // by CreditAmount versus DebitAmount instead.
                        if (v.qtd < 0) line.Quantity = d.format(-1 * v.qtd)
                        else line.Quantity = d.format(v.qtd)                              //OBRIGATÓRIO

                        // %.20s keeps at most the first 20 characters of the unit symbol, and an
                        // empty symbol falls back to Desconhecido.
                        val uom = "%.20s".format(DbAdapterUnidades.getUnitSymbolFromProd(v.codigo))
                        if (uom.isNotEmpty()) line.UnitOfMeasure = uom
                        else line.UnitOfMeasure = "Desconhecido"

                        // With zero quantity, the price comes from punit treated as VAT-inclusive:
                        // punit 12.30 at 23% gives 10.00000000. Otherwise it is valor divided by
                        // quantity, so 20 over 4 gives 5.00000000, and abs keeps return lines
                        // positive.
                        if (v.qtd == 0.0) {
                            line.UnitPrice = "%.8f".format(abs(v.punit / ((v.iva + 100) / 100)))
                        } else {
                            line.UnitPrice = "%.8f".format(abs(v.valor / v.qtd))
                        }

                        line.TaxPointDate = t.data
                        line.Description = line.ProductDescription

                        // A zero or positive valor is a credit, and a negative one is a debit with
                        // the sign removed. The running net total then subtracts valor for NC, so
                        // a credit-note line of -10 adds 10.
                        if (v.valor >= 0) line.CreditAmount = d.format(v.valor)
                        else line.DebitAmount = d.format(abs(v.valor))
                        //-------------------------------------------------------------------------------------------------------
                        if (docType == "NC") net_total -= v.valor
                        else net_total += v.valor
                        //-------------------------------------------------------------------------------------------------------
                        line.Tax = AuditFile.Tax()
                        // Line tax uses the same bands as getSAFTTaxes applied to the line's own
                        // iva, so a line and a tax-table entry with the same rate get the same
                        // code.
                        line.Tax.TaxType = "IVA"
                        line.Tax.TaxCountryRegion = region         //pais

                        if (v.iva == 0.0) {
                            line.Tax.TaxCode = "ISE"
                        } else if (v.iva < 10) {
                            line.Tax.TaxCode = "RED"
                        } else if (v.iva < 16) {
                            line.Tax.TaxCode = "INT"
                        } else line.Tax.TaxCode = "NOR"

                        // TaxPercentage uses the three-decimal formatter, so 23 prints 23 and 5.5
                        // prints 5.5.
                        line.Tax.TaxPercentage = d.format(v.iva)

                        if (v.iva == 0.0) {
                            //motivo isenção do produto encontrado nos registos da fatura
                            if (!v.isencao.isNullOrEmpty()) {
                                // Only zero-rate lines get an exemption reason. The line's own
                                // isencao code takes precedence: its legal text is looked up, and
                                // 1_04 lines also keep the code itself.
                                line.TaxExemptionReason = Global.formStr(DbAdapterExemptionReasons.getExemptionNormaFromCode(v.isencao ?: ""), 50)
                                if (line is AuditFile_1_04.Line)
                                    line.TaxExemptionCode = v.isencao
                            } else {
                                //se não existir procura o motivo de isenção em produtos
                                val produto = DbAdapterProdutos.getProduct(v.codigo, user, loja)
                                // Fallback when the line holds no code: the product is loaded for
                                // the given user and store, and its exemption reason is used if
                                // one exists. Otherwise the line keeps no reason.
                                if (produto != null) {
                                    val exemptionReason = DbAdapterExemptionReasons.getExemptionReasonFromProduct(produto)
                                    if (exemptionReason != null) {
                                        line.TaxExemptionReason = Global.formStr(exemptionReason.norma, 50)
                                        if (line is AuditFile_1_04.Line)
                                            line.TaxExemptionCode = exemptionReason.codigo

                                    }
                                }

                            }

                        }
                        //-------------------------------------------------------------------------------------------------------
                        if (v.desconto != 0.0) {
                            // The discount is treated as VAT-inclusive and converted to a net
                            // settlement amount, so desconto 2.46 at 23% gives 2.00. Lines without
                            // a discount leave SettlementAmount unset.
                            val uwmt = abs(v.desconto) / (1 + (v.iva / 100))

                            line.SettlementAmount = "%.2f".format(uwmt)
                        }

                        // ncount advances only after a line is added, which keeps LineNumber
                        // consecutive.
                        invoice.lines.add(line)

                        ncount++
                    }
                }
                //---------------------------------------------------------------------------

                invoice.DocumentTotals = AuditFile.DocumentTotals()

                // Credit notes negate t.total so their totals come out positive. Worked NC: total
                // -12.30 with lines of valor -10 and no withholding gives net 10.00, tax 12.30 -
                // 10 - 0 = 2.30, and gross 12.30. A non-empty document isencao forces tax 0.
                if (docType == "NC") {
                    //---------------------------------------------------------------------------
                    // Se for isento não há IVA a pagar
                    if (!t.isencao.isNullOrEmpty()) invoice.DocumentTotals.TaxPayable = "0"
                    else invoice.DocumentTotals.TaxPayable = "%.2f".format(-t.total - net_total - itw_total)
                    //---------------------------------------------------------------------------
                    invoice.DocumentTotals.NetTotal = "%.2f".format(net_total)
                    invoice.DocumentTotals.GrossTotal = "%.2f".format(abs(-t.total - itw_total))
                } else {
                    //---------------------------------------------------------------------------
                    // Se for isento não há IVA a pagar
                    if (!t.isencao.isNullOrEmpty()) invoice.DocumentTotals.TaxPayable = "0"
                    else invoice.DocumentTotals.TaxPayable = "%.2f".format(t.total - net_total - itw_total)

                    // Other documents use the formula unsigned: total 123 with net 100 and no
                    // withholding gives TaxPayable 23.00, NetTotal 100.00 and GrossTotal 123.00.
                    invoice.DocumentTotals.NetTotal = "%.2f".format(net_total)
                    invoice.DocumentTotals.GrossTotal = "%.2f".format(abs(t.total - itw_total))
                }

                //---------------------------------------------------------------------------
                if (t.pagamento != 0) {

                    // A pagamento of 0 leaves Payment unset, and any other value creates the list.
                    invoice.DocumentTotals.Payment = ArrayList()

                    //pagamento desdobrado
                    if (t.pagamento == PaymentMode.DESDOBRADO.code) {

                        // Split payments add one entry per stored payment part, each with its own
                        // mechanism, and all use the document date.
                        for (payment in t.documentosPagamento) {

                            val pay = AuditFile.PaymentMethod2()

                            when (payment.tipo) {
                                PaymentMode.DINHEIRO.code -> pay.PaymentMechanism = "NU"                  //"NU, Numerário / CH, Cheque / CD, Cartão débito / CC, Cartão crédito / OU, Outro"
                                PaymentMode.CHEQUE.code -> pay.PaymentMechanism = "CH"
                                PaymentMode.CARTAO_DEBITO.code -> pay.PaymentMechanism = "CD"
                                PaymentMode.CARTAO_CREDITO.code -> pay.PaymentMechanism = "CC"
                                else -> pay.PaymentMechanism = "OU"
                            }

                            // Amounts are unsigned, so payment parts of a credit note are written
                            // positive.
                            pay.PaymentAmount = "%.2f".format(abs(payment.valor))
                            pay.PaymentDate = t.data

                            invoice.DocumentTotals.Payment.add(pay)
                        }

                    } else {

                        // Single mode writes one entry for the whole document, with its mechanism
                        // taken from t.pagamento. Codes outside the four listed map to OU.
                        val pay = AuditFile.PaymentMethod2()

                        when (t.pagamento) {
                            PaymentMode.DINHEIRO.code -> pay.PaymentMechanism = "NU"                  //"NU, Numerário / CH, Cheque / CD, Cartão débito / CC, Cartão crédito / OU, Outro"
                            PaymentMode.CHEQUE.code -> pay.PaymentMechanism = "CH"
                            PaymentMode.CARTAO_DEBITO.code -> pay.PaymentMechanism = "CD"
                            PaymentMode.CARTAO_CREDITO.code -> pay.PaymentMechanism = "CC"
                            else -> pay.PaymentMechanism = "OU"
                        }

                        // The document total is written unsigned, so an NC total of -12.30 gives
                        // 12.30.
                        pay.PaymentAmount = "%.2f".format(abs(t.total))                    //OBRIGATÓRIO
                        pay.PaymentDate = t.data                            //OBRIGATÓRIO

                        invoice.DocumentTotals.Payment.add(pay)
                    }

                }


                //---------------------------------------------------------------------------
                //Retenção na fonte (IRS), só se diferente de zero
                if (itw_total != 0.0) {
                    // Written only when the -999 rows were present and did not sum to zero. The
                    // amount is unsigned.
                    invoice.WithholdingTax = AuditFile.WithholdingTax()

                    invoice.WithholdingTax.WithholdingTaxType = "IRS"                       //"IRS, IRC, ISP, OUT"
                    invoice.WithholdingTax.WithholdingTaxDescription = "Imposto sobre o rendimento de pessoas singulares"

                    invoice.WithholdingTax.WithholdingTaxAmount = "%.2f".format(abs(itw_total))
                }

                //---------------------------------------------------------------------------
                salesInvoices.invoices.add(invoice)
            }

            // Every fetched document is added in query order, cancelled ones included with status
            // A.
            return salesInvoices

        }

    }

    //----------------------------------------------------------------------------------------------
    @Throws(Exception::class)
    fun getSAFTMovementOfGoods(MODELO: Long, dataini: String, datafim: String, EACCODE: String?): AuditFile.MovementOfGoods? {

        // Selects goods documents whose ATDocCodeID is null, 0 or empty. Documents with any other
        // ATDocCodeID are left out of this section.
        val sql =
            "SELECT * FROM documentos WHERE data >= ? AND data <= ? AND doc IN ('GR','GT','GD') AND (((IFNULL(ATDocCodeID, '0') = '0') OR (ATDocCodeID = ''))) ORDER BY doc, serie, numero"

        // Uses the same inclusive range on data as the sales section, ordered by doc, serie,
        // numero.
        val cursor = db.rawQuery(sql, arrayOf(dataini, datafim))

        cursor.use {

            val documentos = DbAdapterDocumentos.getDocumentosFromCursor(cursor, true)
            // Returns null when no goods document matches.
            if (documentos.isEmpty()) return null

            // Formatter for the line count, the total quantity and line quantities.
            val d = DecimalFormat("##.###")
            //===========================================================================
            val movementOfGoods = AuditFile.MovementOfGoods()

            // Counts lines that will be exported (codigo not -999) across all fetched documents,
            // cancelled ones included. For example, documents with 3 and 2 such lines give 5.
            movementOfGoods.NumberOfMovementLines = d.format(documentos.sumOf { doc -> doc.vendas.count { v -> v.codigo != -999 } }.toLong())

            //---------------------------------------------------------------------------

            val sql1 = "SELECT SUM(v.qtd) AS qtd FROM documentos d INNER JOIN documentos_vendas v ON v.doc=d.doc AND v.serie=d.serie AND v.numero=d.numero " +
                    "WHERE d.data >= ? AND d.data <= ? AND d.doc IN ('GT','GR','GD') AND v.codigo <> -999 AND d.anulado=0 AND ((IFNULL(ATDocCodeID, '0') = '0') OR (ATDocCodeID = ''))"

            // TotalQuantityIssued sums the stored qtd of non-cancelled documents only, with the
            // same ATDocCodeID filter as the document query.
            db.rawQuery(sql1, arrayOf(dataini, datafim)).use { c ->
                if (c != null && c.moveToFirst()) {
                    movementOfGoods.TotalQuantityIssued = d.format(c.getDouble(0))
                }
            }

            movementOfGoods.StockMovement = ArrayList()

            // One StockMovement per fetched document in query order.
            for (t in documentos) {

                // Same MODELO rule as invoices: only 1 yields the 1_04 movement that carries
                // ATCUD.
                val stockMovement = if (MODELO < 1) AuditFile.StockMovement()
                else if (MODELO == 1L) AuditFile_1_04.StockMovement()
                else AuditFile.StockMovement()

                if (stockMovement is AuditFile_1_04.StockMovement) {

                    stockMovement.ATCUD = t.atcud

                }

                // The number uses the stored doc code as is, so GT series A number 3 gives GT A/3.
                // The same code is written as MovementType.
                stockMovement.DocumentNumber = "${t.doc} ${t.serie}/${t.numero}"                //["GR","GT","GD"]
                //---------------------------------------------------------------------------
                stockMovement.DocumentStatus = AuditFile.MovementStatus()

                if (t.atDocCodeSource == "I") stockMovement.DocumentStatus.SourceBilling = "I"      //"P - Produzido pela aplicação / I - Integrado de faturação de terceiros"
                else stockMovement.DocumentStatus.SourceBilling = "P"

                // Status follows the sales rule: N with datahora and emp, or A with data_alteracao
                // and empanulado.
                if (t.anulado == 0) {
                    stockMovement.DocumentStatus.MovementStatus = "N"
                    stockMovement.DocumentStatus.MovementStatusDate = TimeTools.dateTimeToDate(t.datahora) + "T" + TimeTools.dateTimeToTime(t.datahora)
                    stockMovement.DocumentStatus.SourceID = t.emp.toString()
                } else {
                    stockMovement.DocumentStatus.MovementStatus = "A"
                    stockMovement.DocumentStatus.MovementStatusDate = TimeTools.dateTimeToDate(t.data_alteracao) + "T" + TimeTools.dateTimeToTime(t.data_alteracao)
                    stockMovement.DocumentStatus.SourceID = t.empanulado.toString()
                }

                stockMovement.Hash = if (t.hash.isNullOrEmpty()) "0" else t.hash

                // Hash and HashControl follow the invoice rules without the manual case.
                if (t.atDocCodeSource == "I") stockMovement.HashControl = "0"
                else stockMovement.HashControl = Global.formStr(t.hashcontrol.toString(), 70).ifEmpty { "0" }
                //---------------------------------------------------------------------------

                stockMovement.MovementDate = t.data                         //OBRIGATÓRIO

                stockMovement.MovementType = t.doc                          //OBRIGATÓRIO ["GR","GT","GD"]
                stockMovement.SystemEntryDate = TimeTools.dateTimeToDate(t.datahora) + "T" + TimeTools.dateTimeToTime(t.datahora) //OBRIGATÓRIO
                // codigo do cliente.
                // Valor 1 para clientes não configurados
                if (t.cliente < 1) {
                    // A cliente below 1 maps to the placeholder customer 1.
                    stockMovement.CustomerID = "1"
                } else {
                    stockMovement.CustomerID = t.cliente.toString()
                }
                // Both the movement and its status carry emp as SourceID when not cancelled. On
                // cancellation only the status switches to empanulado.
                stockMovement.SourceID = t.emp.toString()           //OBRIGATÓRIO

                if (EACCODE != null && !EACCODE.trim().isEmpty())
                    stockMovement.EACCode = EACCODE
                //---------------------------------------------------------------------------
                stockMovement.ShipTo = AuditFile.Shipping()
                stockMovement.ShipTo.Address = AuditFile.BillingAddress()
                // Unloading (descarga) fields fill ShipTo and loading (carga) fields fill
                // ShipFrom. Empty address and city become Desconhecido, and Country is fixed to
                // PT.
                stockMovement.ShipTo.Address.AddressDetail = Global.formStr(t.descarga, 210)            //OBRIGATÓRIO
                if (stockMovement.ShipTo.Address.AddressDetail.isEmpty()) stockMovement.ShipTo.Address.AddressDetail = "Desconhecido"

                stockMovement.ShipTo.Address.City = Global.formStr(t.descarga_localidade, 50)                  //OBRIGATÓRIO
                if (stockMovement.ShipTo.Address.City.isEmpty()) stockMovement.ShipTo.Address.City = "Desconhecido"

                // Postal codes are copied as stored, without the dash-joined zero default used for
                // customers.
                stockMovement.ShipTo.Address.PostalCode = Global.formStr(t.descarga_codigo_postal, 20)                  //OBRIGATÓRIO
                stockMovement.ShipTo.Address.Country = "PT"                 //OBRIGATÓRIO - Código do país ISO 3166
                //---------------------------------------------------------------------------
                stockMovement.ShipFrom = AuditFile.Shipping()
                stockMovement.ShipFrom.Address = AuditFile.BillingAddress()
                stockMovement.ShipFrom.Address.AddressDetail = Global.formStr(t.carga, 210)             //OBRIGATÓRIO
                if (stockMovement.ShipFrom.Address.AddressDetail.isEmpty()) stockMovement.ShipFrom.Address.AddressDetail = "Desconhecido"

                stockMovement.ShipFrom.Address.City = Global.formStr(t.carga_localidade, 50)                   //OBRIGATÓRIO
                if (stockMovement.ShipFrom.Address.City.isEmpty()) stockMovement.ShipFrom.Address.City = "Desconhecido"

                stockMovement.ShipFrom.Address.PostalCode = Global.formStr(t.carga_codigo_postal, 20)                   //OBRIGATÓRIO
                stockMovement.ShipFrom.Address.Country = "PT"               //OBRIGATÓRIO - Código do país ISO 3166

                // The stored date and hour are joined with a space before being passed to
                // TimeTools for the date part and time part, which are then joined by T.
                stockMovement.MovementEndTime = TimeTools.dateTimeToDate(t.datadescarga + " " + t.horadescarga) + "T" +
                        TimeTools.dateTimeToTime(t.datadescarga + " " + t.horadescarga)

                stockMovement.MovementStartTime = TimeTools.dateTimeToDate(t.datacarga + " " + t.horacarga) + "T" +
                        TimeTools.dateTimeToTime(t.datacarga + " " + t.horacarga)
                //---------------------------------------------------------------------------
                stockMovement.lines = ArrayList()

                var ncount = 1
                for (v in t.vendas) {

                    // -999 rows are skipped and do not advance the line counter.
                    if (v.codigo != -999) {

                        // Movement lines are always the base Line class, even for MODELO 1.
                        val line = AuditFile.Line()
                        line.LineNumber = ncount.toString()             //OBRIGATÓRIO

                        line.ProductCode = v.codigo.toString()          //OBRIGATÓRIO codigo do produto ou SERVIÇO de acordo com o ficheiro de produtos
                        line.ProductDescription = Global.formStr(v.descricao, 50)

                        // Quantity is unsigned, so -3 prints 3.
                        line.Quantity = d.format(abs(v.qtd))                              //OBRIGATÓRIO


                        val uom = "%.20s".format(DbAdapterUnidades.getUnitSymbolFromProd(v.codigo))

                        if (uom.isNotEmpty()) line.UnitOfMeasure = uom
                        else line.UnitOfMeasure = "Desconhecido"

                        // Lines carry no price or tax: UnitPrice and CreditAmount are 0, and only
                        // the quantity carries a value.
                        line.UnitPrice = "0"

                        line.Description = line.ProductDescription
                        line.CreditAmount = "0"

                        stockMovement.lines.add(line)

                        ncount++
                    }
                }
                //---------------------------------------------------------------------------

                stockMovement.DocumentTotals = AuditFile.DocumentTotals()
                // Totals are fixed at zero because no values are written on movement lines.
                stockMovement.DocumentTotals.TaxPayable = "0.00"
                stockMovement.DocumentTotals.NetTotal = "0.00"
                stockMovement.DocumentTotals.GrossTotal = "0.00"

                movementOfGoods.StockMovement.add(stockMovement)
            }

            return movementOfGoods
        }

    }


    //----------------------------------------------------------------------------------------------
    @Throws(Exception::class)
    fun getSAFTWorkingDocuments(MODELO: Long, dataini: String, datafim: String, EACCODE: String?, region: String?, user: User?, loja: Store): AuditFile.WorkingDocuments? {

        // Selects working documents with codes CM, OC and EC in the date range, with no
        // ATDocCodeID filter.
        val sql =
            "SELECT * FROM documentos WHERE data >= ? AND data <= ? AND doc IN ('CM', 'OC', 'EC') ORDER BY doc, serie, numero"

        // Uses an inclusive range on data, ordered by doc, serie, numero.
        val cursor = db.rawQuery(sql, arrayOf(dataini, datafim))

        cursor.use {

            // Returns null when no working document matches.
            val documentos = DbAdapterDocumentos.getDocumentosFromCursor(cursor, true)
            if (documentos.isEmpty()) return null

            val d = DecimalFormat("##.###")

            //===========================================================================
            val workingDocuments = AuditFile.WorkingDocuments()
            // Counts every fetched document, cancelled ones included.
            workingDocuments.NumberOfEntries = (documentos.size).toString()
            //.............................................................................................................................................

            var sql1 = "SELECT SUM(v.liquido) AS valor FROM documentos d INNER JOIN documentos_vendas v ON v.doc=d.doc AND v.serie=d.serie AND v.numero=d.numero " +
                    "WHERE d.data >= ? AND d.data <= ? AND d.doc IN ('CM', 'OC', 'EC') AND d.anulado=0 AND v.total >= 0 AND v.codigo<>-999"

            // These totals sum liquido rather than the valor used in sales, over non-cancelled
            // lines: credits for total >= 0, and debits for total < 0, negated to a positive
            // figure.
            db.rawQuery(sql1, arrayOf(dataini, datafim)).use { c ->
                if (c.moveToFirst()) {
                    workingDocuments.TotalCredit = d.format(c.getDouble(0))
                }
            }
            //.............................................................................................................................................

            sql1 = "SELECT -SUM(v.liquido) AS valor FROM documentos d INNER JOIN documentos_vendas v ON v.doc=d.doc AND v.serie=d.serie AND v.numero=d.numero " +
                    "WHERE d.data >= ? AND d.data <= ? AND d.doc IN ('CM', 'OC', 'EC') AND d.anulado=0 AND v.total < 0 AND v.codigo<>-999"

            db.rawQuery(sql1, arrayOf(dataini, datafim)).use { c ->
                if (c.moveToFirst()) {
                    workingDocuments.TotalDebit = d.format(c.getDouble(0))
                }
            }

            workingDocuments.consultas = ArrayList()

            // One WorkDocument per fetched document in query order.
            for (t in documentos) {

                // Only MODELO 1 builds the 1_04 variant that carries ATCUD.
                val workDocument = if (MODELO < 1) AuditFile.WorkDocument()
                else if (MODELO == 1L) AuditFile_1_04.WorkDocument()
                else AuditFile.WorkDocument()

                if (workDocument is AuditFile_1_04.WorkDocument) {

                    workDocument.ATCUD = t.atcud

                }


                // The document number keeps the stored code, so OC series A number 7 gives OC A/7,
                // while WorkType below may be renamed.
                workDocument.DocumentNumber = "${t.doc} ${t.serie}/${t.numero}"
                //---------------------------------------------------------------------------
                workDocument.DocumentStatus = AuditFile.WorkStatus()

                if (t.atDocCodeSource == "I") workDocument.DocumentStatus.SourceBilling = "I"      //"P - Produzido pela aplicação / I - Integrado de faturação de terceiros"
                else workDocument.DocumentStatus.SourceBilling = "P"

                // A non-cancelled document starts as N with datahora and emp and may become F
                // below. A cancelled one gets A with data_alteracao and empanulado.
                if (t.anulado == 0) {
                    workDocument.DocumentStatus.WorkStatus = "N"
                    workDocument.DocumentStatus.WorkStatusDate = TimeTools.dateTimeToDate(t.datahora) + "T" + TimeTools.dateTimeToTime(t.datahora)
                    workDocument.DocumentStatus.SourceID = t.emp.toString()

                    // A non-cancelled CM with compdoc 1 may be reported as F. Only the first
                    // compensated document returned is checked, and if it is not another CM, the
                    // status, date and source switch to that document's values.
                    if (t.doc.trim() == "CM" && t.compdoc == 1) {

                        val documentosCompensados = DbAdapterCompensacoes.getDocumentosCompensados(t)

                        if (documentosCompensados.isNotEmpty()) {

                            val doc = documentosCompensados[0]

                            // Consulta faturada por um documento que não é outra consulta
                            if (doc.doc.trim() != "CM") {

                                // For example, a CM compensated by an FT gets status F with the
                                // FT's datahora and emp.
                                workDocument.DocumentStatus.WorkStatus = "F"
                                workDocument.DocumentStatus.WorkStatusDate = TimeTools.dateTimeToDate(doc.datahora) + "T" + TimeTools.dateTimeToTime(doc.datahora)
                                workDocument.DocumentStatus.SourceID = doc.emp.toString()

                            }
                        }
                    }

                } else {
                    workDocument.DocumentStatus.WorkStatus = "A"
                    workDocument.DocumentStatus.WorkStatusDate = TimeTools.dateTimeToDate(t.data_alteracao) + "T" + TimeTools.dateTimeToTime(t.data_alteracao)
                    workDocument.DocumentStatus.SourceID = t.empanulado.toString()
                }

                // Hash and HashControl follow the movement rules.
                workDocument.Hash = if (t.hash.isNullOrEmpty()) "0" else t.hash

                if (t.atDocCodeSource == "I") workDocument.HashControl = "0"
                else workDocument.HashControl = Global.formStr(t.hashcontrol.toString(), 70).ifEmpty { "0" }
                //---------------------------------------------------------------------------

                val c = TimeTools.getCalendarFromDate(t.data)
                // The zero-based month plus 1 gives the period.
                workDocument.Period = (c.get(Calendar.MONTH) + 1).toString()
                workDocument.WorkDate = t.data                                              //OBRIGATÓRIO

                // Starts from the trimmed stored code, so trailing spaces in doc never reach
                // WorkType.
                var doctype = t.doc.trim()

                if (MODELO == 0L) doctype = "DC"     //["OR","DC","FC","FO","NE","CD"]
                else if (t.doc.trim() == "EC") doctype = "NE"          //Nota de encomenda

                if (t.doc.trim() == "OC") doctype = "OR"           //Orçamento
                // OC is always written as OR. With MODELO 0 other codes are written as DC; otherwise
                // EC is written as NE and other codes, CM included, are written as stored.
                workDocument.WorkType = doctype

                workDocument.SourceID = t.emp.toString()                                    //OBRIGATÓRIO

                // EACCode is set only for a non-blank code.
                if (EACCODE != null && !EACCODE.trim().isEmpty())
                    workDocument.EACCode = EACCODE

                workDocument.SystemEntryDate = TimeTools.dateTimeToDate(t.datahora) + "T" + TimeTools.dateTimeToTime(t.datahora) //OBRIGATÓRIO
                // codigo do cliente.
                // Valor 1 para clientes não configurados
                if (t.cliente < 1) {
                    workDocument.CustomerID = "1"                                 //OBRIGATÓRIO
                } else {
                    workDocument.CustomerID = t.cliente.toString()                 //OBRIGATÓRIO
                }
                //---------------------------------------------------------------------------
                workDocument.lines = ArrayList()

                // Counts only exported lines, so numbering stays consecutive.
                var ncount = 1

                // net_total sums valor of exported lines and feeds TaxPayable and NetTotal.
                var net_total = 0.0

                for (v in t.vendas) {
                    // Rows with codigo -999 are skipped here, and unlike in sales they are not
                    // summed anywhere.
                    if (v.codigo != -999) {

                        // 1_04 documents get 1_04 lines so exemption codes can be stored.
                        val line = if (workDocument is AuditFile_1_04.WorkDocument) AuditFile_1_04.Line() else AuditFile.Line()

                        line.LineNumber = ncount.toString()             //OBRIGATÓRIO

                        //Documentos compensados
                        if (t.compensacoes.isNotEmpty()) {

                            // Every line gets all compensated documents as order references.
                            line.OrderReferences = ArrayList()
                            //-------------------------------------------------------------------------------------------------------
                            for (compensacao in t.compensacoes) {

                                val reference = AuditFile.OrderReferences()

                                reference.OriginatingON = Global.formStr(compensacao.docType + " " + compensacao.docSerie + "/" + compensacao.docNum, 30) //número do documento de origem
                                reference.OrderDate = compensacao.data

                                line.OrderReferences.add(reference)
                            }

                        }

                        line.ProductCode = v.codigo.toString()          //OBRIGATÓRIO codigo do produto ou SERVIÇO de acordo com o ficheiro de produtos
                        line.ProductDescription = Global.formStr(v.descricao, 50)                 //OBRIGATÓRIO

                        // Quantity is unsigned, and UnitPrice below uses the same two rules as
                        // sales lines.
                        line.Quantity = d.format(abs(v.qtd))                              //OBRIGATÓRIO

                        val uom = "%.20s".format(DbAdapterUnidades.getUnitSymbolFromProd(v.codigo))
                        if (uom.isNotEmpty()) line.UnitOfMeasure = uom
                        else line.UnitOfMeasure = "Desconhecido"                                    //OBRIGATÓRIO

                        // With zero quantity, punit is treated as VAT-inclusive: 12.30 at 23%
                        // gives 10.00000000. Otherwise valor is divided by quantity.
                        if (v.qtd == 0.0) {
                            line.UnitPrice = "%.8f".format(abs(v.punit / ((100 + v.iva) / 100)))
                        } else {
                            line.UnitPrice = "%.8f".format(abs(v.valor / v.qtd))
                        }

                        line.TaxPointDate = t.data

                        line.Description = line.ProductDescription         //OBRIGATÓRIO

                        // net_total then adds valor as stored, with no sign flip for any document
                        // type.
                        if (v.valor >= 0) line.CreditAmount = d.format(v.valor)         //OBRIGATÓRIO
                        else line.DebitAmount = d.format(abs(v.valor))                  //OBRIGATÓRIO
                        //-------------------------------------------------------------------------------------------------------
                        net_total += v.valor
                        //-------------------------------------------------------------------------------------------------------
                        if (v.valor != 0.0) {
                            // The tax block is added only for non-zero line values, so a
                            // zero-value line has no Tax, TaxCode or exemption reason.
                            line.Tax = AuditFile.Tax()
                            line.Tax.TaxType = "IVA"
                            line.Tax.TaxCountryRegion = region         //pais

                            // Same bands as the tax table: 0 gives ISE, below 10 RED, below 16
                            // INT, and anything else NOR.
                            if (v.iva == 0.0) {
                                line.Tax.TaxCode = "ISE"
                            } else if (v.iva < 10) {
                                line.Tax.TaxCode = "RED"
                            } else if (v.iva < 16) {
                                line.Tax.TaxCode = "INT"
                            } else line.Tax.TaxCode = "NOR"

                            line.Tax.TaxPercentage = d.format(v.iva)


                            // The exemption lookup mirrors sales: the line's own code first, then
                            // the product's reason.
                            if (v.iva == 0.0) {

                                //motivo isenção encontrado nos registos do documento
                                if (!v.isencao.isNullOrEmpty()) {
                                    line.TaxExemptionReason = Global.formStr(DbAdapterExemptionReasons.getExemptionNormaFromCode(v.isencao ?: ""), 50)

                                    if (line is AuditFile_1_04.Line)
                                        line.TaxExemptionCode = v.isencao
                                } else {
                                    //se não existir procura o motivo de isenção em produtos
                                    val produto = DbAdapterProdutos.getProduct(v.codigo, user, loja)
                                    if (produto != null) {
                                        val exemptionReason = DbAdapterExemptionReasons.getExemptionReasonFromProduct(produto)
                                        if (exemptionReason != null) {
                                            line.TaxExemptionReason = Global.formStr(exemptionReason.norma, 50)
                                            if (line is AuditFile_1_04.Line)
                                                line.TaxExemptionCode = exemptionReason.codigo
                                        }
                                    }

                                }
                            }
                        }
                        //-------------------------------------------------------------------------------------------------------
                        if (v.desconto != 0.0) {
                            // Same VAT-inclusive discount conversion as sales lines, so 2.46 at
                            // 23% gives 2.00.
                            val uwmt = abs(v.desconto) / (1 + (v.iva / 100))

                            line.SettlementAmount = "%.2f".format(uwmt)
                        }

                        // ncount advances only for lines actually added.
                        workDocument.lines.add(line)

                        ncount++

                    }
                }
                //---------------------------------------------------------------------------

                workDocument.DocumentTotals = AuditFile.DocumentTotals()

                //---------------------------------------------------------------------------
                // Se for isento não há IVA a pagar
                if (!t.isencao.isNullOrEmpty()) workDocument.DocumentTotals.TaxPayable = "0"
                else workDocument.DocumentTotals.TaxPayable = "%.2f".format(t.total - net_total)
                //---------------------------------------------------------------------------
                workDocument.DocumentTotals.NetTotal = "%.2f".format(abs(net_total))
                // TaxPayable is total minus net, or 0 when the document has an isencao, and
                // NetTotal and GrossTotal are unsigned. For example, total 61.50 with net 50 gives
                // 11.50, 50.00 and 61.50.
                workDocument.DocumentTotals.GrossTotal = "%.2f".format(abs(t.total))

                //---------------------------------------------------------------------------
                workingDocuments.consultas.add(workDocument)
            }

            // Returned with every fetched document in query order.
            return workingDocuments

        }

    }

    //----------------------------------------------------------------------------------------------
    @Throws(Exception::class)
    fun getSAFTPayments(MODELO: Long, dataini: String, datafim: String, region: String?): AuditFile.Payments? {
        // Builds the receipts section. Only receipts with compensations produce Payment entries,
        // and their lines split each compensated document's VAT in proportion to the amount
        // settled.
        val d = DecimalFormat("##.###")

        // Selects only RC documents in the inclusive range, ordered by doc, serie, numero.
        val sql = "SELECT * FROM documentos WHERE data >= ? AND data <= ? AND doc IN ('RC') ORDER BY doc, serie, numero"
        val cursor = db.rawQuery(sql, arrayOf(dataini, datafim))

        cursor.use {
            val documentos = DbAdapterDocumentos.getDocumentosFromCursor(cursor, true)
            // Returns null when no receipt matches.
            if (documentos.isEmpty()) return null

            //===========================================================================
            val payments = AuditFile.Payments()
            // NumberOfEntries counts every fetched receipt.
            payments.NumberOfEntries = d.format(documentos.size.toLong())

            // Debit and credit totals come from compensations of non-cancelled receipts against FA
            // and NC documents. abs makes the negative debit sum positive.
            payments.TotalDebit = d.format(abs(getTotalDebitPayments(documentos)))
            payments.TotalCredit = d.format(abs(getTotalCreditPayments(documentos)))

            payments.recibos = ArrayList()

            for (t in documentos) {

                // Receipts with no compensations are not exported.
                if (t.compensacoes.isNotEmpty()) {

                    //---------------------------------------------------------------------------
                    val payment = if (MODELO < 1) AuditFile.Payment()
                    else if (MODELO == 1L) AuditFile_1_04.Payment()
                    else AuditFile.Payment()

                    // Only MODELO 1 gives the 1_04 payment that carries ATCUD.
                    if (payment is AuditFile_1_04.Payment) {

                        payment.ATCUD = t.atcud

                    }

                    // PaymentRefNo uses the stored code, so RC series A number 4 gives RC A/4.
                    payment.PaymentRefNo = "${t.doc} ${t.serie}/${t.numero}"

                    payment.TransactionDate = t.data

                    //Cash-VAT: "RC - Recibos emitidos no âmbito de Cash-VAT / RG - Outros recibos"
                    if (t.cashVATScheme == 1) {
                        // cashVATScheme 1 gives RC, and any other value gives RG.
                        payment.PaymentType = "RC"
                    } else {
                        payment.PaymentType = "RG"
                    }
                    //---------------------------------------------------------------------------
                    payment.DocumentStatus = AuditFile.PaymentStatus()       //OBRIGATÓRIO

                    // The status date uses datahora for normal receipts and data_alteracao for
                    // cancelled ones.
                    if (t.anulado == 0) {
                        payment.DocumentStatus.PaymentStatus = "N"
                        payment.DocumentStatus.PaymentStatusDate = TimeTools.dateTimeToDate(t.datahora) + "T" + TimeTools.dateTimeToTime(t.datahora)
                    } else {
                        payment.DocumentStatus.PaymentStatus = "A"
                        payment.DocumentStatus.PaymentStatusDate = TimeTools.dateTimeToDate(t.data_alteracao) + "T" + TimeTools.dateTimeToTime(t.data_alteracao)
                    }

                    // SourceID is fixed at 0 on both the status and the payment, and SourcePayment
                    // is always P.
                    payment.DocumentStatus.SourceID = "0"                   //OBRIGATÓRIO
                    payment.DocumentStatus.SourcePayment = "P"              //"P - Produzido pela aplicação / M - Produzido manualmente / I - Integrado de faturação de terceiros"
                    //---------------------------------------------------------------------------

                    //Metodo de pagamento
                    payment.PaymentMethod = ArrayList()

                    // Same payment-split rule as sales invoices, but here the amounts keep their
                    // sign.
                    if (t.pagamento == PaymentMode.DESDOBRADO.code) {

                        for (pagamento in t.documentosPagamento) {

                            val pay = AuditFile.PaymentMethod()

                            when (pagamento.tipo) {
                                PaymentMode.DINHEIRO.code -> pay.PaymentMechanism = "NU"                  //"NU, Numerário / CH, Cheque / CD, Cartão débito / CC, Cartão crédito / OU, Outro"
                                PaymentMode.CHEQUE.code -> pay.PaymentMechanism = "CH"
                                PaymentMode.CARTAO_DEBITO.code -> pay.PaymentMechanism = "CD"
                                PaymentMode.CARTAO_CREDITO.code -> pay.PaymentMechanism = "CC"
                                else -> pay.PaymentMechanism = "OU"
                            }

                            pay.PaymentAmount = "%.2f".format(pagamento.valor)
                            pay.PaymentDate = t.data

                            payment.PaymentMethod.add(pay)
                        }
                    } else {

                        // Single mode writes one entry for the whole receipt, with its mechanism
                        // taken from t.pagamento. Unlisted codes map to OU.
                        val pay = AuditFile.PaymentMethod()

                        when (t.pagamento) {
                            PaymentMode.DINHEIRO.code -> pay.PaymentMechanism = "NU"                  //"NU, Numerário / CH, Cheque / CD, Cartão débito / CC, Cartão crédito / OU, Outro"
                            PaymentMode.CHEQUE.code -> pay.PaymentMechanism = "CH"
                            PaymentMode.CARTAO_DEBITO.code -> pay.PaymentMechanism = "CD"
                            PaymentMode.CARTAO_CREDITO.code -> pay.PaymentMechanism = "CC"
                            else -> pay.PaymentMechanism = "OU"
                        }

                        pay.PaymentAmount = "%.2f".format(t.total)                          //OBRIGATÓRIO
                        pay.PaymentDate = t.data                                //OBRIGATÓRIO

                        payment.PaymentMethod.add(pay)
                    }
                    //---------------------------------------------------------------------------
                    payment.SourceID = "0"
                    // SystemEntryDate uses datahora whatever the status.
                    payment.SystemEntryDate = TimeTools.dateTimeToDate(t.datahora) + "T" + TimeTools.dateTimeToTime(t.datahora) //OBRIGATÓRIO
                    // A cliente below 1 maps to placeholder customer 1.
                    payment.CustomerID = if (t.cliente < 1) "1" else t.cliente.toString()                //OBRIGATÓRIO
                    //---------------------------------------------------------------------------
                    payment.lines = ArrayList()

                    // One line per VAT rate and exemption pair of each compensated document,
                    // numbered across all compensations of the receipt.
                    var ncount = 1

                    var net_total = 0.0
                    var gross_total = 0.0

                    //---------------------------------------------------------------------------
                    for (comp in t.compensacoes) {

                        // The compensated document is looked up by type, series and number. If it
                        // is missing, its total is taken as 0, which gives a zero ratio and zero
                        // amounts, and InvoiceDate becomes an empty string.
                        val compDoc = DbAdapterDocumentos.getDocument(comp.docType, comp.docSerie, comp.docNum)

                        val iva = calcIVALiquidadoByDoc(comp, compDoc?.total ?: 0.0)

                        for (i in iva) {

                            // 1_04 payments get 1_04 document lines that can hold
                            // TaxExemptionCode.
                            val line = if (payment is AuditFile_1_04.Payment) AuditFile_1_04.DocumentLine() else AuditFile.DocumentLine()

                            line.LineNumber = ncount.toString()             //OBRIGATÓRIO

                            line.SourceDocumentID = AuditFile.SourceDocumentID()                                                    //OBRIGATÓRIO
                            // Each line names the compensated document by its internal number and
                            // date.
                            line.SourceDocumentID.OriginatingON = "${comp.docType} ${comp.docSerie}/${comp.docNum}"                 //OBRIGATÓRIO
                            line.SourceDocumentID.InvoiceDate = compDoc?.data ?: ""                                                 //OBRIGATÓRIO

                            // incidencia is the net share of the settled amount. A positive share
                            // goes to CreditAmount, and a negative one to DebitAmount unsigned.
                            if (i.incidencia >= 0) line.CreditAmount = d.format(i.incidencia)       //OBRIGATÓRIO
                            else line.DebitAmount = d.format(abs(i.incidencia))                //OBRIGATÓRIO
                            //-------------------------------------------------------------------------------------------------------
                            line.Tax = AuditFile.Tax()                                   //OBRIGATÓRIO
                            line.Tax.TaxType = "IVA"
                            line.Tax.TaxCountryRegion = region         //pais
                            if (i.taxa == 0.0) {
                                line.Tax.TaxCode = "ISE"
                            } else if (i.taxa < 10) {
                                line.Tax.TaxCode = "RED"
                            } else if (i.taxa < 16) {
                                line.Tax.TaxCode = "INT"
                            } else line.Tax.TaxCode = "NOR"

                            // Percentage formatting matches the sales lines.
                            line.Tax.TaxPercentage = d.format(i.taxa)

                            // Zero-rate lines need a reason. The grouped isencao code gives the
                            // legal text and, on 1_04 lines, the code. Without one, a fixed text
                            // and the code M11 are used.
                            if (i.taxa == 0.0) {

                                if (!i.isencao.isNullOrEmpty()) {
                                    line.TaxExemptionReason = Global.formStr(
                                        DbAdapterExemptionReasons.getExemptionNormaFromCode(
                                            i.isencao
                                        ), 50
                                    )
                                    if (line is AuditFile_1_04.DocumentLine)
                                        line.TaxExemptionCode = i.isencao
                                } else {
                                    line.TaxExemptionReason =
                                        Global.formStr("Produto isento de IVA com base no Decreto-Lei 346/85", 50)

                                    if (line is AuditFile_1_04.DocumentLine)
                                        line.TaxExemptionCode = "M11"
                                }

                            }
                            //-------------------------------------------------------------------------------------------------------
                            net_total += i.incidencia
                            // gross_total accumulates the VAT-inclusive share, so gross minus net
                            // is the VAT settled.
                            gross_total += i.total

                            //-------------------------------------------------------------------------------------------------------
                            payment.lines.add(line)

                            ncount++
                        }
                    }//compensacoes
                    //---------------------------------------------------------------------------
                    payment.DocumentTotals = AuditFile.DocumentTotals()

                    // Worked example: an invoice with net 100 and total 123 at 23%, paid 61.50,
                    // gives ratio 0.5, net 50, gross 61.50 and TaxPayable 11.50.
                    payment.DocumentTotals.TaxPayable = "%.2f".format(abs(gross_total - net_total))
                    payment.DocumentTotals.NetTotal = "%.2f".format(abs(net_total))
                    payment.DocumentTotals.GrossTotal = "%.2f".format(abs(gross_total))

                    payments.recibos.add(payment)
                }
            }

            // Payments holds only the receipts that had compensations, in query order.
            return payments
        }

    }

    // Incidência e total por taxa de IVA do documento compensado, proporcionais ao valor compensado
    private fun calcIVALiquidadoByDoc(comp: Documento.Compensacao, compdocTotal: Double): ArrayList<ExportSAFT.TIncidencia> {

        var taxa = 0.0

        // taxa is the share of the compensated document that was settled, comp.valor over its
        // total, so 61.50 of 123 gives 0.5. It stays 0 when either value is 0, which makes every
        // returned amount 0.
        if (comp.valor != 0.0 && compdocTotal != 0.0) taxa = comp.valor / compdocTotal

        // Groups the compensated document's lines by VAT rate and exemption code, skipping -999
        // rows, so each pair yields one TIncidencia.
        val sql = "SELECT iva, SUM(liquido) AS valor, SUM(total) AS total, isencao FROM documentos_vendas" +
                " WHERE numero= ? AND doc = ? AND serie = ? AND codigo <> -999 GROUP BY iva, isencao"

        // The arguments follow the placeholder order numero, doc, serie, with numero bound as
        // text.
        db.rawQuery(sql, arrayOf(comp.docNum.toString(), comp.docType, comp.docSerie)).use { c ->
            val arr = ArrayList<ExportSAFT.TIncidencia>()

            // No matching lines returns an empty list, so that compensation adds no payment lines.
            if (c.moveToFirst()) {
                do {
                    val tincidencia = ExportSAFT.TIncidencia()
                    tincidencia.taxa = c.getDouble(c.getColumnIndexOrThrow("iva"))
                    // The net (liquido) and gross (total) sums are both scaled by taxa.
                    tincidencia.incidencia = c.getDouble(c.getColumnIndexOrThrow("valor")) * taxa
                    tincidencia.total = c.getDouble(c.getColumnIndexOrThrow("total")) * taxa
                    // isencao is read from the grouped row and decides the exemption text for
                    // zero-rate lines.
                    tincidencia.isencao = c.getString(c.getColumnIndexOrThrow("isencao"))
                    arr.add(tincidencia)
                } while (c.moveToNext())
            }
            return arr
        }
    }

    private fun getTotalCreditPayments(documentos: ArrayList<Documento>): Double {
        // Sums non-negative compensations of non-cancelled receipts against FA or NC documents.
        // Compensations against other document types are ignored.
        var ret = 0.0

        for (documento in documentos) {

            // Cancelled receipts are skipped.
            if (documento.anulado == 0) {

                for (compensacao in documento.compensacoes) {

                    if (compensacao.valor >= 0 && (compensacao.docType == "FA" || compensacao.docType == "NC")) {

                        // Documents that are not found add nothing.
                        val d = DbAdapterDocumentos.getDocument(compensacao.docType, compensacao.docSerie, compensacao.docNum)

                        if (d != null) {
                            // em is the settled share, so d.total * em gives back comp.valor. For
                            // example, 50 of a 200 total gives em 0.25 and adds 50, while a zero
                            // total adds 0.
                            val em = if (d.total == 0.0) 0.0 else compensacao.valor / d.total
                            ret += d.total * em
                        }
                    }
                }
            }
        }
        return ret
    }

    private fun getTotalDebitPayments(documentos: ArrayList<Documento>): Double {
        // Mirrors the credit sum for negative compensations. The result is negative or 0, and the
        // caller applies abs.
        var ret = 0.0

        for (documento in documentos) {

            if (documento.anulado == 0) {

                for (compensacao in documento.compensacoes) {

                    // Only negative compensations against FA or NC documents count here.
                    if (compensacao.valor < 0 && (compensacao.docType == "FA" || compensacao.docType == "NC")) {

                        val d = DbAdapterDocumentos.getDocument(compensacao.docType, compensacao.docSerie, compensacao.docNum)

                        if (d != null) {

                            // Same share arithmetic: -20 against a total of 80 gives em -0.25 and
                            // adds -20.
                            val em = if (d.total == 0.0) 0.0 else compensacao.valor / d.total
                            ret += d.total * em

                        }
                    }
                }
            }
        }
        return ret
    }
}
