package pt.dorririx.zsposmobile.models

import pt.dorririx.zsposmobile.api.zapi.model.ProductStock

/**
 * A product's stock in a store and warehouse, as the back office sends it: the same record as
 * ProductStock.
 */
typealias Stock = ProductStock
