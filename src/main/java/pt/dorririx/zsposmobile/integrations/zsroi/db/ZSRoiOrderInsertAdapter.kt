/*
 * Turns one ZSRoiDbOrder into one row of zsroi_orders. createQuery supplies an INSERT OR REPLACE
 * statement naming 72 columns with 72 placeholders, and bind fills those placeholders in column
 * order for each entity before the statement runs. Nullable scalar fields become SQL NULL, Boolean
 * flags become 1 or 0, and integer fields go through toLong(). Five nested objects (client,
 * deliveryAddress, deliveryFee, paymentCharges and tax) are flattened into prefixed columns, and
 * when one of them is null every column it owns is bound to NULL. The column list and the bind
 * indexes must change together, because a column's position in the list is its parameter index.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrder

/**
 * Declares no fields of its own, so all per-row data comes from the entity passed to bind.
 */
internal class ZSRoiOrderInsertAdapter : EntityInsertAdapter<ZSRoiDbOrder>() {
    /**
     * On a primary key or unique conflict, SQLite deletes the existing row and inserts this one.
     * Writing an order whose key already exists therefore replaces the whole row, including
     * columns this entity leaves NULL. For example, status is the 30th name in the list and bind
     * fills it at index 30.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `zsroi_orders` (`appOrderId`,`appStoreId`,`appId`,`appName`,`bagFee`,`channelName`,`courierName`,`courierPhoneNumber`,`createdAt`,`createdTime`,`currencyCode`,`doc`,`estimatedPickupTime`,`estimatedTime`,`invoicingDetailsAddress`,`invoicingDetailsName`,`invoicingDetailsNif`,`loyalty`,`numero`,`obs`,`orderIsAlreadyPaid`,`paymentDetailsCustomerCash`,`paymentDetailsMethod`,`paymentDetailsTotal`,`paymentType`,`pickUpCode`,`pickUpTime`,`serie`,`smallOrderFee`,`status`,`sync`,`timeAccepted`,`timeCompleted`,`tip`,`tableId`,`totalDiscounts`,`typeDelivery`,`typeOrder`,`updatedAt`,`userToken`,`preparationTime`,`managed`,`showNow`,`print`,`createDocument`,`timestamp`,`client_email`,`client_name`,`client_nif`,`client_phone`,`client_phoneNumberCode`,`delivery_address_label`,`delivery_address_latitude`,`delivery_address_longitude`,`delivery_address_obs`,`delivery_fee_isChargeable`,`delivery_fee_price`,`payment_charge_bagFee`,`payment_charge_deliveryFee`,`payment_charge_deliveryFeeTax`,`payment_charge_pickAndPackFee`,`payment_charge_pickAndPackFeeTax`,`payment_charge_smallOrderFee`,`payment_charge_smallOrderFeeTax`,`payment_charge_subTotal`,`payment_charge_tax`,`payment_charge_tip`,`payment_charge_total`,`payment_charge_totalFee`,`payment_charge_totalFeeTax`,`tax_rate`,`tax_value`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    /**
     * Binds parameters 1 to 72 in the same order as the column list, since SQLite parameter
     * indexes start at 1. Every index is bound on every path, either with a value or with NULL.
     */
    protected override fun bind(statement: SQLiteStatement, entity: ZSRoiDbOrder) {
        // appOrderId has no null branch, so the entity must always supply it as text.
        statement.bindText(1, entity.appOrderId)
        val _tmpAppStoreId = entity.appStoreId
        if (_tmpAppStoreId == null) {
            statement.bindNull(2)
        } else {
            statement.bindText(2, _tmpAppStoreId)
        }
        // appId is always bound as a 64-bit integer, with no NULL case.
        statement.bindLong(3, entity.appId.toLong())
        val _tmpAppName = entity.appName
        if (_tmpAppName == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, _tmpAppName)
        }
        // bagFee is stored as REAL. The fee columns inside paymentCharges (58 onward) are separate
        // columns and are filled separately.
        val _tmpBagFee = entity.bagFee
        if (_tmpBagFee == null) {
            statement.bindNull(5)
        } else {
            statement.bindDouble(5, _tmpBagFee)
        }
        val _tmpChannelName = entity.channelName
        if (_tmpChannelName == null) {
            statement.bindNull(6)
        } else {
            statement.bindText(6, _tmpChannelName)
        }
        val _tmpCourierName = entity.courierName
        if (_tmpCourierName == null) {
            statement.bindNull(7)
        } else {
            statement.bindText(7, _tmpCourierName)
        }
        val _tmpCourierPhoneNumber = entity.courierPhoneNumber
        if (_tmpCourierPhoneNumber == null) {
            statement.bindNull(8)
        } else {
            statement.bindText(8, _tmpCourierPhoneNumber)
        }
        val _tmpCreatedAt = entity.createdAt
        if (_tmpCreatedAt == null) {
            statement.bindNull(9)
        } else {
            statement.bindText(9, _tmpCreatedAt)
        }
        val _tmpCreatedTime = entity.createdTime
        if (_tmpCreatedTime == null) {
            statement.bindNull(10)
        } else {
            statement.bindText(10, _tmpCreatedTime)
        }
        val _tmpCurrencyCode = entity.currencyCode
        if (_tmpCurrencyCode == null) {
            statement.bindNull(11)
        } else {
            statement.bindText(11, _tmpCurrencyCode)
        }
        val _tmpDoc = entity.doc
        if (_tmpDoc == null) {
            statement.bindNull(12)
        } else {
            statement.bindText(12, _tmpDoc)
        }
        val _tmpEstimatedPickupTime = entity.estimatedPickupTime
        if (_tmpEstimatedPickupTime == null) {
            statement.bindNull(13)
        } else {
            statement.bindText(13, _tmpEstimatedPickupTime)
        }
        val _tmpEstimatedTime = entity.estimatedTime
        if (_tmpEstimatedTime == null) {
            statement.bindNull(14)
        } else {
            statement.bindText(14, _tmpEstimatedTime)
        }
        val _tmpInvoicingDetailsAddress = entity.invoicingDetailsAddress
        if (_tmpInvoicingDetailsAddress == null) {
            statement.bindNull(15)
        } else {
            statement.bindText(15, _tmpInvoicingDetailsAddress)
        }
        val _tmpInvoicingDetailsName = entity.invoicingDetailsName
        if (_tmpInvoicingDetailsName == null) {
            statement.bindNull(16)
        } else {
            statement.bindText(16, _tmpInvoicingDetailsName)
        }
        val _tmpInvoicingDetailsNif = entity.invoicingDetailsNif
        if (_tmpInvoicingDetailsNif == null) {
            statement.bindNull(17)
        } else {
            statement.bindText(17, _tmpInvoicingDetailsNif)
        }
        val _tmpLoyalty = entity.loyalty
        if (_tmpLoyalty == null) {
            statement.bindNull(18)
        } else {
            statement.bindText(18, _tmpLoyalty)
        }
        // numero, paymentType, totalDiscounts, typeDelivery and typeOrder are stored as integers
        // through toLong(), or NULL when absent.
        val _tmpNumero = entity.numero
        if (_tmpNumero == null) {
            statement.bindNull(19)
        } else {
            statement.bindLong(19, _tmpNumero.toLong())
        }
        val _tmpObs = entity.obs
        if (_tmpObs == null) {
            statement.bindNull(20)
        } else {
            statement.bindText(20, _tmpObs)
        }
        // isAlreadyPaid has three states: true gives 1, false gives 0 and null stays NULL, so a
        // stored row can tell an unknown state from an unpaid one. The value goes into the column
        // orderIsAlreadyPaid, whose name differs from the field.
        val _tmpOrderIsAlreadyPaid: Int? = entity.isAlreadyPaid?.let{ if (it) 1 else 0 }
        if (_tmpOrderIsAlreadyPaid == null) {
            statement.bindNull(21)
        } else {
            statement.bindLong(21, _tmpOrderIsAlreadyPaid.toLong())
        }
        // The field customerCash is written to the column paymentDetailsCustomerCash, so the names
        // on the two sides do not match.
        val _tmpPaymentDetailsCustomerCash = entity.customerCash
        if (_tmpPaymentDetailsCustomerCash == null) {
            statement.bindNull(22)
        } else {
            statement.bindText(22, _tmpPaymentDetailsCustomerCash)
        }
        val _tmpPaymentDetailsMethod = entity.paymentDetailsMethod
        if (_tmpPaymentDetailsMethod == null) {
            statement.bindNull(23)
        } else {
            statement.bindText(23, _tmpPaymentDetailsMethod)
        }
        val _tmpPaymentDetailsTotal = entity.paymentDetailsTotal
        if (_tmpPaymentDetailsTotal == null) {
            statement.bindNull(24)
        } else {
            // paymentDetailsTotal is bound as text, not as a number, so SQL on this column
            // compares strings.
            statement.bindText(24, _tmpPaymentDetailsTotal)
        }
        val _tmpPaymentType = entity.paymentType
        if (_tmpPaymentType == null) {
            statement.bindNull(25)
        } else {
            statement.bindLong(25, _tmpPaymentType.toLong())
        }
        val _tmpPickUpCode = entity.pickUpCode
        if (_tmpPickUpCode == null) {
            statement.bindNull(26)
        } else {
            statement.bindText(26, _tmpPickUpCode)
        }
        val _tmpPickUpTime = entity.pickUpTime
        if (_tmpPickUpTime == null) {
            statement.bindNull(27)
        } else {
            statement.bindText(27, _tmpPickUpTime)
        }
        val _tmpSerie = entity.serie
        if (_tmpSerie == null) {
            statement.bindNull(28)
        } else {
            statement.bindText(28, _tmpSerie)
        }
        val _tmpSmallOrderFee = entity.smallOrderFee
        if (_tmpSmallOrderFee == null) {
            statement.bindNull(29)
        } else {
            statement.bindDouble(29, _tmpSmallOrderFee)
        }
        // Indexes 30 to 34 have no null branch: status, timeAccepted and timeCompleted are bound
        // as text, sync as an integer and tip as REAL. This tip column is separate from
        // payment_charge_tip at index 67.
        statement.bindText(30, entity.status)
        statement.bindLong(31, entity.sync.toLong())
        statement.bindText(32, entity.timeAccepted)
        statement.bindText(33, entity.timeCompleted)
        statement.bindDouble(34, entity.tip)
        val _tmpTableId = entity.tableId
        if (_tmpTableId == null) {
            statement.bindNull(35)
        } else {
            statement.bindText(35, _tmpTableId)
        }
        val _tmpTotalDiscounts = entity.totalDiscounts
        if (_tmpTotalDiscounts == null) {
            statement.bindNull(36)
        } else {
            statement.bindLong(36, _tmpTotalDiscounts.toLong())
        }
        val _tmpTypeDelivery = entity.typeDelivery
        if (_tmpTypeDelivery == null) {
            statement.bindNull(37)
        } else {
            statement.bindLong(37, _tmpTypeDelivery.toLong())
        }
        val _tmpTypeOrder = entity.typeOrder
        if (_tmpTypeOrder == null) {
            statement.bindNull(38)
        } else {
            statement.bindLong(38, _tmpTypeOrder.toLong())
        }
        val _tmpUpdatedAt = entity.updatedAt
        if (_tmpUpdatedAt == null) {
            statement.bindNull(39)
        } else {
            statement.bindText(39, _tmpUpdatedAt)
        }
        val _tmpUserToken = entity.userToken
        if (_tmpUserToken == null) {
            statement.bindNull(40)
        } else {
            statement.bindText(40, _tmpUserToken)
        }
        // preparationTime, the four flags and timestamp are always bound. Each flag is stored as 1
        // for true and 0 for false; for example, showNow = false writes 0 at index 43.
        statement.bindLong(41, entity.preparationTime.toLong())
        statement.bindLong(42, if (entity.managed) 1L else 0L)
        statement.bindLong(43, if (entity.showNow) 1L else 0L)
        statement.bindLong(44, if (entity.print) 1L else 0L)
        statement.bindLong(45, if (entity.createDocument) 1L else 0L)
        statement.bindLong(46, entity.timestamp)
        // client fills indexes 47 to 51, the client_ columns. When a client is present but one of
        // its fields is null, only that field's column gets NULL.
        val _tmpClient = entity.client
        if (_tmpClient != null) {
            val _tmpEmail = _tmpClient.email
            if (_tmpEmail == null) {
                statement.bindNull(47)
            } else {
                statement.bindText(47, _tmpEmail)
            }
            val _tmpName = _tmpClient.name
            if (_tmpName == null) {
                statement.bindNull(48)
            } else {
                statement.bindText(48, _tmpName)
            }
            val _tmpNif = _tmpClient.nif
            if (_tmpNif == null) {
                statement.bindNull(49)
            } else {
                statement.bindText(49, _tmpNif)
            }
            val _tmpPhone = _tmpClient.phone
            if (_tmpPhone == null) {
                statement.bindNull(50)
            } else {
                statement.bindText(50, _tmpPhone)
            }
            val _tmpPhoneNumberCode = _tmpClient.phoneNumberCode
            if (_tmpPhoneNumberCode == null) {
                statement.bindNull(51)
            } else {
                statement.bindText(51, _tmpPhoneNumberCode)
            }
        } else {
            // A statement reused for several entities keeps its earlier bindings after reset.
            // Binding NULL here stops an order with no client from inheriting the previous order's
            // client values.
            statement.bindNull(47)
            statement.bindNull(48)
            statement.bindNull(49)
            statement.bindNull(50)
            statement.bindNull(51)
        }
        // deliveryAddress fills indexes 52 to 55, the delivery_address_ columns. Latitude and
        // longitude are bound through toLong().
        val _tmpDeliveryAddress = entity.deliveryAddress
        if (_tmpDeliveryAddress != null) {
            val _tmpLabel = _tmpDeliveryAddress.label
            if (_tmpLabel == null) {
                statement.bindNull(52)
            } else {
                statement.bindText(52, _tmpLabel)
            }
            val _tmpLatitude = _tmpDeliveryAddress.latitude
            if (_tmpLatitude == null) {
                statement.bindNull(53)
            } else {
                statement.bindLong(53, _tmpLatitude.toLong())
            }
            val _tmpLongitude = _tmpDeliveryAddress.longitude
            if (_tmpLongitude == null) {
                statement.bindNull(54)
            } else {
                statement.bindLong(54, _tmpLongitude.toLong())
            }
            val _tmpObs_1 = _tmpDeliveryAddress.obs
            if (_tmpObs_1 == null) {
                statement.bindNull(55)
            } else {
                statement.bindText(55, _tmpObs_1)
            }
        } else {
            // The four address columns are cleared for the same reason as the client columns: no
            // binding from an earlier entity may survive.
            statement.bindNull(52)
            statement.bindNull(53)
            statement.bindNull(54)
            statement.bindNull(55)
        }
        // deliveryFee fills indexes 56 and 57. isChargeable is bound through toLong() and price as
        // REAL.
        val _tmpDeliveryFee = entity.deliveryFee
        if (_tmpDeliveryFee != null) {
            val _tmpIsChargeable = _tmpDeliveryFee.isChargeable
            if (_tmpIsChargeable == null) {
                statement.bindNull(56)
            } else {
                statement.bindLong(56, _tmpIsChargeable.toLong())
            }
            val _tmpPrice = _tmpDeliveryFee.price
            if (_tmpPrice == null) {
                statement.bindNull(57)
            } else {
                statement.bindDouble(57, _tmpPrice)
            }
        } else {
            statement.bindNull(56)
            statement.bindNull(57)
        }
        // paymentCharges fills the thirteen REAL columns at indexes 58 to 70, one per charge
        // field, each NULL when that field is absent.
        val _tmpPaymentCharges = entity.paymentCharges
        if (_tmpPaymentCharges != null) {
            val _tmpBagFee_1 = _tmpPaymentCharges.bagFee
            if (_tmpBagFee_1 == null) {
                statement.bindNull(58)
            } else {
                statement.bindDouble(58, _tmpBagFee_1)
            }
            val _tmpDeliveryFee_1 = _tmpPaymentCharges.deliveryFee
            if (_tmpDeliveryFee_1 == null) {
                statement.bindNull(59)
            } else {
                statement.bindDouble(59, _tmpDeliveryFee_1)
            }
            val _tmpDeliveryFeeTax = _tmpPaymentCharges.deliveryFeeTax
            if (_tmpDeliveryFeeTax == null) {
                statement.bindNull(60)
            } else {
                statement.bindDouble(60, _tmpDeliveryFeeTax)
            }
            val _tmpPickAndPackFee = _tmpPaymentCharges.pickAndPackFee
            if (_tmpPickAndPackFee == null) {
                statement.bindNull(61)
            } else {
                statement.bindDouble(61, _tmpPickAndPackFee)
            }
            val _tmpPickAndPackFeeTax = _tmpPaymentCharges.pickAndPackFeeTax
            if (_tmpPickAndPackFeeTax == null) {
                statement.bindNull(62)
            } else {
                statement.bindDouble(62, _tmpPickAndPackFeeTax)
            }
            val _tmpSmallOrderFee_1 = _tmpPaymentCharges.smallOrderFee
            if (_tmpSmallOrderFee_1 == null) {
                statement.bindNull(63)
            } else {
                statement.bindDouble(63, _tmpSmallOrderFee_1)
            }
            val _tmpSmallOrderFeeTax = _tmpPaymentCharges.smallOrderFeeTax
            if (_tmpSmallOrderFeeTax == null) {
                statement.bindNull(64)
            } else {
                statement.bindDouble(64, _tmpSmallOrderFeeTax)
            }
            val _tmpSubTotal = _tmpPaymentCharges.subTotal
            if (_tmpSubTotal == null) {
                statement.bindNull(65)
            } else {
                statement.bindDouble(65, _tmpSubTotal)
            }
            val _tmpTax = _tmpPaymentCharges.tax
            if (_tmpTax == null) {
                statement.bindNull(66)
            } else {
                statement.bindDouble(66, _tmpTax)
            }
            val _tmpTip = _tmpPaymentCharges.tip
            if (_tmpTip == null) {
                statement.bindNull(67)
            } else {
                statement.bindDouble(67, _tmpTip)
            }
            val _tmpTotal = _tmpPaymentCharges.total
            if (_tmpTotal == null) {
                statement.bindNull(68)
            } else {
                statement.bindDouble(68, _tmpTotal)
            }
            val _tmpTotalFee = _tmpPaymentCharges.totalFee
            if (_tmpTotalFee == null) {
                statement.bindNull(69)
            } else {
                statement.bindDouble(69, _tmpTotalFee)
            }
            val _tmpTotalFeeTax = _tmpPaymentCharges.totalFeeTax
            if (_tmpTotalFeeTax == null) {
                statement.bindNull(70)
            } else {
                statement.bindDouble(70, _tmpTotalFeeTax)
            }
        } else {
            // With no paymentCharges object, all thirteen charge columns are bound to NULL so that
            // none keeps a value from an earlier entity.
            statement.bindNull(58)
            statement.bindNull(59)
            statement.bindNull(60)
            statement.bindNull(61)
            statement.bindNull(62)
            statement.bindNull(63)
            statement.bindNull(64)
            statement.bindNull(65)
            statement.bindNull(66)
            statement.bindNull(67)
            statement.bindNull(68)
            statement.bindNull(69)
            statement.bindNull(70)
        }
        // tax fills the last two indexes, 71 and 72, which matches the 72 placeholders in
        // createQuery.
        val _tmpTax_1 = entity.tax
        if (_tmpTax_1 != null) {
            val _tmpRate = _tmpTax_1.rate
            if (_tmpRate == null) {
                statement.bindNull(71)
            } else {
                statement.bindDouble(71, _tmpRate)
            }
            val _tmpValue = _tmpTax_1.value
            if (_tmpValue == null) {
                statement.bindNull(72)
            } else {
                statement.bindDouble(72, _tmpValue)
            }
        } else {
            // Clearing both tax columns keeps every placeholder bound even when the order has no
            // tax object.
            statement.bindNull(71)
            statement.bindNull(72)
        }
    }
}
