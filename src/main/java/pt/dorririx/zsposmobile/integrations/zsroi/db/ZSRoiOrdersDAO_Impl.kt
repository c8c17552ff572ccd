/*
 * Stores orders in a local SQLite database through Room and reads them back with their line items
 * and sub-items: one row per order in zsroi_orders, its items in zsroi_order_items and the items'
 * sub-items in zsroi_order_subitems. Three insert adapters, built once in init, turn entities into
 * positional bindings and flatten the nested Client, DeliveryAddress, DeliveryFee, PaymentCharges
 * and Tax values into prefixed columns. Full-order reads step the order query once to gather order
 * ids. fetchOrderItems then loads their items and calls fetchOrderSubItems for the item ids, and a
 * second pass over the order rows builds each ZSRoiDbOrderComplete. The other methods are
 * single-statement lookups and updates keyed by appOrderId.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.db

import androidx.collection.ArrayMap
import androidx.collection.LongSparseArray
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchArrayMap
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrder
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrder.Client
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrder.DeliveryAddress
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrder.DeliveryFee
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrder.PaymentCharges
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrder.Tax
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderComplete
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderItem
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderItemWithSubItems
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderSubItem

/**
 * Implements ZSRoiOrdersDAO on one RoomDatabase, from which every method borrows a connection for
 * the length of a single block. The only state it keeps is that database and the three insert
 * adapters, all assigned once in init and never reassigned.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "ClassName", "REDUNDANT_PROJECTION",
    "RemoveRedundantQualifierName")
public class ZSRoiOrdersDAO_Impl(
    __db: RoomDatabase,
) : ZSRoiOrdersDAO {
    /**
     * Source of every connection: performSuspending and createFlow each take it to run one block
     * on a reader or writer connection.
     */
    private val __db: RoomDatabase

    /**
     * Writes whole ZSRoiDbOrder rows with INSERT OR REPLACE, so an order that clashes with an
     * existing row on a primary or unique key removes that row and stores the new one in its
     * place.
     */
    private val __insertAdapterOfZSRoiDbOrder: EntityInsertAdapter<ZSRoiDbOrder>

    /**
     * Writes ZSRoiDbOrderItem rows with INSERT OR IGNORE. A row that would clash with an existing
     * key is skipped and the stored row is left unchanged, unlike the order adapter, which
     * replaces.
     */
    private val __insertAdapterOfZSRoiDbOrderItem: EntityInsertAdapter<ZSRoiDbOrderItem>

    /**
     * Writes ZSRoiDbOrderSubItem rows, also with INSERT OR IGNORE, so re-inserting a sub-item with
     * an existing key keeps the first stored version.
     */
    private val __insertAdapterOfZSRoiDbOrderSubItem: EntityInsertAdapter<ZSRoiDbOrderSubItem>

    /**
     * Builds the three adapters once per DAO instance. Each pairs a fixed SQL text with a bind
     * function whose placeholder numbers must match the column list in that text one to one.
     */
    init {
        this.__db = __db
        this.__insertAdapterOfZSRoiDbOrder = object : EntityInsertAdapter<ZSRoiDbOrder>() {
          // Seventy-two columns and seventy-two placeholders. bind fills them by position, so
          // adding or moving a column means changing this list, the placeholder count and every
          // later index in bind together, or values land in the wrong columns.
          protected override fun createQuery(): String =
              "INSERT OR REPLACE INTO `zsroi_orders` (`appOrderId`,`appStoreId`,`appId`,`appName`,`bagFee`,`channelName`,`client_email`,`client_name`,`client_nif`,`client_phone`,`client_phoneNumberCode`,`courierName`,`courierPhoneNumber`,`createdAt`,`createdTime`,`currencyCode`,`delivery_address_label`,`delivery_address_latitude`,`delivery_address_longitude`,`delivery_address_obs`,`delivery_fee_isChargeable`,`delivery_fee_price`,`doc`,`estimatedPickupTime`,`estimatedTime`,`invoicingDetailsAddress`,`invoicingDetailsName`,`invoicingDetailsNif`,`loyalty`,`numero`,`obs`,`orderIsAlreadyPaid`,`payment_charge_bagFee`,`payment_charge_deliveryFee`,`payment_charge_deliveryFeeTax`,`payment_charge_pickAndPackFee`,`payment_charge_pickAndPackFeeTax`,`payment_charge_smallOrderFee`,`payment_charge_smallOrderFeeTax`,`payment_charge_subTotal`,`payment_charge_tax`,`payment_charge_tip`,`payment_charge_total`,`payment_charge_totalFee`,`payment_charge_totalFeeTax`,`paymentDetailsCustomerCash`,`paymentDetailsMethod`,`paymentDetailsTotal`,`paymentType`,`pickUpCode`,`pickUpTime`,`serie`,`smallOrderFee`,`status`,`sync`,`timeAccepted`,`timeCompleted`,`tip`,`tableId`,`tax_rate`,`tax_value`,`totalDiscounts`,`typeDelivery`,`typeOrder`,`updatedAt`,`userToken`,`preparationTime`,`managed`,`showNow`,`print`,`createDocument`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
          // Fills placeholders 1 to 72 from one order. Each nullable field becomes NULL or its
          // value. An embedded object that is null becomes NULL in all of its columns, and the
          // read side turns such an all-NULL group back into a null object. Booleans are stored as
          // 1 or 0 through bindLong, because the statement has no boolean setter.
          protected override fun bind(statement: SQLiteStatement, entity: ZSRoiDbOrder) {
            // appOrderId is non-null and fills placeholder 1. It is the value the lookup and
            // update methods match with WHERE appOrderId = ?, and the value items are grouped by
            // when orders are loaded.
            statement.bindText(1, entity.appOrderId)
            val _tmpAppStoreId: String? = entity.appStoreId
            if (_tmpAppStoreId == null) {
              statement.bindNull(2)
            } else {
              statement.bindText(2, _tmpAppStoreId)
            }
            // appId is a non-null Int widened to Long, because integers are bound only through
            // bindLong. Reading narrows it back with toInt.
            statement.bindLong(3, entity.appId.toLong())
            val _tmpAppName: String? = entity.appName
            if (_tmpAppName == null) {
              statement.bindNull(4)
            } else {
              statement.bindText(4, _tmpAppName)
            }
            // The top-level bagFee goes in column 5. PaymentCharges has its own bagFee in column
            // 33, and the two are written and read independently of each other.
            val _tmpBagFee: Double? = entity.bagFee
            if (_tmpBagFee == null) {
              statement.bindNull(5)
            } else {
              statement.bindDouble(5, _tmpBagFee)
            }
            val _tmpChannelName: String? = entity.channelName
            if (_tmpChannelName == null) {
              statement.bindNull(6)
            } else {
              statement.bindText(6, _tmpChannelName)
            }
            // Client spans columns 7 to 11, client_email to client_phoneNumberCode. A present
            // Client whose five fields are all null writes the same five NULLs as a missing
            // Client, so it reads back as a null Client rather than an empty one.
            val _tmpClient: Client? = entity.client
            if (_tmpClient != null) {
              val _tmpEmail: String? = _tmpClient.email
              if (_tmpEmail == null) {
                statement.bindNull(7)
              } else {
                statement.bindText(7, _tmpEmail)
              }
              val _tmpName: String? = _tmpClient.name
              if (_tmpName == null) {
                statement.bindNull(8)
              } else {
                statement.bindText(8, _tmpName)
              }
              val _tmpNif: String? = _tmpClient.nif
              if (_tmpNif == null) {
                statement.bindNull(9)
              } else {
                statement.bindText(9, _tmpNif)
              }
              val _tmpPhone: String? = _tmpClient.phone
              if (_tmpPhone == null) {
                statement.bindNull(10)
              } else {
                statement.bindText(10, _tmpPhone)
              }
              val _tmpPhoneNumberCode: String? = _tmpClient.phoneNumberCode
              if (_tmpPhoneNumberCode == null) {
                statement.bindNull(11)
              } else {
                statement.bindText(11, _tmpPhoneNumberCode)
              }
            } else {
              // A missing Client must still bind all five placeholders. Leaving any of them unset
              // would not fall back to the previous order's value only if the adapter clears
              // bindings, so every slot is set explicitly.
              statement.bindNull(7)
              statement.bindNull(8)
              statement.bindNull(9)
              statement.bindNull(10)
              statement.bindNull(11)
            }
            val _tmpCourierName: String? = entity.courierName
            if (_tmpCourierName == null) {
              statement.bindNull(12)
            } else {
              statement.bindText(12, _tmpCourierName)
            }
            val _tmpCourierPhoneNumber: String? = entity.courierPhoneNumber
            if (_tmpCourierPhoneNumber == null) {
              statement.bindNull(13)
            } else {
              statement.bindText(13, _tmpCourierPhoneNumber)
            }
            val _tmpCreatedAt: String? = entity.createdAt
            if (_tmpCreatedAt == null) {
              statement.bindNull(14)
            } else {
              statement.bindText(14, _tmpCreatedAt)
            }
            val _tmpCreatedTime: String? = entity.createdTime
            if (_tmpCreatedTime == null) {
              statement.bindNull(15)
            } else {
              statement.bindText(15, _tmpCreatedTime)
            }
            val _tmpCurrencyCode: String? = entity.currencyCode
            if (_tmpCurrencyCode == null) {
              statement.bindNull(16)
            } else {
              statement.bindText(16, _tmpCurrencyCode)
            }
            // DeliveryAddress spans columns 17 to 20: label, latitude, longitude and obs, each
            // nullable.
            val _tmpDeliveryAddress: DeliveryAddress? = entity.deliveryAddress
            if (_tmpDeliveryAddress != null) {
              val _tmpLabel: String? = _tmpDeliveryAddress.label
              if (_tmpLabel == null) {
                statement.bindNull(17)
              } else {
                statement.bindText(17, _tmpLabel)
              }
              // Latitude and longitude are Int properties bound through bindLong, so the stored
              // coordinates are whole numbers and read back with toInt.
              val _tmpLatitude: Int? = _tmpDeliveryAddress.latitude
              if (_tmpLatitude == null) {
                statement.bindNull(18)
              } else {
                statement.bindLong(18, _tmpLatitude.toLong())
              }
              val _tmpLongitude: Int? = _tmpDeliveryAddress.longitude
              if (_tmpLongitude == null) {
                statement.bindNull(19)
              } else {
                statement.bindLong(19, _tmpLongitude.toLong())
              }
              val _tmpObs: String? = _tmpDeliveryAddress.obs
              if (_tmpObs == null) {
                statement.bindNull(20)
              } else {
                statement.bindText(20, _tmpObs)
              }
            } else {
              statement.bindNull(17)
              statement.bindNull(18)
              statement.bindNull(19)
              statement.bindNull(20)
            }
            // DeliveryFee spans columns 21 and 22. isChargeable is an Int, not a Boolean, so it is
            // stored as whatever number the caller set, not folded to 1 or 0.
            val _tmpDeliveryFee: DeliveryFee? = entity.deliveryFee
            if (_tmpDeliveryFee != null) {
              val _tmpIsChargeable: Int? = _tmpDeliveryFee.isChargeable
              if (_tmpIsChargeable == null) {
                statement.bindNull(21)
              } else {
                statement.bindLong(21, _tmpIsChargeable.toLong())
              }
              val _tmpPrice: Double? = _tmpDeliveryFee.price
              if (_tmpPrice == null) {
                statement.bindNull(22)
              } else {
                statement.bindDouble(22, _tmpPrice)
              }
            } else {
              statement.bindNull(21)
              statement.bindNull(22)
            }
            val _tmpDoc: String? = entity.doc
            if (_tmpDoc == null) {
              statement.bindNull(23)
            } else {
              statement.bindText(23, _tmpDoc)
            }
            val _tmpEstimatedPickupTime: String? = entity.estimatedPickupTime
            if (_tmpEstimatedPickupTime == null) {
              statement.bindNull(24)
            } else {
              statement.bindText(24, _tmpEstimatedPickupTime)
            }
            val _tmpEstimatedTime: String? = entity.estimatedTime
            if (_tmpEstimatedTime == null) {
              statement.bindNull(25)
            } else {
              statement.bindText(25, _tmpEstimatedTime)
            }
            val _tmpInvoicingDetailsAddress: String? = entity.invoicingDetailsAddress
            if (_tmpInvoicingDetailsAddress == null) {
              statement.bindNull(26)
            } else {
              statement.bindText(26, _tmpInvoicingDetailsAddress)
            }
            val _tmpInvoicingDetailsName: String? = entity.invoicingDetailsName
            if (_tmpInvoicingDetailsName == null) {
              statement.bindNull(27)
            } else {
              statement.bindText(27, _tmpInvoicingDetailsName)
            }
            val _tmpInvoicingDetailsNif: String? = entity.invoicingDetailsNif
            if (_tmpInvoicingDetailsNif == null) {
              statement.bindNull(28)
            } else {
              statement.bindText(28, _tmpInvoicingDetailsNif)
            }
            val _tmpLoyalty: String? = entity.loyalty
            if (_tmpLoyalty == null) {
              statement.bindNull(29)
            } else {
              statement.bindText(29, _tmpLoyalty)
            }
            // numero may be NULL at insert time. setOrderDocumentCreated later overwrites it,
            // together with doc and serie, with non-null values.
            val _tmpNumero: Int? = entity.numero
            if (_tmpNumero == null) {
              statement.bindNull(30)
            } else {
              statement.bindLong(30, _tmpNumero.toLong())
            }
            // The order's own obs goes to column 31. The address obs has its own column 20
            // (delivery_address_obs), which is why this local carries the _1 suffix.
            val _tmpObs_1: String? = entity.obs
            if (_tmpObs_1 == null) {
              statement.bindNull(31)
            } else {
              statement.bindText(31, _tmpObs_1)
            }
            // isAlreadyPaid has three states in the column orderIsAlreadyPaid: null stays NULL,
            // true becomes 1 and false becomes 0. Reading maps any non-zero value to true, so 1
            // reads back as true and 0 as false.
            val _tmpIsAlreadyPaid: Boolean? = entity.isAlreadyPaid
            if (_tmpIsAlreadyPaid == null) {
              statement.bindNull(32)
            } else {
              val _tmp: Int = if (_tmpIsAlreadyPaid) 1 else 0
              statement.bindLong(32, _tmp.toLong())
            }
            // PaymentCharges fills the thirteen columns 33 to 45. The read side rebuilds it from
            // the same thirteen columns in the same order, so their order here, in the SQL column
            // list and in the PaymentCharges constructor call below must stay matched.
            val _tmpPaymentCharges: PaymentCharges? = entity.paymentCharges
            if (_tmpPaymentCharges != null) {
              val _tmpBagFee_1: Double? = _tmpPaymentCharges.bagFee
              if (_tmpBagFee_1 == null) {
                statement.bindNull(33)
              } else {
                statement.bindDouble(33, _tmpBagFee_1)
              }
              val _tmpDeliveryFee_1: Double? = _tmpPaymentCharges.deliveryFee
              if (_tmpDeliveryFee_1 == null) {
                statement.bindNull(34)
              } else {
                statement.bindDouble(34, _tmpDeliveryFee_1)
              }
              val _tmpDeliveryFeeTax: Double? = _tmpPaymentCharges.deliveryFeeTax
              if (_tmpDeliveryFeeTax == null) {
                statement.bindNull(35)
              } else {
                statement.bindDouble(35, _tmpDeliveryFeeTax)
              }
              val _tmpPickAndPackFee: Double? = _tmpPaymentCharges.pickAndPackFee
              if (_tmpPickAndPackFee == null) {
                statement.bindNull(36)
              } else {
                statement.bindDouble(36, _tmpPickAndPackFee)
              }
              val _tmpPickAndPackFeeTax: Double? = _tmpPaymentCharges.pickAndPackFeeTax
              if (_tmpPickAndPackFeeTax == null) {
                statement.bindNull(37)
              } else {
                statement.bindDouble(37, _tmpPickAndPackFeeTax)
              }
              val _tmpSmallOrderFee: Double? = _tmpPaymentCharges.smallOrderFee
              if (_tmpSmallOrderFee == null) {
                statement.bindNull(38)
              } else {
                statement.bindDouble(38, _tmpSmallOrderFee)
              }
              val _tmpSmallOrderFeeTax: Double? = _tmpPaymentCharges.smallOrderFeeTax
              if (_tmpSmallOrderFeeTax == null) {
                statement.bindNull(39)
              } else {
                statement.bindDouble(39, _tmpSmallOrderFeeTax)
              }
              val _tmpSubTotal: Double? = _tmpPaymentCharges.subTotal
              if (_tmpSubTotal == null) {
                statement.bindNull(40)
              } else {
                statement.bindDouble(40, _tmpSubTotal)
              }
              val _tmpTax: Double? = _tmpPaymentCharges.tax
              if (_tmpTax == null) {
                statement.bindNull(41)
              } else {
                statement.bindDouble(41, _tmpTax)
              }
              val _tmpTip: Double? = _tmpPaymentCharges.tip
              if (_tmpTip == null) {
                statement.bindNull(42)
              } else {
                statement.bindDouble(42, _tmpTip)
              }
              val _tmpTotal: Double? = _tmpPaymentCharges.total
              if (_tmpTotal == null) {
                statement.bindNull(43)
              } else {
                statement.bindDouble(43, _tmpTotal)
              }
              val _tmpTotalFee: Double? = _tmpPaymentCharges.totalFee
              if (_tmpTotalFee == null) {
                statement.bindNull(44)
              } else {
                statement.bindDouble(44, _tmpTotalFee)
              }
              val _tmpTotalFeeTax: Double? = _tmpPaymentCharges.totalFeeTax
              if (_tmpTotalFeeTax == null) {
                statement.bindNull(45)
              } else {
                statement.bindDouble(45, _tmpTotalFeeTax)
              }
            } else {
              // A null PaymentCharges binds all thirteen of its placeholders to NULL, which the
              // read side turns back into a null PaymentCharges.
              statement.bindNull(33)
              statement.bindNull(34)
              statement.bindNull(35)
              statement.bindNull(36)
              statement.bindNull(37)
              statement.bindNull(38)
              statement.bindNull(39)
              statement.bindNull(40)
              statement.bindNull(41)
              statement.bindNull(42)
              statement.bindNull(43)
              statement.bindNull(44)
              statement.bindNull(45)
            }
            // customerCash is stored in the column paymentDetailsCustomerCash. The property and
            // column names differ, and the read side looks it up by the column name.
            val _tmpCustomerCash: String? = entity.customerCash
            if (_tmpCustomerCash == null) {
              statement.bindNull(46)
            } else {
              statement.bindText(46, _tmpCustomerCash)
            }
            val _tmpPaymentDetailsMethod: String? = entity.paymentDetailsMethod
            if (_tmpPaymentDetailsMethod == null) {
              statement.bindNull(47)
            } else {
              statement.bindText(47, _tmpPaymentDetailsMethod)
            }
            val _tmpPaymentDetailsTotal: String? = entity.paymentDetailsTotal
            if (_tmpPaymentDetailsTotal == null) {
              statement.bindNull(48)
            } else {
              statement.bindText(48, _tmpPaymentDetailsTotal)
            }
            val _tmpPaymentType: Int? = entity.paymentType
            if (_tmpPaymentType == null) {
              statement.bindNull(49)
            } else {
              statement.bindLong(49, _tmpPaymentType.toLong())
            }
            val _tmpPickUpCode: String? = entity.pickUpCode
            if (_tmpPickUpCode == null) {
              statement.bindNull(50)
            } else {
              statement.bindText(50, _tmpPickUpCode)
            }
            val _tmpPickUpTime: String? = entity.pickUpTime
            if (_tmpPickUpTime == null) {
              statement.bindNull(51)
            } else {
              statement.bindText(51, _tmpPickUpTime)
            }
            val _tmpSerie: String? = entity.serie
            if (_tmpSerie == null) {
              statement.bindNull(52)
            } else {
              statement.bindText(52, _tmpSerie)
            }
            // The top-level smallOrderFee goes in column 53, separate from
            // payment_charge_smallOrderFee in column 38.
            val _tmpSmallOrderFee_1: Double? = entity.smallOrderFee
            if (_tmpSmallOrderFee_1 == null) {
              statement.bindNull(53)
            } else {
              statement.bindDouble(53, _tmpSmallOrderFee_1)
            }
            // status, sync, timeAccepted, timeCompleted and tip are non-null properties and are
            // bound without checks. The read paths also read them without isNull checks, so every
            // row is expected to hold values in these columns.
            statement.bindText(54, entity.status)
            statement.bindLong(55, entity.sync.toLong())
            statement.bindText(56, entity.timeAccepted)
            statement.bindText(57, entity.timeCompleted)
            statement.bindDouble(58, entity.tip)
            val _tmpTableId: String? = entity.tableId
            if (_tmpTableId == null) {
              statement.bindNull(59)
            } else {
              statement.bindText(59, _tmpTableId)
            }
            // Tax spans tax_rate and tax_value in columns 60 and 61. A null Tax, or one with both
            // fields null, leaves both columns NULL and reads back as a null Tax.
            val _tmpTax_1: Tax? = entity.tax
            if (_tmpTax_1 != null) {
              val _tmpRate: Double? = _tmpTax_1.rate
              if (_tmpRate == null) {
                statement.bindNull(60)
              } else {
                statement.bindDouble(60, _tmpRate)
              }
              val _tmpValue: Double? = _tmpTax_1.value
              if (_tmpValue == null) {
                statement.bindNull(61)
              } else {
                statement.bindDouble(61, _tmpValue)
              }
            } else {
              statement.bindNull(60)
              statement.bindNull(61)
            }
            val _tmpTotalDiscounts: Int? = entity.totalDiscounts
            if (_tmpTotalDiscounts == null) {
              statement.bindNull(62)
            } else {
              statement.bindLong(62, _tmpTotalDiscounts.toLong())
            }
            val _tmpTypeDelivery: Int? = entity.typeDelivery
            if (_tmpTypeDelivery == null) {
              statement.bindNull(63)
            } else {
              statement.bindLong(63, _tmpTypeDelivery.toLong())
            }
            val _tmpTypeOrder: Int? = entity.typeOrder
            if (_tmpTypeOrder == null) {
              statement.bindNull(64)
            } else {
              statement.bindLong(64, _tmpTypeOrder.toLong())
            }
            // bindText returns Unit, which is non-null, so the elvis branch runs only when
            // updatedAt itself is null. For example, updatedAt = null skips let and binds NULL at
            // 65, while a text value is bound and the elvis is not reached. userToken on the next
            // line works the same way at 66.
            entity.updatedAt?.let { statement.bindText(65, it) } ?: statement.bindNull(65)
            entity.userToken?.let { statement.bindText(66, it) } ?: statement.bindNull(66)
            // From here to the end every field is non-null. preparationTime is stored as an
            // integer, and managed, showNow, print and createDocument follow as 1 or 0 in columns
            // 68 to 71.
            statement.bindLong(67, entity.preparationTime.toLong())
            val _tmp_2: Int = if (entity.managed) 1 else 0
            statement.bindLong(68, _tmp_2.toLong())
            val _tmp_3: Int = if (entity.showNow) 1 else 0
            statement.bindLong(69, _tmp_3.toLong())
            val _tmp_4: Int = if (entity.print) 1 else 0
            statement.bindLong(70, _tmp_4.toLong())
            val _tmp_5: Int = if (entity.createDocument) 1 else 0
            statement.bindLong(71, _tmp_5.toLong())
            // timestamp is already a Long and fills the last placeholder, 72, with no narrowing.
            statement.bindLong(72, entity.timestamp)
          }
        }
        this.__insertAdapterOfZSRoiDbOrderItem = object : EntityInsertAdapter<ZSRoiDbOrderItem>() {
          // Eleven columns in the order uuid, appOrderId, discount, id, lineID, name, obs,
          // parentId, price, quantity, taxRate. fetchOrderItems selects the same columns in the
          // same order and reads them back by position 0 to 10.
          protected override fun createQuery(): String =
              "INSERT OR IGNORE INTO `zsroi_order_items` (`uuid`,`appOrderId`,`discount`,`id`,`lineID`,`name`,`obs`,`parentId`,`price`,`quantity`,`taxRate`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"
          // uuid, appOrderId, id, lineID and name are non-null and bound directly; the other six
          // columns may be NULL.
          protected override fun bind(statement: SQLiteStatement, entity: ZSRoiDbOrderItem) {
            statement.bindText(1, entity.uuid)
            statement.bindText(2, entity.appOrderId)
            val _tmpDiscount: Double? = entity.discount
            if (_tmpDiscount == null) {
              statement.bindNull(3)
            } else {
              statement.bindDouble(3, _tmpDiscount)
            }
            // The item id is the key fetchOrderSubItems matches against sub-item parentId, so this
            // value decides which sub-items are attached to the item when orders are read.
            statement.bindLong(4, entity.id.toLong())
            statement.bindLong(5, entity.lineID.toLong())
            statement.bindText(6, entity.name)
            val _tmpObs: String? = entity.obs
            if (_tmpObs == null) {
              statement.bindNull(7)
            } else {
              statement.bindText(7, _tmpObs)
            }
            // The item's own parentId is stored but plays no part in loading, because sub-items
            // are attached by the item's id, not by this column.
            val _tmpParentId: Int? = entity.parentId
            if (_tmpParentId == null) {
              statement.bindNull(8)
            } else {
              statement.bindLong(8, _tmpParentId.toLong())
            }
            val _tmpPrice: Double? = entity.price
            if (_tmpPrice == null) {
              statement.bindNull(9)
            } else {
              statement.bindDouble(9, _tmpPrice)
            }
            val _tmpQuantity: Double? = entity.quantity
            if (_tmpQuantity == null) {
              statement.bindNull(10)
            } else {
              statement.bindDouble(10, _tmpQuantity)
            }
            val _tmpTaxRate: Double? = entity.taxRate
            if (_tmpTaxRate == null) {
              statement.bindNull(11)
            } else {
              statement.bindDouble(11, _tmpTaxRate)
            }
          }
        }
        this.__insertAdapterOfZSRoiDbOrderSubItem =
            object : EntityInsertAdapter<ZSRoiDbOrderSubItem>() {
          // Ten columns, the item list without lineID. fetchOrderSubItems reads them by position 0
          // to 9 in this same order.
          protected override fun createQuery(): String =
              "INSERT OR IGNORE INTO `zsroi_order_subitems` (`uuid`,`appOrderId`,`discount`,`id`,`name`,`obs`,`parentId`,`price`,`quantity`,`taxRate`) VALUES (?,?,?,?,?,?,?,?,?,?)"
          protected override fun bind(statement: SQLiteStatement, entity: ZSRoiDbOrderSubItem) {
            statement.bindText(1, entity.uuid)
            statement.bindText(2, entity.appOrderId)
            val _tmpDiscount: Double? = entity.discount
            if (_tmpDiscount == null) {
              statement.bindNull(3)
            } else {
              statement.bindDouble(3, _tmpDiscount)
            }
            // Unlike the item id, a sub-item's id is nullable and is stored as NULL when missing.
            val _tmpId: Int? = entity.id
            if (_tmpId == null) {
              statement.bindNull(4)
            } else {
              statement.bindLong(4, _tmpId.toLong())
            }
            val _tmpName: String? = entity.name
            if (_tmpName == null) {
              statement.bindNull(5)
            } else {
              statement.bindText(5, _tmpName)
            }
            val _tmpObs: String? = entity.obs
            if (_tmpObs == null) {
              statement.bindNull(6)
            } else {
              statement.bindText(6, _tmpObs)
            }
            // Column 7, parentId, is what fetchOrderSubItems filters with IN. A sub-item whose
            // parentId is NULL, or matches no loaded item id, is not attached to any item.
            val _tmpParentId: Int? = entity.parentId
            if (_tmpParentId == null) {
              statement.bindNull(7)
            } else {
              statement.bindLong(7, _tmpParentId.toLong())
            }
            val _tmpPrice: Double? = entity.price
            if (_tmpPrice == null) {
              statement.bindNull(8)
            } else {
              statement.bindDouble(8, _tmpPrice)
            }
            val _tmpQuantity: Double? = entity.quantity
            if (_tmpQuantity == null) {
              statement.bindNull(9)
            } else {
              statement.bindDouble(9, _tmpQuantity)
            }
            val _tmpTaxRate: Double? = entity.taxRate
            if (_tmpTaxRate == null) {
              statement.bindNull(10)
            } else {
              statement.bindDouble(10, _tmpTaxRate)
            }
          }
        }
      }

    /**
     * Runs the replace-insert on a writable connection inside a transaction and returns the row id
     * SQLite reports for the inserted row.
     */
    public override suspend fun insertOrder(order: ZSRoiDbOrder): Long = performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfZSRoiDbOrder.insertAndReturnId(_connection, order)
    }

    /**
     * Inserts the whole list in one writable transaction and returns one id per element, in the
     * list's order.
     */
    public override suspend fun insertOrderItems(items: List<ZSRoiDbOrderItem>): List<Long> = performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfZSRoiDbOrderItem.insertAndReturnIdsList(_connection, items)
    }

    /**
     * Same scheme as insertOrderItems, for sub-items. Rows that clash with an existing key are
     * ignored, not replaced.
     */
    public override suspend fun insertOrderSubItems(subItems: List<ZSRoiDbOrderSubItem>): List<Long> = performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfZSRoiDbOrderSubItem.insertAndReturnIdsList(_connection, subItems)
    }

    // Runs the interface's default implementation inside a single transaction.
    public override suspend fun insertOrderComplete(completeOrders: List<ZSRoiDbOrderComplete>): Unit = performInTransactionSuspending(__db) {
      // Because the whole default body runs in one transaction, an exception from any of its
      // inserts rolls back every row it had written for the list. The flows see either all of the
      // batch or none of it.
      super@ZSRoiOrdersDAO_Impl.insertOrderComplete(completeOrders)
    }

    /**
     * Only rows with showNow = 1, newest createdAt first. createdAt is compared as text, so
     * "newest" means greatest in text order.
     */
    public override fun getAllOrdersToShow(): Flow<List<ZSRoiDbOrderComplete>> =
      ordersFlow("SELECT * FROM zsroi_orders WHERE showNow = 1 ORDER BY createdAt DESC")

    /** Every order, shown or hidden, read as getAllOrdersToShow reads the shown ones. */
    public override fun getAllOrders(): Flow<List<ZSRoiDbOrderComplete>> =
      ordersFlow("SELECT * FROM zsroi_orders ORDER BY createdAt DESC")

    /**
     * Shared body for both order flows. The query text is passed in, and each emission is the full
     * list of orders with their items and sub-items, built by the two-pass read below.
     */
    private fun ordersFlow(_sql: String): Flow<List<ZSRoiDbOrderComplete>> {
      // The flow re-runs the block whenever any of the three listed tables changes, so an insert
      // into zsroi_order_subitems alone also produces a fresh list. Passing true runs each read
      // inside a transaction, so the order, item and sub-item queries see one consistent state.
      return createFlow(__db, true, arrayOf(
          "zsroi_order_subitems",
          "zsroi_order_items",
          "zsroi_orders"
      )) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        // The finally closes the statement even if a column lookup throws or building an order
        // fails partway through.
        try {
          // Indices are resolved by name once per run, not per row. getColumnIndexOrThrow throws
          // if SELECT * no longer returns a column of that name, so a renamed column fails here
          // before any row is read.
          val _columnIndexOfAppOrderId: Int = getColumnIndexOrThrow(_stmt, "appOrderId")
          val _columnIndexOfAppStoreId: Int = getColumnIndexOrThrow(_stmt, "appStoreId")
          val _columnIndexOfAppId: Int = getColumnIndexOrThrow(_stmt, "appId")
          val _columnIndexOfAppName: Int = getColumnIndexOrThrow(_stmt, "appName")
          val _columnIndexOfBagFee: Int = getColumnIndexOrThrow(_stmt, "bagFee")
          val _columnIndexOfChannelName: Int = getColumnIndexOrThrow(_stmt, "channelName")
          val _columnIndexOfCourierName: Int = getColumnIndexOrThrow(_stmt, "courierName")
          val _columnIndexOfCourierPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "courierPhoneNumber")
          val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
          val _columnIndexOfCreatedTime: Int = getColumnIndexOrThrow(_stmt, "createdTime")
          val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
          val _columnIndexOfDoc: Int = getColumnIndexOrThrow(_stmt, "doc")
          val _columnIndexOfEstimatedPickupTime: Int = getColumnIndexOrThrow(_stmt,
              "estimatedPickupTime")
          val _columnIndexOfEstimatedTime: Int = getColumnIndexOrThrow(_stmt, "estimatedTime")
          val _columnIndexOfInvoicingDetailsAddress: Int = getColumnIndexOrThrow(_stmt,
              "invoicingDetailsAddress")
          val _columnIndexOfInvoicingDetailsName: Int = getColumnIndexOrThrow(_stmt,
              "invoicingDetailsName")
          val _columnIndexOfInvoicingDetailsNif: Int = getColumnIndexOrThrow(_stmt,
              "invoicingDetailsNif")
          val _columnIndexOfLoyalty: Int = getColumnIndexOrThrow(_stmt, "loyalty")
          val _columnIndexOfNumero: Int = getColumnIndexOrThrow(_stmt, "numero")
          val _columnIndexOfObs: Int = getColumnIndexOrThrow(_stmt, "obs")
          val _columnIndexOfIsAlreadyPaid: Int = getColumnIndexOrThrow(_stmt, "orderIsAlreadyPaid")
          val _columnIndexOfCustomerCash: Int = getColumnIndexOrThrow(_stmt,
              "paymentDetailsCustomerCash")
          val _columnIndexOfPaymentDetailsMethod: Int = getColumnIndexOrThrow(_stmt,
              "paymentDetailsMethod")
          val _columnIndexOfPaymentDetailsTotal: Int = getColumnIndexOrThrow(_stmt,
              "paymentDetailsTotal")
          val _columnIndexOfPaymentType: Int = getColumnIndexOrThrow(_stmt, "paymentType")
          val _columnIndexOfPickUpCode: Int = getColumnIndexOrThrow(_stmt, "pickUpCode")
          val _columnIndexOfPickUpTime: Int = getColumnIndexOrThrow(_stmt, "pickUpTime")
          val _columnIndexOfSerie: Int = getColumnIndexOrThrow(_stmt, "serie")
          val _columnIndexOfSmallOrderFee: Int = getColumnIndexOrThrow(_stmt, "smallOrderFee")
          val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
          val _columnIndexOfSync: Int = getColumnIndexOrThrow(_stmt, "sync")
          val _columnIndexOfTimeAccepted: Int = getColumnIndexOrThrow(_stmt, "timeAccepted")
          val _columnIndexOfTimeCompleted: Int = getColumnIndexOrThrow(_stmt, "timeCompleted")
          val _columnIndexOfTip: Int = getColumnIndexOrThrow(_stmt, "tip")
          val _columnIndexOfTableId: Int = getColumnIndexOrThrow(_stmt, "tableId")
          val _columnIndexOfTotalDiscounts: Int = getColumnIndexOrThrow(_stmt, "totalDiscounts")
          val _columnIndexOfTypeDelivery: Int = getColumnIndexOrThrow(_stmt, "typeDelivery")
          val _columnIndexOfTypeOrder: Int = getColumnIndexOrThrow(_stmt, "typeOrder")
          val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
          val _columnIndexOfUserToken: Int = getColumnIndexOrThrow(_stmt, "userToken")
          val _columnIndexOfPreparationTime: Int = getColumnIndexOrThrow(_stmt, "preparationTime")
          val _columnIndexOfManaged: Int = getColumnIndexOrThrow(_stmt, "managed")
          val _columnIndexOfShowNow: Int = getColumnIndexOrThrow(_stmt, "showNow")
          val _columnIndexOfPrint: Int = getColumnIndexOrThrow(_stmt, "print")
          val _columnIndexOfCreateDocument: Int = getColumnIndexOrThrow(_stmt, "createDocument")
          val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
          // Embedded objects live under prefixed column names (client_, delivery_address_,
          // delivery_fee_, payment_charge_, tax_). Their lookups use those prefixed names, while
          // the locals drop the prefix and use _1 suffixes where names collide.
          val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "client_email")
          val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "client_name")
          val _columnIndexOfNif: Int = getColumnIndexOrThrow(_stmt, "client_nif")
          val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "client_phone")
          val _columnIndexOfPhoneNumberCode: Int = getColumnIndexOrThrow(_stmt,
              "client_phoneNumberCode")
          val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "delivery_address_label")
          val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt,
              "delivery_address_latitude")
          val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt,
              "delivery_address_longitude")
          val _columnIndexOfObs_1: Int = getColumnIndexOrThrow(_stmt, "delivery_address_obs")
          val _columnIndexOfIsChargeable: Int = getColumnIndexOrThrow(_stmt,
              "delivery_fee_isChargeable")
          val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "delivery_fee_price")
          val _columnIndexOfBagFee_1: Int = getColumnIndexOrThrow(_stmt,
              "payment_charge_bagFee")
          val _columnIndexOfDeliveryFee: Int = getColumnIndexOrThrow(_stmt,
              "payment_charge_deliveryFee")
          val _columnIndexOfDeliveryFeeTax: Int = getColumnIndexOrThrow(_stmt,
              "payment_charge_deliveryFeeTax")
          val _columnIndexOfPickAndPackFee: Int = getColumnIndexOrThrow(_stmt,
              "payment_charge_pickAndPackFee")
          val _columnIndexOfPickAndPackFeeTax: Int = getColumnIndexOrThrow(_stmt,
              "payment_charge_pickAndPackFeeTax")
          val _columnIndexOfSmallOrderFee_1: Int = getColumnIndexOrThrow(_stmt,
              "payment_charge_smallOrderFee")
          val _columnIndexOfSmallOrderFeeTax: Int = getColumnIndexOrThrow(_stmt,
              "payment_charge_smallOrderFeeTax")
          val _columnIndexOfSubTotal: Int = getColumnIndexOrThrow(_stmt, "payment_charge_subTotal")
          val _columnIndexOfTax: Int = getColumnIndexOrThrow(_stmt, "payment_charge_tax")
          val _columnIndexOfTip_1: Int = getColumnIndexOrThrow(_stmt, "payment_charge_tip")
          val _columnIndexOfTotal: Int = getColumnIndexOrThrow(_stmt, "payment_charge_total")
          val _columnIndexOfTotalFee: Int = getColumnIndexOrThrow(_stmt,
              "payment_charge_totalFee")
          val _columnIndexOfTotalFeeTax: Int = getColumnIndexOrThrow(_stmt,
              "payment_charge_totalFeeTax")
          val _columnIndexOfRate: Int = getColumnIndexOrThrow(_stmt, "tax_rate")
          val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "tax_value")
          // Maps each order id to the list its items will be added to. The same list instance
          // later becomes the items of that ZSRoiDbOrderComplete, so nothing is copied.
          val _collectionItems: ArrayMap<String, MutableList<ZSRoiDbOrderItemWithSubItems>> =
              ArrayMap<String, MutableList<ZSRoiDbOrderItemWithSubItems>>()
          // First pass: only appOrderId is read from each row, so that items for all orders in the
          // result come from one IN query instead of one query per order. The containsKey check
          // keeps a single list per id.
          while (_stmt.step()) {
            val _key: String = _stmt.getText(_columnIndexOfAppOrderId)
            if (!_collectionItems.containsKey(_key)) {
              _collectionItems.put(_key, mutableListOf<ZSRoiDbOrderItemWithSubItems>())
            }
          }
          // reset rewinds the statement to before its first row, so the second loop reads the same
          // rows again.
          _stmt.reset()
          // Fills the lists in _collectionItems in place. Orders without items keep their empty
          // list.
          fetchOrderItems(_connection, _collectionItems)
          val _result: MutableList<ZSRoiDbOrderComplete> = mutableListOf<ZSRoiDbOrderComplete>()
          // Second pass: builds one ZSRoiDbOrderComplete per row, in the order the query returned
          // the rows.
          while (_stmt.step()) {
            val _item: ZSRoiDbOrderComplete
            val _tmpAppOrderId: String
            _tmpAppOrderId = _stmt.getText(_columnIndexOfAppOrderId)
            val _tmpAppStoreId: String?
            if (_stmt.isNull(_columnIndexOfAppStoreId)) {
              _tmpAppStoreId = null
            } else {
              _tmpAppStoreId = _stmt.getText(_columnIndexOfAppStoreId)
            }
            val _tmpAppId: Int
            // Integer columns come back as Long and are narrowed with toInt, which keeps only the
            // low 32 bits. For example, a stored 4294967297 reads back as 1.
            _tmpAppId = _stmt.getLong(_columnIndexOfAppId).toInt()
            val _tmpAppName: String?
            if (_stmt.isNull(_columnIndexOfAppName)) {
              _tmpAppName = null
            } else {
              _tmpAppName = _stmt.getText(_columnIndexOfAppName)
            }
            val _tmpBagFee: Double?
            if (_stmt.isNull(_columnIndexOfBagFee)) {
              _tmpBagFee = null
            } else {
              _tmpBagFee = _stmt.getDouble(_columnIndexOfBagFee)
            }
            val _tmpChannelName: String?
            if (_stmt.isNull(_columnIndexOfChannelName)) {
              _tmpChannelName = null
            } else {
              _tmpChannelName = _stmt.getText(_columnIndexOfChannelName)
            }
            val _tmpCourierName: String?
            if (_stmt.isNull(_columnIndexOfCourierName)) {
              _tmpCourierName = null
            } else {
              _tmpCourierName = _stmt.getText(_columnIndexOfCourierName)
            }
            val _tmpCourierPhoneNumber: String?
            if (_stmt.isNull(_columnIndexOfCourierPhoneNumber)) {
              _tmpCourierPhoneNumber = null
            } else {
              _tmpCourierPhoneNumber = _stmt.getText(_columnIndexOfCourierPhoneNumber)
            }
            val _tmpCreatedAt: String?
            if (_stmt.isNull(_columnIndexOfCreatedAt)) {
              _tmpCreatedAt = null
            } else {
              _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
            }
            val _tmpCreatedTime: String?
            if (_stmt.isNull(_columnIndexOfCreatedTime)) {
              _tmpCreatedTime = null
            } else {
              _tmpCreatedTime = _stmt.getText(_columnIndexOfCreatedTime)
            }
            val _tmpCurrencyCode: String?
            if (_stmt.isNull(_columnIndexOfCurrencyCode)) {
              _tmpCurrencyCode = null
            } else {
              _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
            }
            val _tmpDoc: String?
            if (_stmt.isNull(_columnIndexOfDoc)) {
              _tmpDoc = null
            } else {
              _tmpDoc = _stmt.getText(_columnIndexOfDoc)
            }
            val _tmpEstimatedPickupTime: String?
            if (_stmt.isNull(_columnIndexOfEstimatedPickupTime)) {
              _tmpEstimatedPickupTime = null
            } else {
              _tmpEstimatedPickupTime = _stmt.getText(_columnIndexOfEstimatedPickupTime)
            }
            val _tmpEstimatedTime: String?
            if (_stmt.isNull(_columnIndexOfEstimatedTime)) {
              _tmpEstimatedTime = null
            } else {
              _tmpEstimatedTime = _stmt.getText(_columnIndexOfEstimatedTime)
            }
            val _tmpInvoicingDetailsAddress: String?
            if (_stmt.isNull(_columnIndexOfInvoicingDetailsAddress)) {
              _tmpInvoicingDetailsAddress = null
            } else {
              _tmpInvoicingDetailsAddress = _stmt.getText(_columnIndexOfInvoicingDetailsAddress)
            }
            val _tmpInvoicingDetailsName: String?
            if (_stmt.isNull(_columnIndexOfInvoicingDetailsName)) {
              _tmpInvoicingDetailsName = null
            } else {
              _tmpInvoicingDetailsName = _stmt.getText(_columnIndexOfInvoicingDetailsName)
            }
            val _tmpInvoicingDetailsNif: String?
            if (_stmt.isNull(_columnIndexOfInvoicingDetailsNif)) {
              _tmpInvoicingDetailsNif = null
            } else {
              _tmpInvoicingDetailsNif = _stmt.getText(_columnIndexOfInvoicingDetailsNif)
            }
            val _tmpLoyalty: String?
            if (_stmt.isNull(_columnIndexOfLoyalty)) {
              _tmpLoyalty = null
            } else {
              _tmpLoyalty = _stmt.getText(_columnIndexOfLoyalty)
            }
            val _tmpNumero: Int?
            if (_stmt.isNull(_columnIndexOfNumero)) {
              _tmpNumero = null
            } else {
              _tmpNumero = _stmt.getLong(_columnIndexOfNumero).toInt()
            }
            val _tmpObs: String?
            if (_stmt.isNull(_columnIndexOfObs)) {
              _tmpObs = null
            } else {
              _tmpObs = _stmt.getText(_columnIndexOfObs)
            }
            val _tmpIsAlreadyPaid: Boolean?
            val _tmp: Int?
            if (_stmt.isNull(_columnIndexOfIsAlreadyPaid)) {
              _tmp = null
            } else {
              _tmp = _stmt.getLong(_columnIndexOfIsAlreadyPaid).toInt()
            }
            // A NULL stays null; any non-zero integer becomes true, so a stored 2 also reads as
            // true.
            _tmpIsAlreadyPaid = _tmp?.let { it != 0 }
            val _tmpPaymentCharges: PaymentCharges?
            val _tmpBagFee_1: Double?
            if (_stmt.isNull(_columnIndexOfBagFee_1)) {
              _tmpBagFee_1 = null
            } else {
              _tmpBagFee_1 = _stmt.getDouble(_columnIndexOfBagFee_1)
            }
            val _tmpDeliveryFee: Double?
            if (_stmt.isNull(_columnIndexOfDeliveryFee)) {
              _tmpDeliveryFee = null
            } else {
              _tmpDeliveryFee = _stmt.getDouble(_columnIndexOfDeliveryFee)
            }
            val _tmpDeliveryFeeTax: Double?
            if (_stmt.isNull(_columnIndexOfDeliveryFeeTax)) {
              _tmpDeliveryFeeTax = null
            } else {
              _tmpDeliveryFeeTax = _stmt.getDouble(_columnIndexOfDeliveryFeeTax)
            }
            val _tmpPickAndPackFee: Double?
            if (_stmt.isNull(_columnIndexOfPickAndPackFee)) {
              _tmpPickAndPackFee = null
            } else {
              _tmpPickAndPackFee = _stmt.getDouble(_columnIndexOfPickAndPackFee)
            }
            val _tmpPickAndPackFeeTax: Double?
            if (_stmt.isNull(_columnIndexOfPickAndPackFeeTax)) {
              _tmpPickAndPackFeeTax = null
            } else {
              _tmpPickAndPackFeeTax = _stmt.getDouble(_columnIndexOfPickAndPackFeeTax)
            }
            val _tmpSmallOrderFee: Double?
            if (_stmt.isNull(_columnIndexOfSmallOrderFee_1)) {
              _tmpSmallOrderFee = null
            } else {
              _tmpSmallOrderFee = _stmt.getDouble(_columnIndexOfSmallOrderFee_1)
            }
            val _tmpSmallOrderFeeTax: Double?
            if (_stmt.isNull(_columnIndexOfSmallOrderFeeTax)) {
              _tmpSmallOrderFeeTax = null
            } else {
              _tmpSmallOrderFeeTax = _stmt.getDouble(_columnIndexOfSmallOrderFeeTax)
            }
            val _tmpSubTotal: Double?
            if (_stmt.isNull(_columnIndexOfSubTotal)) {
              _tmpSubTotal = null
            } else {
              _tmpSubTotal = _stmt.getDouble(_columnIndexOfSubTotal)
            }
            val _tmpTax: Double?
            if (_stmt.isNull(_columnIndexOfTax)) {
              _tmpTax = null
            } else {
              _tmpTax = _stmt.getDouble(_columnIndexOfTax)
            }
            val _tmpTip: Double?
            if (_stmt.isNull(_columnIndexOfTip_1)) {
              _tmpTip = null
            } else {
              _tmpTip = _stmt.getDouble(_columnIndexOfTip_1)
            }
            val _tmpTotal: Double?
            if (_stmt.isNull(_columnIndexOfTotal)) {
              _tmpTotal = null
            } else {
              _tmpTotal = _stmt.getDouble(_columnIndexOfTotal)
            }
            val _tmpTotalFee: Double?
            if (_stmt.isNull(_columnIndexOfTotalFee)) {
              _tmpTotalFee = null
            } else {
              _tmpTotalFee = _stmt.getDouble(_columnIndexOfTotalFee)
            }
            val _tmpTotalFeeTax: Double?
            if (_stmt.isNull(_columnIndexOfTotalFeeTax)) {
              _tmpTotalFeeTax = null
            } else {
              _tmpTotalFeeTax = _stmt.getDouble(_columnIndexOfTotalFeeTax)
            }
            // PaymentCharges is rebuilt only if at least one of its thirteen columns is non-NULL.
            // For example, a row with only payment_charge_total set yields a PaymentCharges with
            // total filled and twelve nulls, and a row with all thirteen NULL yields a null
            // PaymentCharges.
            if (_stmt.isNull(_columnIndexOfBagFee_1) && _stmt.isNull(_columnIndexOfDeliveryFee) &&
                _stmt.isNull(_columnIndexOfDeliveryFeeTax) &&
                _stmt.isNull(_columnIndexOfPickAndPackFee) &&
                _stmt.isNull(_columnIndexOfPickAndPackFeeTax) &&
                _stmt.isNull(_columnIndexOfSmallOrderFee_1) &&
                _stmt.isNull(_columnIndexOfSmallOrderFeeTax) &&
                _stmt.isNull(_columnIndexOfSubTotal) && _stmt.isNull(_columnIndexOfTax) &&
                _stmt.isNull(_columnIndexOfTip_1) && _stmt.isNull(_columnIndexOfTotal) &&
                _stmt.isNull(_columnIndexOfTotalFee) && _stmt.isNull(_columnIndexOfTotalFeeTax)) {
              _tmpPaymentCharges = null
            } else {
              _tmpPaymentCharges = PaymentCharges(
                _tmpBagFee_1,
                _tmpDeliveryFee,
                _tmpDeliveryFeeTax,
                _tmpPickAndPackFee,
                _tmpPickAndPackFeeTax,
                _tmpSmallOrderFee,
                _tmpSmallOrderFeeTax,
                _tmpSubTotal,
                _tmpTax,
                _tmpTip,
                _tmpTotal,
                _tmpTotalFee,
                _tmpTotalFeeTax,
              )
            }
            val _tmpCustomerCash: String?
            if (_stmt.isNull(_columnIndexOfCustomerCash)) {
              _tmpCustomerCash = null
            } else {
              _tmpCustomerCash = _stmt.getText(_columnIndexOfCustomerCash)
            }
            val _tmpPaymentDetailsMethod: String?
            if (_stmt.isNull(_columnIndexOfPaymentDetailsMethod)) {
              _tmpPaymentDetailsMethod = null
            } else {
              _tmpPaymentDetailsMethod = _stmt.getText(_columnIndexOfPaymentDetailsMethod)
            }
            val _tmpPaymentDetailsTotal: String?
            if (_stmt.isNull(_columnIndexOfPaymentDetailsTotal)) {
              _tmpPaymentDetailsTotal = null
            } else {
              _tmpPaymentDetailsTotal = _stmt.getText(_columnIndexOfPaymentDetailsTotal)
            }
            val _tmpPaymentType: Int?
            if (_stmt.isNull(_columnIndexOfPaymentType)) {
              _tmpPaymentType = null
            } else {
              _tmpPaymentType = _stmt.getLong(_columnIndexOfPaymentType).toInt()
            }
            val _tmpPickUpCode: String?
            if (_stmt.isNull(_columnIndexOfPickUpCode)) {
              _tmpPickUpCode = null
            } else {
              _tmpPickUpCode = _stmt.getText(_columnIndexOfPickUpCode)
            }
            val _tmpPickUpTime: String?
            if (_stmt.isNull(_columnIndexOfPickUpTime)) {
              _tmpPickUpTime = null
            } else {
              _tmpPickUpTime = _stmt.getText(_columnIndexOfPickUpTime)
            }
            val _tmpSerie: String?
            if (_stmt.isNull(_columnIndexOfSerie)) {
              _tmpSerie = null
            } else {
              _tmpSerie = _stmt.getText(_columnIndexOfSerie)
            }
            val _tmpSmallOrderFee_1: Double?
            if (_stmt.isNull(_columnIndexOfSmallOrderFee)) {
              _tmpSmallOrderFee_1 = null
            } else {
              _tmpSmallOrderFee_1 = _stmt.getDouble(_columnIndexOfSmallOrderFee)
            }
            // These five are read without isNull checks because the properties are non-null.
            val _tmpStatus: String
            _tmpStatus = _stmt.getText(_columnIndexOfStatus)
            val _tmpSync: Int
            _tmpSync = _stmt.getLong(_columnIndexOfSync).toInt()
            val _tmpTimeAccepted: String
            _tmpTimeAccepted = _stmt.getText(_columnIndexOfTimeAccepted)
            val _tmpTimeCompleted: String
            _tmpTimeCompleted = _stmt.getText(_columnIndexOfTimeCompleted)
            val _tmpTip_1: Double
            _tmpTip_1 = _stmt.getDouble(_columnIndexOfTip)
            val _tmpTableId: String?
            if (_stmt.isNull(_columnIndexOfTableId)) {
              _tmpTableId = null
            } else {
              _tmpTableId = _stmt.getText(_columnIndexOfTableId)
            }
            val _tmpTax_1: Tax?
            val _tmpRate: Double?
            if (_stmt.isNull(_columnIndexOfRate)) {
              _tmpRate = null
            } else {
              _tmpRate = _stmt.getDouble(_columnIndexOfRate)
            }
            val _tmpValue: Double?
            if (_stmt.isNull(_columnIndexOfValue)) {
              _tmpValue = null
            } else {
              _tmpValue = _stmt.getDouble(_columnIndexOfValue)
            }
            // Tax is null only when both tax_rate and tax_value are NULL. A rate of 0.23 with a
            // NULL value still yields Tax(0.23, null).
            if (_stmt.isNull(_columnIndexOfRate) && _stmt.isNull(_columnIndexOfValue)) {
              _tmpTax_1 = null
            } else {
              _tmpTax_1 = Tax(_tmpRate, _tmpValue)
            }
            val _tmpTotalDiscounts: Int?
            if (_stmt.isNull(_columnIndexOfTotalDiscounts)) {
              _tmpTotalDiscounts = null
            } else {
              _tmpTotalDiscounts = _stmt.getLong(_columnIndexOfTotalDiscounts).toInt()
            }
            val _tmpTypeDelivery: Int?
            if (_stmt.isNull(_columnIndexOfTypeDelivery)) {
              _tmpTypeDelivery = null
            } else {
              _tmpTypeDelivery = _stmt.getLong(_columnIndexOfTypeDelivery).toInt()
            }
            val _tmpTypeOrder: Int?
            if (_stmt.isNull(_columnIndexOfTypeOrder)) {
              _tmpTypeOrder = null
            } else {
              _tmpTypeOrder = _stmt.getLong(_columnIndexOfTypeOrder).toInt()
            }
            val _tmpUpdatedAt: String?
            if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null
            } else {
              _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
            }
            val _tmpUserToken: String?
            if (_stmt.isNull(_columnIndexOfUserToken)) {
              _tmpUserToken = null
            } else {
              _tmpUserToken = _stmt.getText(_columnIndexOfUserToken)
            }
            val _tmpPreparationTime: Int
            _tmpPreparationTime = _stmt.getLong(_columnIndexOfPreparationTime).toInt()
            val _tmpManaged: Boolean
            // Flags are non-null; any non-zero value reads as true.
            _tmpManaged = _stmt.getLong(_columnIndexOfManaged).toInt() != 0
            val _tmpShowNow: Boolean
            _tmpShowNow = _stmt.getLong(_columnIndexOfShowNow).toInt() != 0
            val _tmpPrint: Boolean
            _tmpPrint = _stmt.getLong(_columnIndexOfPrint).toInt() != 0
            val _tmpCreateDocument: Boolean
            _tmpCreateDocument = _stmt.getLong(_columnIndexOfCreateDocument).toInt() != 0
            val _tmpTimestamp: Long
            _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
            // Client is null only when all five client_ columns are NULL. A single non-NULL
            // column, say client_name, yields a Client with that name and four nulls.
            val _tmpClient: Client?
            if (_stmt.isNull(_columnIndexOfEmail) && _stmt.isNull(_columnIndexOfName) &&
                _stmt.isNull(_columnIndexOfNif) && _stmt.isNull(_columnIndexOfPhone) &&
                _stmt.isNull(_columnIndexOfPhoneNumberCode)) {
              _tmpClient = null
            } else {
              val _tmpEmail: String?
              if (_stmt.isNull(_columnIndexOfEmail)) {
                _tmpEmail = null
              } else {
                _tmpEmail = _stmt.getText(_columnIndexOfEmail)
              }
              val _tmpName: String?
              if (_stmt.isNull(_columnIndexOfName)) {
                _tmpName = null
              } else {
                _tmpName = _stmt.getText(_columnIndexOfName)
              }
              val _tmpNif: String?
              if (_stmt.isNull(_columnIndexOfNif)) {
                _tmpNif = null
              } else {
                _tmpNif = _stmt.getText(_columnIndexOfNif)
              }
              val _tmpPhone: String?
              if (_stmt.isNull(_columnIndexOfPhone)) {
                _tmpPhone = null
              } else {
                _tmpPhone = _stmt.getText(_columnIndexOfPhone)
              }
              val _tmpPhoneNumberCode: String?
              if (_stmt.isNull(_columnIndexOfPhoneNumberCode)) {
                _tmpPhoneNumberCode = null
              } else {
                _tmpPhoneNumberCode = _stmt.getText(_columnIndexOfPhoneNumberCode)
              }
              _tmpClient = Client(_tmpEmail,_tmpName,_tmpNif,_tmpPhone,_tmpPhoneNumberCode)
            }
            // DeliveryAddress follows the same all-NULL rule over its four columns; one non-NULL
            // column, such as latitude, is enough to build it.
            val _tmpDeliveryAddress: DeliveryAddress?
            if (_stmt.isNull(_columnIndexOfLabel) && _stmt.isNull(_columnIndexOfLatitude) &&
                _stmt.isNull(_columnIndexOfLongitude) && _stmt.isNull(_columnIndexOfObs_1)) {
              _tmpDeliveryAddress = null
            } else {
              val _tmpLabel: String?
              if (_stmt.isNull(_columnIndexOfLabel)) {
                _tmpLabel = null
              } else {
                _tmpLabel = _stmt.getText(_columnIndexOfLabel)
              }
              val _tmpLatitude: Int?
              if (_stmt.isNull(_columnIndexOfLatitude)) {
                _tmpLatitude = null
              } else {
                _tmpLatitude = _stmt.getLong(_columnIndexOfLatitude).toInt()
              }
              val _tmpLongitude: Int?
              if (_stmt.isNull(_columnIndexOfLongitude)) {
                _tmpLongitude = null
              } else {
                _tmpLongitude = _stmt.getLong(_columnIndexOfLongitude).toInt()
              }
              val _tmpObs_1: String?
              if (_stmt.isNull(_columnIndexOfObs_1)) {
                _tmpObs_1 = null
              } else {
                _tmpObs_1 = _stmt.getText(_columnIndexOfObs_1)
              }
              _tmpDeliveryAddress = DeliveryAddress(_tmpLabel,_tmpLatitude,_tmpLongitude,_tmpObs_1)
            }
            val _tmpDeliveryFee_1: DeliveryFee?
            val _tmpIsChargeable: Int?
            if (_stmt.isNull(_columnIndexOfIsChargeable)) {
              _tmpIsChargeable = null
            } else {
              _tmpIsChargeable = _stmt.getLong(_columnIndexOfIsChargeable).toInt()
            }
            val _tmpPrice_1: Double?
            if (_stmt.isNull(_columnIndexOfPrice)) {
              _tmpPrice_1 = null
            } else {
              _tmpPrice_1 = _stmt.getDouble(_columnIndexOfPrice)
            }
            // DeliveryFee is null only when both delivery_fee_isChargeable and delivery_fee_price
            // are NULL.
            if (_stmt.isNull(_columnIndexOfIsChargeable) && _stmt.isNull(_columnIndexOfPrice)) {
              _tmpDeliveryFee_1 = null
            } else {
              _tmpDeliveryFee_1 = DeliveryFee(_tmpIsChargeable,_tmpPrice_1)
            }
            val _tmpAppOrder: ZSRoiDbOrder
            // The arguments are positional, so they must follow the ZSRoiDbOrder constructor
            // order. Swapping two same-typed arguments, such as two String? fields, would compile
            // and silently mix the values up.
            _tmpAppOrder = ZSRoiDbOrder(_tmpAppOrderId,_tmpAppStoreId,_tmpAppId,_tmpAppName,_tmpBagFee,_tmpChannelName,_tmpClient,_tmpCourierName,_tmpCourierPhoneNumber,_tmpCreatedAt,_tmpCreatedTime,_tmpCurrencyCode,_tmpDeliveryAddress,_tmpDeliveryFee_1,_tmpDoc,_tmpEstimatedPickupTime,_tmpEstimatedTime,_tmpInvoicingDetailsAddress,_tmpInvoicingDetailsName,_tmpInvoicingDetailsNif,_tmpLoyalty,_tmpNumero,_tmpObs,_tmpIsAlreadyPaid,_tmpPaymentCharges,_tmpCustomerCash,_tmpPaymentDetailsMethod,_tmpPaymentDetailsTotal,_tmpPaymentType,_tmpPickUpCode,_tmpPickUpTime,_tmpSerie,_tmpSmallOrderFee_1,_tmpStatus,_tmpSync,_tmpTimeAccepted,_tmpTimeCompleted,_tmpTip_1,_tmpTableId,_tmpTax_1,_tmpTotalDiscounts,_tmpTypeDelivery,_tmpTypeOrder,_tmpUpdatedAt,_tmpUserToken,_tmpPreparationTime,_tmpManaged,_tmpShowNow,_tmpPrint,_tmpCreateDocument,_tmpTimestamp)
            val _tmpItems: List<ZSRoiDbOrderItemWithSubItems>
            val _tmpKey_1: String
            _tmpKey_1 = _stmt.getText(_columnIndexOfAppOrderId)
            // getValue throws for a missing key, but the first pass added every appOrderId this
            // statement returns, so each row finds its list here.
            _tmpItems = _collectionItems.getValue(_tmpKey_1)
            _item = ZSRoiDbOrderComplete(_tmpAppOrder,_tmpItems)
            _result.add(_item)
          }
          // The list follows the query's ORDER BY createdAt DESC. Rows with equal createdAt come
          // in whatever order SQLite returns them.
          _result
        } finally {
          _stmt.close()
        }
      }
    }

    /**
     * Loads one order with its items and sub-items, using the same two-pass read as ordersFlow but
     * as a one-shot suspend call.
     */
    public override suspend fun getOrderByID(orderId: String): ZSRoiDbOrderComplete? {
      val _sql: String = "SELECT * FROM zsroi_orders WHERE appOrderId = ?"
      // A read-only connection inside a transaction, so the order, item and sub-item queries all
      // see the same data.
      return performSuspending(__db, true, true) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          // The id is bound before the first step. The later reset keeps this binding, so the
          // second pass still filters on the same id.
          _stmt.bindText(_argIndex, orderId)
          val _columnIndexOfAppOrderId: Int = getColumnIndexOrThrow(_stmt, "appOrderId")
          val _columnIndexOfAppStoreId: Int = getColumnIndexOrThrow(_stmt, "appStoreId")
          val _columnIndexOfAppId: Int = getColumnIndexOrThrow(_stmt, "appId")
          val _columnIndexOfAppName: Int = getColumnIndexOrThrow(_stmt, "appName")
          val _columnIndexOfBagFee: Int = getColumnIndexOrThrow(_stmt, "bagFee")
          val _columnIndexOfChannelName: Int = getColumnIndexOrThrow(_stmt, "channelName")
          val _columnIndexOfCourierName: Int = getColumnIndexOrThrow(_stmt, "courierName")
          val _columnIndexOfCourierPhoneNumber: Int = getColumnIndexOrThrow(_stmt,
              "courierPhoneNumber")
          val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
          val _columnIndexOfCreatedTime: Int = getColumnIndexOrThrow(_stmt, "createdTime")
          val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
          val _columnIndexOfDoc: Int = getColumnIndexOrThrow(_stmt, "doc")
          val _columnIndexOfEstimatedPickupTime: Int = getColumnIndexOrThrow(_stmt,
              "estimatedPickupTime")
          val _columnIndexOfEstimatedTime: Int = getColumnIndexOrThrow(_stmt, "estimatedTime")
          val _columnIndexOfInvoicingDetailsAddress: Int = getColumnIndexOrThrow(_stmt,
              "invoicingDetailsAddress")
          val _columnIndexOfInvoicingDetailsName: Int = getColumnIndexOrThrow(_stmt,
              "invoicingDetailsName")
          val _columnIndexOfInvoicingDetailsNif: Int = getColumnIndexOrThrow(_stmt,
              "invoicingDetailsNif")
          val _columnIndexOfLoyalty: Int = getColumnIndexOrThrow(_stmt, "loyalty")
          val _columnIndexOfNumero: Int = getColumnIndexOrThrow(_stmt, "numero")
          val _columnIndexOfObs: Int = getColumnIndexOrThrow(_stmt, "obs")
          val _columnIndexOfIsAlreadyPaid: Int = getColumnIndexOrThrow(_stmt,
              "orderIsAlreadyPaid")
          val _columnIndexOfCustomerCash: Int = getColumnIndexOrThrow(_stmt,
              "paymentDetailsCustomerCash")
          val _columnIndexOfPaymentDetailsMethod: Int = getColumnIndexOrThrow(_stmt,
              "paymentDetailsMethod")
          val _columnIndexOfPaymentDetailsTotal: Int = getColumnIndexOrThrow(_stmt,
              "paymentDetailsTotal")
          val _columnIndexOfPaymentType: Int = getColumnIndexOrThrow(_stmt, "paymentType")
          val _columnIndexOfPickUpCode: Int = getColumnIndexOrThrow(_stmt, "pickUpCode")
          val _columnIndexOfPickUpTime: Int = getColumnIndexOrThrow(_stmt, "pickUpTime")
          val _columnIndexOfSerie: Int = getColumnIndexOrThrow(_stmt, "serie")
          val _columnIndexOfSmallOrderFee: Int = getColumnIndexOrThrow(_stmt, "smallOrderFee")
          val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
          val _columnIndexOfSync: Int = getColumnIndexOrThrow(_stmt, "sync")
          val _columnIndexOfTimeAccepted: Int = getColumnIndexOrThrow(_stmt, "timeAccepted")
          val _columnIndexOfTimeCompleted: Int = getColumnIndexOrThrow(_stmt, "timeCompleted")
          val _columnIndexOfTip: Int = getColumnIndexOrThrow(_stmt, "tip")
          val _columnIndexOfTableId: Int = getColumnIndexOrThrow(_stmt, "tableId")
          val _columnIndexOfTotalDiscounts: Int = getColumnIndexOrThrow(_stmt, "totalDiscounts")
          val _columnIndexOfTypeDelivery: Int = getColumnIndexOrThrow(_stmt, "typeDelivery")
          val _columnIndexOfTypeOrder: Int = getColumnIndexOrThrow(_stmt, "typeOrder")
          val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
          val _columnIndexOfUserToken: Int = getColumnIndexOrThrow(_stmt, "userToken")
          val _columnIndexOfPreparationTime: Int = getColumnIndexOrThrow(_stmt, "preparationTime")
          val _columnIndexOfManaged: Int = getColumnIndexOrThrow(_stmt, "managed")
          val _columnIndexOfShowNow: Int = getColumnIndexOrThrow(_stmt, "showNow")
          val _columnIndexOfPrint: Int = getColumnIndexOrThrow(_stmt, "print")
          val _columnIndexOfCreateDocument: Int = getColumnIndexOrThrow(_stmt, "createDocument")
          val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
          val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "client_email")
          val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "client_name")
          val _columnIndexOfNif: Int = getColumnIndexOrThrow(_stmt, "client_nif")
          val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "client_phone")
          val _columnIndexOfPhoneNumberCode: Int = getColumnIndexOrThrow(_stmt,
              "client_phoneNumberCode")
          val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "delivery_address_label")
          val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt,
              "delivery_address_latitude")
          val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt,
              "delivery_address_longitude")
          val _columnIndexOfObs_1: Int = getColumnIndexOrThrow(_stmt, "delivery_address_obs")
          val _columnIndexOfIsChargeable: Int = getColumnIndexOrThrow(_stmt,
              "delivery_fee_isChargeable")
          val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "delivery_fee_price")
          val _columnIndexOfBagFee_1: Int = getColumnIndexOrThrow(_stmt,
              "payment_charge_bagFee")
          val _columnIndexOfDeliveryFee: Int = getColumnIndexOrThrow(_stmt,
              "payment_charge_deliveryFee")
          val _columnIndexOfDeliveryFeeTax: Int = getColumnIndexOrThrow(_stmt,
              "payment_charge_deliveryFeeTax")
          val _columnIndexOfPickAndPackFee: Int = getColumnIndexOrThrow(_stmt,
              "payment_charge_pickAndPackFee")
          val _columnIndexOfPickAndPackFeeTax: Int = getColumnIndexOrThrow(_stmt,
              "payment_charge_pickAndPackFeeTax")
          val _columnIndexOfSmallOrderFee_1: Int = getColumnIndexOrThrow(_stmt,
              "payment_charge_smallOrderFee")
          val _columnIndexOfSmallOrderFeeTax: Int = getColumnIndexOrThrow(_stmt,
              "payment_charge_smallOrderFeeTax")
          val _columnIndexOfSubTotal: Int = getColumnIndexOrThrow(_stmt, "payment_charge_subTotal")
          val _columnIndexOfTax: Int = getColumnIndexOrThrow(_stmt, "payment_charge_tax")
          val _columnIndexOfTip_1: Int = getColumnIndexOrThrow(_stmt, "payment_charge_tip")
          val _columnIndexOfTotal: Int = getColumnIndexOrThrow(_stmt, "payment_charge_total")
          val _columnIndexOfTotalFee: Int = getColumnIndexOrThrow(_stmt,
              "payment_charge_totalFee")
          val _columnIndexOfTotalFeeTax: Int = getColumnIndexOrThrow(_stmt,
              "payment_charge_totalFeeTax")
          val _columnIndexOfRate: Int = getColumnIndexOrThrow(_stmt, "tax_rate")
          val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "tax_value")
          val _collectionItems: ArrayMap<String, MutableList<ZSRoiDbOrderItemWithSubItems>> =
              ArrayMap<String, MutableList<ZSRoiDbOrderItemWithSubItems>>()
          // Collects the order id from each matching row before any items are loaded, so
          // fetchOrderItems gets its key set in one go.
          while (_stmt.step()) {
            val _key: String = _stmt.getText(_columnIndexOfAppOrderId)
            if (!_collectionItems.containsKey(_key)) {
              _collectionItems.put(_key, mutableListOf<ZSRoiDbOrderItemWithSubItems>())
            }
          }
          // Rewinds to the first matching row; the bound orderId stays in place.
          _stmt.reset()
          fetchOrderItems(_connection, _collectionItems)
          val _result: ZSRoiDbOrderComplete?
          if (_stmt.step()) {
            val _tmpAppOrderId: String
            _tmpAppOrderId = _stmt.getText(_columnIndexOfAppOrderId)
            val _tmpAppStoreId: String?
            if (_stmt.isNull(_columnIndexOfAppStoreId)) {
              _tmpAppStoreId = null
            } else {
              _tmpAppStoreId = _stmt.getText(_columnIndexOfAppStoreId)
            }
            val _tmpAppId: Int
            _tmpAppId = _stmt.getLong(_columnIndexOfAppId).toInt()
            val _tmpAppName: String?
            if (_stmt.isNull(_columnIndexOfAppName)) {
              _tmpAppName = null
            } else {
              _tmpAppName = _stmt.getText(_columnIndexOfAppName)
            }
            val _tmpBagFee: Double?
            if (_stmt.isNull(_columnIndexOfBagFee)) {
              _tmpBagFee = null
            } else {
              _tmpBagFee = _stmt.getDouble(_columnIndexOfBagFee)
            }
            val _tmpChannelName: String?
            if (_stmt.isNull(_columnIndexOfChannelName)) {
              _tmpChannelName = null
            } else {
              _tmpChannelName = _stmt.getText(_columnIndexOfChannelName)
            }
            val _tmpCourierName: String?
            if (_stmt.isNull(_columnIndexOfCourierName)) {
              _tmpCourierName = null
            } else {
              _tmpCourierName = _stmt.getText(_columnIndexOfCourierName)
            }
            val _tmpCourierPhoneNumber: String?
            if (_stmt.isNull(_columnIndexOfCourierPhoneNumber)) {
              _tmpCourierPhoneNumber = null
            } else {
              _tmpCourierPhoneNumber = _stmt.getText(_columnIndexOfCourierPhoneNumber)
            }
            val _tmpCreatedAt: String?
            if (_stmt.isNull(_columnIndexOfCreatedAt)) {
              _tmpCreatedAt = null
            } else {
              _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
            }
            val _tmpCreatedTime: String?
            if (_stmt.isNull(_columnIndexOfCreatedTime)) {
              _tmpCreatedTime = null
            } else {
              _tmpCreatedTime = _stmt.getText(_columnIndexOfCreatedTime)
            }
            val _tmpCurrencyCode: String?
            if (_stmt.isNull(_columnIndexOfCurrencyCode)) {
              _tmpCurrencyCode = null
            } else {
              _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
            }
            val _tmpDoc: String?
            if (_stmt.isNull(_columnIndexOfDoc)) {
              _tmpDoc = null
            } else {
              _tmpDoc = _stmt.getText(_columnIndexOfDoc)
            }
            val _tmpEstimatedPickupTime: String?
            if (_stmt.isNull(_columnIndexOfEstimatedPickupTime)) {
              _tmpEstimatedPickupTime = null
            } else {
              _tmpEstimatedPickupTime = _stmt.getText(_columnIndexOfEstimatedPickupTime)
            }
            val _tmpEstimatedTime: String?
            if (_stmt.isNull(_columnIndexOfEstimatedTime)) {
              _tmpEstimatedTime = null
            } else {
              _tmpEstimatedTime = _stmt.getText(_columnIndexOfEstimatedTime)
            }
            val _tmpInvoicingDetailsAddress: String?
            if (_stmt.isNull(_columnIndexOfInvoicingDetailsAddress)) {
              _tmpInvoicingDetailsAddress = null
            } else {
              _tmpInvoicingDetailsAddress = _stmt.getText(_columnIndexOfInvoicingDetailsAddress)
            }
            val _tmpInvoicingDetailsName: String?
            if (_stmt.isNull(_columnIndexOfInvoicingDetailsName)) {
              _tmpInvoicingDetailsName = null
            } else {
              _tmpInvoicingDetailsName = _stmt.getText(_columnIndexOfInvoicingDetailsName)
            }
            val _tmpInvoicingDetailsNif: String?
            if (_stmt.isNull(_columnIndexOfInvoicingDetailsNif)) {
              _tmpInvoicingDetailsNif = null
            } else {
              _tmpInvoicingDetailsNif = _stmt.getText(_columnIndexOfInvoicingDetailsNif)
            }
            val _tmpLoyalty: String?
            if (_stmt.isNull(_columnIndexOfLoyalty)) {
              _tmpLoyalty = null
            } else {
              _tmpLoyalty = _stmt.getText(_columnIndexOfLoyalty)
            }
            val _tmpNumero: Int?
            if (_stmt.isNull(_columnIndexOfNumero)) {
              _tmpNumero = null
            } else {
              _tmpNumero = _stmt.getLong(_columnIndexOfNumero).toInt()
            }
            val _tmpObs: String?
            if (_stmt.isNull(_columnIndexOfObs)) {
              _tmpObs = null
            } else {
              _tmpObs = _stmt.getText(_columnIndexOfObs)
            }
            val _tmpIsAlreadyPaid: Boolean?
            val _tmp: Int?
            if (_stmt.isNull(_columnIndexOfIsAlreadyPaid)) {
              _tmp = null
            } else {
              _tmp = _stmt.getLong(_columnIndexOfIsAlreadyPaid).toInt()
            }
            _tmpIsAlreadyPaid = _tmp?.let { it != 0 }
            val _tmpPaymentCharges: PaymentCharges?
            val _tmpBagFee_1: Double?
            if (_stmt.isNull(_columnIndexOfBagFee_1)) {
              _tmpBagFee_1 = null
            } else {
              _tmpBagFee_1 = _stmt.getDouble(_columnIndexOfBagFee_1)
            }
            val _tmpDeliveryFee: Double?
            if (_stmt.isNull(_columnIndexOfDeliveryFee)) {
              _tmpDeliveryFee = null
            } else {
              _tmpDeliveryFee = _stmt.getDouble(_columnIndexOfDeliveryFee)
            }
            val _tmpDeliveryFeeTax: Double?
            if (_stmt.isNull(_columnIndexOfDeliveryFeeTax)) {
              _tmpDeliveryFeeTax = null
            } else {
              _tmpDeliveryFeeTax = _stmt.getDouble(_columnIndexOfDeliveryFeeTax)
            }
            val _tmpPickAndPackFee: Double?
            if (_stmt.isNull(_columnIndexOfPickAndPackFee)) {
              _tmpPickAndPackFee = null
            } else {
              _tmpPickAndPackFee = _stmt.getDouble(_columnIndexOfPickAndPackFee)
            }
            val _tmpPickAndPackFeeTax: Double?
            if (_stmt.isNull(_columnIndexOfPickAndPackFeeTax)) {
              _tmpPickAndPackFeeTax = null
            } else {
              _tmpPickAndPackFeeTax = _stmt.getDouble(_columnIndexOfPickAndPackFeeTax)
            }
            val _tmpSmallOrderFee: Double?
            if (_stmt.isNull(_columnIndexOfSmallOrderFee_1)) {
              _tmpSmallOrderFee = null
            } else {
              _tmpSmallOrderFee = _stmt.getDouble(_columnIndexOfSmallOrderFee_1)
            }
            val _tmpSmallOrderFeeTax: Double?
            if (_stmt.isNull(_columnIndexOfSmallOrderFeeTax)) {
              _tmpSmallOrderFeeTax = null
            } else {
              _tmpSmallOrderFeeTax = _stmt.getDouble(_columnIndexOfSmallOrderFeeTax)
            }
            val _tmpSubTotal: Double?
            if (_stmt.isNull(_columnIndexOfSubTotal)) {
              _tmpSubTotal = null
            } else {
              _tmpSubTotal = _stmt.getDouble(_columnIndexOfSubTotal)
            }
            val _tmpTax: Double?
            if (_stmt.isNull(_columnIndexOfTax)) {
              _tmpTax = null
            } else {
              _tmpTax = _stmt.getDouble(_columnIndexOfTax)
            }
            val _tmpTip: Double?
            if (_stmt.isNull(_columnIndexOfTip_1)) {
              _tmpTip = null
            } else {
              _tmpTip = _stmt.getDouble(_columnIndexOfTip_1)
            }
            val _tmpTotal: Double?
            if (_stmt.isNull(_columnIndexOfTotal)) {
              _tmpTotal = null
            } else {
              _tmpTotal = _stmt.getDouble(_columnIndexOfTotal)
            }
            val _tmpTotalFee: Double?
            if (_stmt.isNull(_columnIndexOfTotalFee)) {
              _tmpTotalFee = null
            } else {
              _tmpTotalFee = _stmt.getDouble(_columnIndexOfTotalFee)
            }
            val _tmpTotalFeeTax: Double?
            if (_stmt.isNull(_columnIndexOfTotalFeeTax)) {
              _tmpTotalFeeTax = null
            } else {
              _tmpTotalFeeTax = _stmt.getDouble(_columnIndexOfTotalFeeTax)
            }
            // Same all-NULL rule as in ordersFlow: PaymentCharges is null only if all thirteen
            // payment_charge_ columns are NULL.
            if (_stmt.isNull(_columnIndexOfBagFee_1) && _stmt.isNull(_columnIndexOfDeliveryFee) &&
                _stmt.isNull(_columnIndexOfDeliveryFeeTax) &&
                _stmt.isNull(_columnIndexOfPickAndPackFee) &&
                _stmt.isNull(_columnIndexOfPickAndPackFeeTax) &&
                _stmt.isNull(_columnIndexOfSmallOrderFee_1) &&
                _stmt.isNull(_columnIndexOfSmallOrderFeeTax) &&
                _stmt.isNull(_columnIndexOfSubTotal) && _stmt.isNull(_columnIndexOfTax) &&
                _stmt.isNull(_columnIndexOfTip_1) && _stmt.isNull(_columnIndexOfTotal) &&
                _stmt.isNull(_columnIndexOfTotalFee) && _stmt.isNull(_columnIndexOfTotalFeeTax)) {
              _tmpPaymentCharges = null
            } else {
              _tmpPaymentCharges = PaymentCharges(
                _tmpBagFee_1,
                _tmpDeliveryFee,
                _tmpDeliveryFeeTax,
                _tmpPickAndPackFee,
                _tmpPickAndPackFeeTax,
                _tmpSmallOrderFee,
                _tmpSmallOrderFeeTax,
                _tmpSubTotal,
                _tmpTax,
                _tmpTip,
                _tmpTotal,
                _tmpTotalFee,
                _tmpTotalFeeTax,
              )
            }
            val _tmpCustomerCash: String?
            if (_stmt.isNull(_columnIndexOfCustomerCash)) {
              _tmpCustomerCash = null
            } else {
              _tmpCustomerCash = _stmt.getText(_columnIndexOfCustomerCash)
            }
            val _tmpPaymentDetailsMethod: String?
            if (_stmt.isNull(_columnIndexOfPaymentDetailsMethod)) {
              _tmpPaymentDetailsMethod = null
            } else {
              _tmpPaymentDetailsMethod = _stmt.getText(_columnIndexOfPaymentDetailsMethod)
            }
            val _tmpPaymentDetailsTotal: String?
            if (_stmt.isNull(_columnIndexOfPaymentDetailsTotal)) {
              _tmpPaymentDetailsTotal = null
            } else {
              _tmpPaymentDetailsTotal = _stmt.getText(_columnIndexOfPaymentDetailsTotal)
            }
            val _tmpPaymentType: Int?
            if (_stmt.isNull(_columnIndexOfPaymentType)) {
              _tmpPaymentType = null
            } else {
              _tmpPaymentType = _stmt.getLong(_columnIndexOfPaymentType).toInt()
            }
            val _tmpPickUpCode: String?
            if (_stmt.isNull(_columnIndexOfPickUpCode)) {
              _tmpPickUpCode = null
            } else {
              _tmpPickUpCode = _stmt.getText(_columnIndexOfPickUpCode)
            }
            val _tmpPickUpTime: String?
            if (_stmt.isNull(_columnIndexOfPickUpTime)) {
              _tmpPickUpTime = null
            } else {
              _tmpPickUpTime = _stmt.getText(_columnIndexOfPickUpTime)
            }
            val _tmpSerie: String?
            if (_stmt.isNull(_columnIndexOfSerie)) {
              _tmpSerie = null
            } else {
              _tmpSerie = _stmt.getText(_columnIndexOfSerie)
            }
            val _tmpSmallOrderFee_1: Double?
            if (_stmt.isNull(_columnIndexOfSmallOrderFee)) {
              _tmpSmallOrderFee_1 = null
            } else {
              _tmpSmallOrderFee_1 = _stmt.getDouble(_columnIndexOfSmallOrderFee)
            }
            // Non-null columns read without isNull checks, as in ordersFlow.
            val _tmpStatus: String
            _tmpStatus = _stmt.getText(_columnIndexOfStatus)
            val _tmpSync: Int
            _tmpSync = _stmt.getLong(_columnIndexOfSync).toInt()
            val _tmpTimeAccepted: String
            _tmpTimeAccepted = _stmt.getText(_columnIndexOfTimeAccepted)
            val _tmpTimeCompleted: String
            _tmpTimeCompleted = _stmt.getText(_columnIndexOfTimeCompleted)
            val _tmpTip_1: Double
            _tmpTip_1 = _stmt.getDouble(_columnIndexOfTip)
            val _tmpTableId: String?
            if (_stmt.isNull(_columnIndexOfTableId)) {
              _tmpTableId = null
            } else {
              _tmpTableId = _stmt.getText(_columnIndexOfTableId)
            }
            val _tmpTax_1: Tax?
            val _tmpRate: Double?
            if (_stmt.isNull(_columnIndexOfRate)) {
              _tmpRate = null
            } else {
              _tmpRate = _stmt.getDouble(_columnIndexOfRate)
            }
            val _tmpValue: Double?
            if (_stmt.isNull(_columnIndexOfValue)) {
              _tmpValue = null
            } else {
              _tmpValue = _stmt.getDouble(_columnIndexOfValue)
            }
            if (_stmt.isNull(_columnIndexOfRate) && _stmt.isNull(_columnIndexOfValue)) {
              _tmpTax_1 = null
            } else {
              _tmpTax_1 = Tax(_tmpRate, _tmpValue)
            }
            val _tmpTotalDiscounts: Int?
            if (_stmt.isNull(_columnIndexOfTotalDiscounts)) {
              _tmpTotalDiscounts = null
            } else {
              _tmpTotalDiscounts = _stmt.getLong(_columnIndexOfTotalDiscounts).toInt()
            }
            val _tmpTypeDelivery: Int?
            if (_stmt.isNull(_columnIndexOfTypeDelivery)) {
              _tmpTypeDelivery = null
            } else {
              _tmpTypeDelivery = _stmt.getLong(_columnIndexOfTypeDelivery).toInt()
            }
            val _tmpTypeOrder: Int?
            if (_stmt.isNull(_columnIndexOfTypeOrder)) {
              _tmpTypeOrder = null
            } else {
              _tmpTypeOrder = _stmt.getLong(_columnIndexOfTypeOrder).toInt()
            }
            val _tmpUpdatedAt: String?
            if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null
            } else {
              _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
            }
            val _tmpUserToken: String?
            if (_stmt.isNull(_columnIndexOfUserToken)) {
              _tmpUserToken = null
            } else {
              _tmpUserToken = _stmt.getText(_columnIndexOfUserToken)
            }
            val _tmpPreparationTime: Int
            _tmpPreparationTime = _stmt.getLong(_columnIndexOfPreparationTime).toInt()
            val _tmpManaged: Boolean
            _tmpManaged = _stmt.getLong(_columnIndexOfManaged).toInt() != 0
            val _tmpShowNow: Boolean
            _tmpShowNow = _stmt.getLong(_columnIndexOfShowNow).toInt() != 0
            val _tmpPrint: Boolean
            _tmpPrint = _stmt.getLong(_columnIndexOfPrint).toInt() != 0
            val _tmpCreateDocument: Boolean
            _tmpCreateDocument = _stmt.getLong(_columnIndexOfCreateDocument).toInt() != 0
            val _tmpTimestamp: Long
            _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
            // Client, DeliveryAddress and DeliveryFee below follow the same rule as in ordersFlow:
            // null only when every one of their columns is NULL.
            val _tmpClient: Client?
            if (_stmt.isNull(_columnIndexOfEmail) && _stmt.isNull(_columnIndexOfName) &&
                _stmt.isNull(_columnIndexOfNif) && _stmt.isNull(_columnIndexOfPhone) &&
                _stmt.isNull(_columnIndexOfPhoneNumberCode)) {
              _tmpClient = null
            } else {
              val _tmpEmail: String?
              if (_stmt.isNull(_columnIndexOfEmail)) {
                _tmpEmail = null
              } else {
                _tmpEmail = _stmt.getText(_columnIndexOfEmail)
              }
              val _tmpName: String?
              if (_stmt.isNull(_columnIndexOfName)) {
                _tmpName = null
              } else {
                _tmpName = _stmt.getText(_columnIndexOfName)
              }
              val _tmpNif: String?
              if (_stmt.isNull(_columnIndexOfNif)) {
                _tmpNif = null
              } else {
                _tmpNif = _stmt.getText(_columnIndexOfNif)
              }
              val _tmpPhone: String?
              if (_stmt.isNull(_columnIndexOfPhone)) {
                _tmpPhone = null
              } else {
                _tmpPhone = _stmt.getText(_columnIndexOfPhone)
              }
              val _tmpPhoneNumberCode: String?
              if (_stmt.isNull(_columnIndexOfPhoneNumberCode)) {
                _tmpPhoneNumberCode = null
              } else {
                _tmpPhoneNumberCode = _stmt.getText(_columnIndexOfPhoneNumberCode)
              }
              _tmpClient = Client(_tmpEmail,_tmpName,_tmpNif,_tmpPhone,_tmpPhoneNumberCode)
            }
            val _tmpDeliveryAddress: DeliveryAddress?
            if (_stmt.isNull(_columnIndexOfLabel) && _stmt.isNull(_columnIndexOfLatitude) &&
                _stmt.isNull(_columnIndexOfLongitude) && _stmt.isNull(_columnIndexOfObs_1)) {
              _tmpDeliveryAddress = null
            } else {
              val _tmpLabel: String?
              if (_stmt.isNull(_columnIndexOfLabel)) {
                _tmpLabel = null
              } else {
                _tmpLabel = _stmt.getText(_columnIndexOfLabel)
              }
              val _tmpLatitude: Int?
              if (_stmt.isNull(_columnIndexOfLatitude)) {
                _tmpLatitude = null
              } else {
                _tmpLatitude = _stmt.getLong(_columnIndexOfLatitude).toInt()
              }
              val _tmpLongitude: Int?
              if (_stmt.isNull(_columnIndexOfLongitude)) {
                _tmpLongitude = null
              } else {
                _tmpLongitude = _stmt.getLong(_columnIndexOfLongitude).toInt()
              }
              val _tmpObs_1: String?
              if (_stmt.isNull(_columnIndexOfObs_1)) {
                _tmpObs_1 = null
              } else {
                _tmpObs_1 = _stmt.getText(_columnIndexOfObs_1)
              }
              _tmpDeliveryAddress = DeliveryAddress(_tmpLabel,_tmpLatitude,_tmpLongitude,_tmpObs_1)
            }
            val _tmpDeliveryFee_1: DeliveryFee?
            val _tmpIsChargeable: Int?
            if (_stmt.isNull(_columnIndexOfIsChargeable)) {
              _tmpIsChargeable = null
            } else {
              _tmpIsChargeable = _stmt.getLong(_columnIndexOfIsChargeable).toInt()
            }
            val _tmpPrice: Double?
            if (_stmt.isNull(_columnIndexOfPrice)) {
              _tmpPrice = null
            } else {
              _tmpPrice = _stmt.getDouble(_columnIndexOfPrice)
            }
            if (_stmt.isNull(_columnIndexOfIsChargeable) && _stmt.isNull(_columnIndexOfPrice)) {
              _tmpDeliveryFee_1 = null
            } else {
              _tmpDeliveryFee_1 = DeliveryFee(_tmpIsChargeable,_tmpPrice)
            }
            val _tmpAppOrder: ZSRoiDbOrder
            // Positional constructor call; it must stay in the same argument order as the one in
            // ordersFlow and as ZSRoiDbOrder itself.
            _tmpAppOrder = ZSRoiDbOrder(_tmpAppOrderId,_tmpAppStoreId,_tmpAppId,_tmpAppName,_tmpBagFee,_tmpChannelName,_tmpClient,_tmpCourierName,_tmpCourierPhoneNumber,_tmpCreatedAt,_tmpCreatedTime,_tmpCurrencyCode,_tmpDeliveryAddress,_tmpDeliveryFee_1,_tmpDoc,_tmpEstimatedPickupTime,_tmpEstimatedTime,_tmpInvoicingDetailsAddress,_tmpInvoicingDetailsName,_tmpInvoicingDetailsNif,_tmpLoyalty,_tmpNumero,_tmpObs,_tmpIsAlreadyPaid,_tmpPaymentCharges,_tmpCustomerCash,_tmpPaymentDetailsMethod,_tmpPaymentDetailsTotal,_tmpPaymentType,_tmpPickUpCode,_tmpPickUpTime,_tmpSerie,_tmpSmallOrderFee_1,_tmpStatus,_tmpSync,_tmpTimeAccepted,_tmpTimeCompleted,_tmpTip_1,_tmpTableId,_tmpTax_1,_tmpTotalDiscounts,_tmpTypeDelivery,_tmpTypeOrder,_tmpUpdatedAt,_tmpUserToken,_tmpPreparationTime,_tmpManaged,_tmpShowNow,_tmpPrint,_tmpCreateDocument,_tmpTimestamp)
            val _tmpItems: List<ZSRoiDbOrderItemWithSubItems>
            val _tmpKey_1: String
            _tmpKey_1 = _stmt.getText(_columnIndexOfAppOrderId)
            // The first pass put this row's id in the map, so getValue finds the item list.
            _tmpItems = _collectionItems.getValue(_tmpKey_1)
            _result = ZSRoiDbOrderComplete(_tmpAppOrder,_tmpItems)
          } else {
            // No row with that id gives null, with no exception.
            _result = null
          }
          _result
        } finally {
          _stmt.close()
        }
      }
    }

    /**
     * Returns the greatest createdAt by text comparison. SQLite sorts NULL lowest, so with DESC a
     * NULL createdAt comes last. The result is null when the table is empty or every row's
     * createdAt is NULL.
     */
    public override suspend fun getLastOrderCreatedAt(): String? {
      val _sql: String = "SELECT createdAt FROM zsroi_orders ORDER BY createdAt DESC LIMIT 1"
      // A single statement, so no transaction is requested; false as the third argument skips it.
      return performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          val _result: String?
          if (_stmt.step()) {
            val _tmp: String?
            if (_stmt.isNull(0)) {
              _tmp = null
            } else {
              _tmp = _stmt.getText(0)
            }
            _result = _tmp
          } else {
            _result = null
          }
          _result
        } finally {
          _stmt.close()
        }
      }
    }

    /**
     * Same as getLastOrderCreatedAt, limited to rows whose status equals the argument exactly. An
     * unknown status gives null, just as an empty table does.
     */
    public override suspend fun getLastOrderCreatedAtByStatus(status: String): String? {
      val _sql: String = "SELECT createdAt FROM zsroi_orders WHERE status = ? ORDER BY createdAt DESC LIMIT 1"
      return performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.bindText(_argIndex, status)
          val _result: String?
          if (_stmt.step()) {
            val _tmp: String?
            if (_stmt.isNull(0)) {
              _tmp = null
            } else {
              _tmp = _stmt.getText(0)
            }
            _result = _tmp
          } else {
            _result = null
          }
          _result
        } finally {
          _stmt.close()
        }
      }
    }

    /**
     * True when zsroi_orders holds at least one row.
     */
    public override suspend fun hasOrders(): Boolean {
      val _sql: String = "SELECT COUNT(*) FROM zsroi_orders"
      return performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          val _result: Boolean
          // COUNT(*) yields one row even for an empty table, holding 0, which maps to false.
          if (_stmt.step()) {
            val _tmp: Int
            _tmp = _stmt.getLong(0).toInt()
            _result = _tmp != 0
          } else {
            _result = false
          }
          _result
        } finally {
          _stmt.close()
        }
      }
    }

    /**
     * Reads the managed flag of one order by its id.
     */
    public override suspend fun isOrderManaged(orderOrderID: String): Boolean {
      val _sql: String = "SELECT managed FROM zsroi_orders WHERE appOrderId = ?"
      return performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.bindText(_argIndex, orderOrderID)
          val _result: Boolean
          if (_stmt.step()) {
            val _tmp: Int
            _tmp = _stmt.getLong(0).toInt()
            _result = _tmp != 0
          } else {
            // An id with no row reads as false, the same as an order whose managed column is 0, so
            // this result alone does not tell the two apart.
            _result = false
          }
          _result
        } finally {
          _stmt.close()
        }
      }
    }

    /**
     * Updates status, print, createDocument, timestamp and showNow of one order in a single
     * statement, with each Boolean argument written as 1 or 0.
     */
    public override suspend fun updateOrderStatus(
      appOrderId: String,
      statusValue: String,
      print: Boolean,
      createDocument: Boolean,
      hideOrder: Boolean,
      timestamp: Long,
    ) {
      val _sql: String =
          "UPDATE zsroi_orders SET status = ?, print = ?, createDocument = ?, timestamp = ?, showNow = ? WHERE appOrderId = ?"
      // Writable connection inside a transaction. If no row has the id, the UPDATE changes nothing
      // and no error is raised.
      return performSuspending(__db, false, true) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          // Placeholder numbers follow the SET list, then the WHERE clause: 1 status, 2 print, 3
          // createDocument, 4 timestamp, 5 showNow, 6 appOrderId.
          var _argIndex: Int = 1
          _stmt.bindText(_argIndex, statusValue)
          _argIndex = 2
          val _tmp: Int = if (print) 1 else 0
          _stmt.bindLong(_argIndex, _tmp.toLong())
          _argIndex = 3
          val _tmp_1: Int = if (createDocument) 1 else 0
          _stmt.bindLong(_argIndex, _tmp_1.toLong())
          _argIndex = 4
          _stmt.bindLong(_argIndex, timestamp)
          _argIndex = 5
          val _tmp_2: Int = if (hideOrder) 1 else 0
          _stmt.bindLong(_argIndex, _tmp_2.toLong())
          _argIndex = 6
          _stmt.bindText(_argIndex, appOrderId)
          // One step runs the UPDATE. The method returns nothing and does not report how many rows
          // changed.
          _stmt.step()
        } finally {
          _stmt.close()
        }
      }
    }

    /**
     * Sets print to 0 for one order and leaves every other column alone. The flows watching
     * zsroi_orders emit again afterwards.
     */
    public override suspend fun setOrderPrinted(orderOrderID: String) {
      val _sql: String = "UPDATE zsroi_orders SET print = 0 WHERE appOrderId = ?"
      return performSuspending(__db, false, true) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.bindText(_argIndex, orderOrderID)
          _stmt.step()
        } finally {
          _stmt.close()
        }
      }
    }

    /**
     * Writes managed as 1 or 0 for one order; isOrderManaged reads the same column back.
     */
    public override suspend fun setManaged(appOrderId: String, managed: Boolean) {
      val _sql: String = "UPDATE zsroi_orders SET managed = ? WHERE appOrderId = ?"
      return performSuspending(__db, false, true) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          val _tmp: Int = if (managed) 1 else 0
          _stmt.bindLong(_argIndex, _tmp.toLong())
          _argIndex = 2
          _stmt.bindText(_argIndex, appOrderId)
          _stmt.step()
        } finally {
          _stmt.close()
        }
      }
    }

    /**
     * Sets showNow to 1, which brings the order into getAllOrdersToShow's results. In this file
     * showNow is otherwise written only by the replace-insert and by updateOrderStatus.
     */
    public override suspend fun showOrder(orderId: String) {
      val _sql: String = "UPDATE zsroi_orders SET showNow = 1 WHERE appOrderId = ?"
      return performSuspending(__db, false, true) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.bindText(_argIndex, orderId)
          _stmt.step()
        } finally {
          _stmt.close()
        }
      }
    }

    /**
     * Stores the document text, series and number on one order and clears createDocument to 0 in
     * the same statement, so the three values and the cleared flag change together or not at all.
     */
    public override suspend fun setOrderDocumentCreated(
      appOrderID: String,
      document: String,
      serie: String,
      numero: Int,
    ) {
      val _sql: String =
          "UPDATE zsroi_orders SET createDocument = 0, doc = ?, serie = ?, numero = ?  WHERE appOrderId = ?"
      return performSuspending(__db, false, true) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.bindText(_argIndex, document)
          _argIndex = 2
          _stmt.bindText(_argIndex, serie)
          _argIndex = 3
          _stmt.bindLong(_argIndex, numero.toLong())
          _argIndex = 4
          _stmt.bindText(_argIndex, appOrderID)
          _stmt.step()
        } finally {
          _stmt.close()
        }
      }
    }

    /**
     * Loads the sub-items for every item id that is a key in _map and appends each one to the list
     * stored under its parentId. Items that share an id get the same list, since the map holds one
     * list per key.
     */
    private fun fetchOrderSubItems(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<ZSRoiDbOrderSubItem>>) {
      // No ids means no query; the caller's lists stay as they are.
      if(_map.isEmpty()) {
        return
      }
      // Fetch in chunks to stay under SQLite's bound-variable limit.
      if (_map.size() > 999) {
        // With more than 999 keys, recursiveFetchLongSparseArray splits the map into chunks of at
        // most 999 and calls back for each. For example, 2,500 ids become three queries of 999,
        // 999 and 502, and the results land in the original list instances.
        recursiveFetchLongSparseArray(_map, true) { _tmpMap ->
          fetchOrderSubItems(_connection, _tmpMap)
        }
        return
      }
      val _stringBuilder: StringBuilder = StringBuilder()
      // The columns are listed explicitly, so the reads below can use the fixed positions 0 to 9
      // in this order.
      _stringBuilder.append("SELECT `uuid`,`appOrderId`,`discount`,`id`,`name`,`obs`,`parentId`,`price`,`quantity`,`taxRate` FROM `zsroi_order_subitems` WHERE `parentId` IN (")
      val _inputSize: Int = _map.size()
      // appendPlaceholders adds one ? per key, separated by commas; three ids give ?,?,?.
      appendPlaceholders(_stringBuilder, _inputSize)
      _stringBuilder.append(")")
      val _sql: String = _stringBuilder.toString()
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      // Keys are bound in the map's index order, starting at placeholder 1, one per ? appended
      // above.
      for (i in 0 until _map.size()) {
        val _item: Long = _map.keyAt(i)
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      try {
        val _itemKeyIndex: Int = getColumnIndex(_stmt, "parentId")
        // getColumnIndex returns -1 when no column has that name. Returning then leaves every list
        // empty, and the finally still closes the statement.
        if (_itemKeyIndex == -1) {
          return
        }
        while (_stmt.step()) {
          val _key: Long?
          if (_stmt.isNull(_itemKeyIndex)) {
            _key = null
          } else {
            _key = _stmt.getLong(_itemKeyIndex)
          }
          // A row with a NULL parentId cannot belong to any item and is skipped.
          if (_key != null) {
            // A parentId that is not a key is skipped too. With the IN filter, every non-NULL
            // parentId returned is one of the keys.
            val _tmpRelation: MutableList<ZSRoiDbOrderSubItem>? = _map.get(_key)
            if (_tmpRelation != null) {
              val _item_1: ZSRoiDbOrderSubItem
              val _tmpUuid: String
              // Positions follow the explicit SELECT list: 0 uuid, 1 appOrderId, 2 discount, 3 id,
              // 4 name, 5 obs, 6 parentId, 7 price, 8 quantity, 9 taxRate.
              _tmpUuid = _stmt.getText(0)
              val _tmpAppOrderId: String
              _tmpAppOrderId = _stmt.getText(1)
              val _tmpDiscount: Double?
              if (_stmt.isNull(2)) {
                _tmpDiscount = null
              } else {
                _tmpDiscount = _stmt.getDouble(2)
              }
              val _tmpId: Int?
              if (_stmt.isNull(3)) {
                _tmpId = null
              } else {
                _tmpId = _stmt.getLong(3).toInt()
              }
              val _tmpName: String?
              if (_stmt.isNull(4)) {
                _tmpName = null
              } else {
                _tmpName = _stmt.getText(4)
              }
              val _tmpObs: String?
              if (_stmt.isNull(5)) {
                _tmpObs = null
              } else {
                _tmpObs = _stmt.getText(5)
              }
              val _tmpParentId: Int?
              if (_stmt.isNull(6)) {
                _tmpParentId = null
              } else {
                _tmpParentId = _stmt.getLong(6).toInt()
              }
              val _tmpPrice: Double?
              if (_stmt.isNull(7)) {
                _tmpPrice = null
              } else {
                _tmpPrice = _stmt.getDouble(7)
              }
              val _tmpQuantity: Double?
              if (_stmt.isNull(8)) {
                _tmpQuantity = null
              } else {
                _tmpQuantity = _stmt.getDouble(8)
              }
              val _tmpTaxRate: Double?
              if (_stmt.isNull(9)) {
                _tmpTaxRate = null
              } else {
                _tmpTaxRate = _stmt.getDouble(9)
              }
              // The sub-item is added to the list that fetchOrderItems later hands to the matching
              // items. With no ORDER BY, sub-items in a list keep the order SQLite returns them
              // in.
              _item_1 = ZSRoiDbOrderSubItem(_tmpUuid,_tmpAppOrderId,_tmpDiscount,_tmpId,_tmpName,_tmpObs,_tmpParentId,_tmpPrice,_tmpQuantity,_tmpTaxRate)
              _tmpRelation.add(_item_1)
            }
          }
        }
      } finally {
        _stmt.close()
      }
    }

    /**
     * Loads the items for every order id that is a key in _map, loads their sub-items, and appends
     * each ZSRoiDbOrderItemWithSubItems to its order's list. It steps its query twice: once to
     * gather item ids, and once to build the items.
     */
    private fun fetchOrderItems(_connection: SQLiteConnection, _map: ArrayMap<String, MutableList<ZSRoiDbOrderItemWithSubItems>>) {
      val _keySet: Set<String> = _map.keys
      // No order ids means no item query and no sub-item query.
      if(_keySet.isEmpty()) {
        return
      }
      // Fetch in chunks to stay under SQLite's bound-variable limit.
      if (_map.size > 999) {
        // Over 999 order ids, the map is split into chunks of at most 999 and this method runs
        // once per chunk, with each chunk doing its own sub-item fetch.
        recursiveFetchArrayMap(_map, true) { _tmpMap ->
          fetchOrderItems(_connection, _tmpMap)
        }
        return
      }
      val _stringBuilder: StringBuilder = StringBuilder()
      // Positions 0 to 10 below follow this column list: 0 uuid, 1 appOrderId, 2 discount, 3 id, 4
      // lineID, 5 name, 6 obs, 7 parentId, 8 price, 9 quantity, 10 taxRate.
      _stringBuilder.append("SELECT `uuid`,`appOrderId`,`discount`,`id`,`lineID`,`name`,`obs`,`parentId`,`price`,`quantity`,`taxRate` FROM `zsroi_order_items` WHERE `appOrderId` IN (")
      val _inputSize: Int = _keySet.size
      appendPlaceholders(_stringBuilder, _inputSize)
      _stringBuilder.append(")")
      val _sql: String = _stringBuilder.toString()
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      // Order ids are bound in the key set's iteration order, one per placeholder from 1.
      for (_item: String in _keySet) {
        _stmt.bindText(_argIndex, _item)
        _argIndex++
      }
      try {
        // If appOrderId is missing from the result, every order's list stays empty and the finally
        // still closes the statement.
        val _itemKeyIndex: Int = getColumnIndex(_stmt, "appOrderId")
        if (_itemKeyIndex == -1) {
          return
        }
        // One sub-item list per distinct item id, keyed as Long to match the parentId values
        // fetchOrderSubItems reads.
        val _collectionRelation: LongSparseArray<MutableList<ZSRoiDbOrderSubItem>> =
            LongSparseArray<MutableList<ZSRoiDbOrderSubItem>>()
        while (_stmt.step()) {
          val _tmpKey: Long
          // Position 3 is the item id. The same value is read again in the second pass to pick up
          // the filled list.
          _tmpKey = _stmt.getLong(3)
          if (!_collectionRelation.containsKey(_tmpKey)) {
            _collectionRelation.put(_tmpKey, mutableListOf<ZSRoiDbOrderSubItem>())
          }
        }
        // Rewinds to the first row with the order-id bindings kept, so the second pass sees the
        // same items.
        _stmt.reset()
        // Must run before the second pass, which attaches the finished sub-item lists.
        fetchOrderSubItems(_connection, _collectionRelation)
        while (_stmt.step()) {
          // Finds the order's list by appOrderId; a row whose id is not a key is skipped.
          val _tmpRelation: MutableList<ZSRoiDbOrderItemWithSubItems>? = _map.get(_stmt.getText(_itemKeyIndex))
          if (_tmpRelation != null) {
            val _item_1: ZSRoiDbOrderItemWithSubItems
            val _tmpUuid: String
            _tmpUuid = _stmt.getText(0)
            val _tmpAppOrderId: String
            _tmpAppOrderId = _stmt.getText(1)
            val _tmpDiscount: Double?
            if (_stmt.isNull(2)) {
              _tmpDiscount = null
            } else {
              _tmpDiscount = _stmt.getDouble(2)
            }
            val _tmpId: Int
            // id, lineID and name are read without isNull checks because these item properties are
            // non-null.
            _tmpId = _stmt.getLong(3).toInt()
            val _tmpLineID: Int
            _tmpLineID = _stmt.getLong(4).toInt()
            val _tmpName: String
            _tmpName = _stmt.getText(5)
            val _tmpObs: String?
            if (_stmt.isNull(6)) {
              _tmpObs = null
            } else {
              _tmpObs = _stmt.getText(6)
            }
            val _tmpParentId: Int?
            if (_stmt.isNull(7)) {
              _tmpParentId = null
            } else {
              _tmpParentId = _stmt.getLong(7).toInt()
            }
            val _tmpPrice: Double?
            if (_stmt.isNull(8)) {
              _tmpPrice = null
            } else {
              _tmpPrice = _stmt.getDouble(8)
            }
            val _tmpQuantity: Double?
            if (_stmt.isNull(9)) {
              _tmpQuantity = null
            } else {
              _tmpQuantity = _stmt.getDouble(9)
            }
            val _tmpTaxRate: Double?
            if (_stmt.isNull(10)) {
              _tmpTaxRate = null
            } else {
              _tmpTaxRate = _stmt.getDouble(10)
            }
            val _tmpItem: ZSRoiDbOrderItem
            _tmpItem = ZSRoiDbOrderItem(_tmpUuid,_tmpAppOrderId,_tmpDiscount,_tmpId,_tmpLineID,_tmpName,_tmpObs,_tmpParentId,_tmpPrice,_tmpQuantity,_tmpTaxRate)
            val _tmpSubItems: List<ZSRoiDbOrderSubItem>
            val _tmpKey_1: Long
            _tmpKey_1 = _stmt.getLong(3)
            // checkNotNull does not fail here, because the first pass put a list under every item
            // id this statement returns.
            _tmpSubItems = checkNotNull(_collectionRelation.get(_tmpKey_1))
            _item_1 = ZSRoiDbOrderItemWithSubItems(_tmpItem,_tmpSubItems)
            // Items in each order's list follow the order SQLite returns them in, as the item
            // query has no ORDER BY.
            _tmpRelation.add(_item_1)
          }
        }
      } finally {
        _stmt.close()
      }
    }

    public companion object {
        /**
         * Empty, because every column here is bound and read through the statement's own text,
         * long and double accessors, with no custom type conversion.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
