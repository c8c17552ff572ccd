/*
 * Gson-mapped reply body holding one product under "product", null when the key is absent.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName
import pt.dorririx.zsposmobile.models.Produto

data class SingleProductResponse(@SerializedName("product") var product: Produto?)
