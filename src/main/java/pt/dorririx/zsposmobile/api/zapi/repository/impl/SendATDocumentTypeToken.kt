/*
 * Subclassing Guava's TypeToken keeps the full generic type ZapiRW<TopDocATResponse> available at
 * runtime despite type erasure.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import com.google.common.reflect.TypeToken

import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW
import pt.dorririx.zsposmobile.models.TopDocATResponse

class SendATDocumentTypeToken : TypeToken<ZapiRW<TopDocATResponse>>()
