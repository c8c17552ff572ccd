/*
 * Sends a list of ControloPonto records to a remote service and turns the HTTP status into a
 * Result. An auth value from the injected base repository is paired with the list in one request,
 * the call runs inside base.safeApiCall, and the status code decides success or a ZSException
 * failure.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import java.net.HttpURLConnection
import javax.inject.Inject
import kotlin.Result
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.SaveControloPontoRequest
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.ControloPontoRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.service.ControloPontoService
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.common.ZSException
import pt.dorririx.zsposmobile.models.ControloPonto

class ControlosPontoRepository @Inject constructor(
        private val base: BaseRepositoryInterface,
        private val service: ControloPontoService
) : ControloPontoRepositoryInterface {

    override suspend fun sendToAPI(list: List<ControloPonto>):Result<Unit> {

        return base.safeApiCall {
            val stable = base.getAuthHash()
            val request = SaveControloPontoRequest(stable, list)

            val rw = service.saveControlosPonto(request)

            // A null response gives a null status code, which falls to the else branch and fails.
            when(rw.response?.statusCode){

                HttpURLConnection.HTTP_CREATED, HttpURLConnection.HTTP_OK -> {

                    Result.success(Unit)
                }
                else -> {
                    // When statusMessage is null, the literal "Unknown error" fills the resource's
                    // message argument.
                    Result.failure(ZSException(messageResource = MessageResource.ResourceStringWithMessage(
                            R.string.error_save_controlo_ponto_api,rw.response?.statusMessage?:"Unknown error")))
                }
            }
        }
    }

}
