/*
 * Registers a document series through the repository to obtain its validation code, stores that
 * code locally and reports the outcome. communicateSerieForATCUD resolves the series for a
 * document type, shows a loading message, and calls the repository with authorization data and
 * today's date. On success it saves an AtcudDataClass record. The outcome goes to newATCUD, then
 * the loading state is cleared.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.ZsdisAuthorization
import pt.dorririx.zsposmobile.api.model.repository.SeriesDocumentaisRepository
import pt.dorririx.zsposmobile.db.DbAdapter
import pt.dorririx.zsposmobile.helpers.DocumentFactory
import pt.dorririx.zsposmobile.models.AtcudDataClass
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.tools.TimeTools

class ConsumoFragmentViewModel @Inject constructor(
    private val app: Application,
    val repo: SeriesDocumentaisRepository
) : AndroidViewModel(app) {

    /**
     * Begins idle with an empty message. setLoading and stopLoading both use postValue, so they
     * can be called from any thread.
     */
    private var mutableLoadingState = MutableLiveData<LoadingState>(LoadingState(false, ""))
    val loadingState: LiveData<LoadingState> get() = mutableLoadingState

    fun setLoading(msg: String = app.getString(R.string.pagamento)) {
        mutableLoadingState.postValue(LoadingState(true, msg))
    }

    fun stopLoading() {
        mutableLoadingState.postValue(
            LoadingState(
                false,
                app.getString(R.string.pagamento)
            )
        )
    }

    /**
     * Runs in viewModelScope, so the work is cancelled if the ViewModel is cleared before the
     * repository call returns.
     */
    fun communicateSerieForATCUD(docType: DocType) {

        viewModelScope.launch {
            val serie = DocumentFactory.getSerie(docType.sigla, false, app)
            setLoading("A comunicar série $serie ${docType.getDescricao(app)}")


            val authData = ZsdisAuthorization.getAuthorizationForSeriesAT(app)
            val atCudtry = repo.registerSerie(
                serie = serie,
                docType = docType,
                auth = authData,
                dataInicioPrevUtiliz = TimeTools.currentDate()
            )
            // Defaults to failure. It is overwritten with success only when registration
            // succeeded, and with the repository's own exception when it failed.
            var result: Result<Unit> = Result.failure(Exception())
            if (atCudtry.isSuccess) {
                // A null validation code is stored as an empty string, and the year comes from the
                // device clock.
                val atcudDataClass = AtcudDataClass(
                    0,
                    docType.sigla,
                    docType.getDescricao(app),
                    serie,
                    LocalDate.now().year.toString(),
                    atCudtry.getOrThrow().codValidacaoSerie ?: "",
                    1,
                    TimeTools.currentDateTime(),
                    "",
                    true
                )
                DbAdapter.getInstance(app).insertAtcudDataClass(atcudDataClass, true)
                result = Result.success(Unit)
            }
            // On failure the real exception replaces the placeholder, so observers see the actual
            // cause.
            atCudtry.exceptionOrNull()?.let {
                result = Result.failure(it)
            }
            newATCUD.postValue(result)
            stopLoading()
        }
    }

    /**
     * Initialised at construction, before any coroutine can post to it, even though it is declared
     * below its first use.
     */
    private val newATCUD = MutableLiveData<Result<Unit>>()


    fun getNewATCUDFromService(): LiveData<Result<Unit>> {
        return newATCUD
    }


}
