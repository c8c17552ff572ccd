/*
 * Keeps a list of ATCUD series records, filters it for a list adapter, and runs the register,
 * query, finalize and cancel calls against a lazily created repository on IO coroutines. The
 * unfiltered dataSet and three filter fields are combined by setAdapterFilters into
 * filteredDataSet each time a setter runs. Each remote operation changes the given record in
 * place, saves it through DbAdapterATCUD and posts its adapter position so the UI can redraw that
 * row. A -5000 error code raises a login-error flag; from then on, the public communicate,
 * finalize and cancel calls only re-post that flag and return.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import dagger.Lazy
import java.time.LocalDate
import javax.inject.Inject
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.ConnectionChecker
import pt.dorririx.zsposmobile.api.atseries.model.response.InfoSerie
import pt.dorririx.zsposmobile.api.model.SeriesException
import pt.dorririx.zsposmobile.api.model.repository.SeriesDocumentaisRepository
import pt.dorririx.zsposmobile.api.model.request.Auth
import pt.dorririx.zsposmobile.api.zsdis.ZsdisAuthorization
import pt.dorririx.zsposmobile.db.tables.DbAdapterATCUD
import pt.dorririx.zsposmobile.models.AtcudDataClass
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.tools.TimeTools

class SeriesDocumentaisViewModel @Inject constructor(
    private val repository : Lazy<SeriesDocumentaisRepository>,
    private val app: Application,
    private val networkStatus: ConnectionChecker,
): AndroidViewModel(app) {

    /**
     * Pending job that shows the loading state after a delay; each setLoadingState call replaces
     * it, and stopLoading cancels it.
     */
    private var loadingJob : Job? = null
    private var onlyEmpty = false
    private val mutableLoadingState = MutableLiveData(LoadingState(false,""))
    private var dataSet: List<AtcudDataClass> = emptyList()
    private val filteredDataSet = MutableLiveData<List<AtcudDataClass>>(emptyList())
    private var selectedDocType  : DocType = DocType.ALL
    private var currentSerie : String = ""
    internal val adapterPositionLD = MutableLiveData(0)
    val adapterPositionUpdate : LiveData<Int> get() = adapterPositionLD
    /**
     * Built on first use and then reused by every repository call in this view model.
     */
    private val auth : Auth  by lazy { ZsdisAuthorization.getAuthorizationForSeriesAT() }
    /**
     * Once set to true, nothing in this class sets it back to false, so every later remote action
     * is refused.
     */
    private val errorLoggingIn = MutableLiveData(false)
    val loginErrorLivedata : LiveData<Boolean> get() = errorLoggingIn

    /**
     * The 200 ms delay means a call that finishes and calls stopLoading within that time never
     * shows a loading indicator. postValue is used because callers run on IO threads.
     */
    internal fun setLoadingState(message : String){
        loadingJob?.cancel()
        loadingJob = viewModelScope.launch {
            delay(200.milliseconds)
            mutableLoadingState.postValue(LoadingState(true,message))
        }
    }

    /**
     * Cancelling first keeps a still-delayed setLoadingState job from posting true after this
     * posts false.
     */
    internal fun stopLoading(){
        loadingJob?.cancel()
        mutableLoadingState.postValue(LoadingState(false,""))
    }

    val loadingState : LiveData<LoadingState> get() = mutableLoadingState
    fun setOnlyEmptyATCUDs(value : Boolean){
        this.onlyEmpty = value
        setAdapterFilters()
    }

    fun setCurrentSerie(serie : String){
        this.currentSerie = serie
        setAdapterFilters()
    }

    fun setSelectedDocType(type : DocType){
        this.selectedDocType = type
        setAdapterFilters()
    }

    fun setDataSet(dataset : List<AtcudDataClass>?) {
        this.dataSet = dataset ?: emptyList()
        setAdapterFilters()
    }

    fun adapterData() : LiveData<List<AtcudDataClass>>{
        return filteredDataSet
    }

    /**
     * A null state counts as not loading. Because the loading flag turns true only after the 200
     * ms delay, this also returns true during the first moments of an operation.
     */
    fun canExit() : Boolean {
        return mutableLoadingState.value?.loading != true
    }

    /**
     * Applies all three filters together to dataSet. An empty currentSerie or DocType.ALL turns
     * that filter off. The result is posted, so observers see it on a later main-thread pass, not
     * right away.
     */
    private fun setAdapterFilters(){
        val filtered = dataSet.filter {
            // With onlyEmpty on, a record passes when its atcud is blank after trimming control
            // and space characters, or is exactly "0".
            val atcudMatches = if(onlyEmpty) it.atcud.trim { c -> c <= ' ' }.isEmpty() || it.atcud == "0" else true
            val serieMatches = if(currentSerie.isNotEmpty()) it.serie == currentSerie else  true
            val docTypeMatches = if(selectedDocType != DocType.ALL ) it.sigla == selectedDocType.sigla else true
            atcudMatches && serieMatches && docTypeMatches
        }
        filteredDataSet.postValue(filtered)
    }

    /**
     * Resets all three filters and posts dataSet directly instead of running it through
     * setAdapterFilters.
     */
    fun clearFilters(){
        selectedDocType = DocType.ALL
        currentSerie = ""
        onlyEmpty = false
        filteredDataSet.postValue(dataSet)
    }

    /**
     * Communicates every visible record that still needs it, one at a time, in a single IO
     * coroutine, then clears the loading state.
     */
    fun communicateAll(){
        if(errorLoggingIn.value ==true){
            errorLoggingIn.postValue(true)
             return
        }
        viewModelScope.launch (Dispatchers.IO){
            val data = filteredDataSet.value
            if(data == null){
                stopLoading()
                return@launch
            }
            // Skips records already communicated or finalized, and any serie that starts with its
            // own sigla. For example, sigla "FT" with serie "FT1" is skipped. A null sigla
            // compares against "", so it skips any non-null serie. A null serie is kept.
            val toCommunicate = data.filter {
                !it.communicated &&
                !it.finalized &&
                !(it.serie?.startsWith(it.sigla ?: "") ?: false)
                //Neste caso não há utilidade em comunicar nome de séries iguais aos tipos de doc.
            }
            // The launch scope is handed to each call so that a -5000 error can cancel it. The
            // isActive check then skips every remaining record.
            val batchScope = this
            toCommunicate.forEachIndexed { index, atcudDataClass ->
                if(!batchScope.isActive) return@forEachIndexed
                communicateThisOne(atcudDataClass,index,batchScope)
            }
           stopLoading()
        }

    }

    /**
     * Communicates a single record on IO and clears the loading state afterward. Any -5000
     * cancellation only affects this one coroutine.
     */
    fun communicateOne(one : AtcudDataClass,position: Int){
        if(errorLoggingIn.value ==true){
            errorLoggingIn.postValue(true)
            return
        }
        viewModelScope.launch (Dispatchers.IO){
            communicateThisOne(one,position,this)
            stopLoading()
        }
    }

    /**
     * Used when registration returns 4001. It fetches the existing series and fills the record the
     * same way a successful registration does. On failure, it stores the error message instead.
     */
    private suspend fun consultarSerie(one : AtcudDataClass,docType: DocType){
        repository.get().consultarSerie(one.serie ?: "",docType,auth)
            .onSuccess { serie: InfoSerie ->
                one.atcud = serie.codValidacaoSerie ?: TimeTools.currentDateTime()
                one.dataRegisto = serie.dataRegisto ?: TimeTools.currentDateTime()
                one.dataInicio = serie.dataInicioPrevUtiliz ?: TimeTools.currentDateTime()
                one.communicated = true
                one.comStatus = "Série comunicada."
                one.sync = 1
                one.ativo = if (serie.isActive) 1 else 0
                one.canceled = serie.isCanceled
                one.finalized = serie.isFinalized
            }
            .onFailure{
                one.communicated = false
                one.comStatus = it.message
            }
    }


    /**
     * Registers one series and stores the outcome in the record. When offline, it saves a
     * no-internet status and returns without showing a loading state.
     */
    private suspend fun communicateThisOne(one : AtcudDataClass,position: Int,parentScope: CoroutineScope) {
        if(!networkStatus.isConnected){
            one.comStatus = app.getString(R.string.no_internet)
            DbAdapterATCUD.insertAtcudDataClass(one, true)
            adapterPositionLD.postValue(position)
            return
        }
        // A numeric ano later than the current year registers from January 1 of that year, for
        // example next year's ano gives "<ano>-01-01". A missing or non-numeric ano counts as 0
        // and uses today's date.
        val date = if((one.ano?.toIntOrNull() ?: 0) > LocalDate.now().year) one.ano + "-01-01" else TimeTools.currentDate()
        val sigla = DocType.getDocTypeBySigla(one.sigla)
        setLoadingState("A comunicar ${one.serie} ${sigla.getDescricao(app)} ${one.ano}")
        repository.get().registerSerie(one.serie ?: "", sigla, auth,date)
            .onSuccess { serie: InfoSerie ->
                one.atcud = serie.codValidacaoSerie ?: TimeTools.currentDateTime()
                one.dataRegisto = serie.dataRegisto ?: TimeTools.currentDateTime()
                one.dataInicio = serie.dataInicioPrevUtiliz ?: TimeTools.currentDateTime()
                one.communicated = true
                one.comStatus = "Série comunicada."
                one.sync = 1
                one.ativo = if (serie.isActive) 1 else 0
                one.canceled = serie.isCanceled
                one.finalized = serie.isFinalized
            }
            .onFailure {
                // Only SeriesException codes are told apart: 4001 falls back to querying the
                // series, -5000 aborts the batch, and any other code is stored as a plain failure.
                if(it is SeriesException){
                    when(it.code){
                        4001 -> consultarSerie(one,sigla)
                        -5000 -> cancelScopeOnInvalidLogin(one,it,position,parentScope)
                        else -> {
                            one.communicated = false
                            one.comStatus = it.message
                        }
                    }

                }else{
                    one.communicated = false
                    one.comStatus = it.message
                }
            }
        // Runs after every outcome except the offline early return, so the database and the
        // adapter row always reflect the latest status.
        DbAdapterATCUD.insertAtcudDataClass(one, true)
        adapterPositionLD.postValue(position)
    }


  /**
   * Finalizes a series on IO. The record is saved, and its row is refreshed, even when offline or
   * when the call fails.
   */
  fun finalizeSerie(one : AtcudDataClass,position: Int){
      if(errorLoggingIn.value ==true){
          errorLoggingIn.postValue(true)
          return
      }
      viewModelScope.launch (Dispatchers.IO){
          val sigla = DocType.getDocTypeBySigla(one.sigla)
          if(!networkStatus.isConnected){
              one.comStatus = app.getString(R.string.no_internet)
          }else{
              setLoadingState("A Finalizar série ${one.serie} ${sigla.getDescricao(app)} ${one.ano}")
              repository.get().finalizarSerie(one.serie ?: "", sigla,one.atcud,auth)
                  .onSuccess {
                      one.communicated = true
                      one.finalized = true
                      one.comStatus = it
                      one.ativo = 0
                      one.canceled = false
                      one.finalized = true
                  }.onFailure {err ->
                      if(err is SeriesException){
                          when(err.code){
                              // Code 4005 is treated as a series that is already finalized, so the
                              // record is marked finalized and communicated instead of showing an
                              // error.
                              4005 ->{
                                  one.comStatus = "Série Finalizada."
                                  one.communicated = true
                                  one.finalized = true
                              }
                              -5000 -> cancelScopeOnInvalidLogin(one,err,position,this)
                              else -> {
                                  one.comStatus = err.message
                              }
                          }
                      }else{
                          one.comStatus = err.message
                      }
                  }
          }
          // sync is set to 1 on every path, including offline and failure paths, before saving.
          one.sync = 1
          DbAdapterATCUD.insertAtcudDataClass(one, true)
          adapterPositionLD.postValue(position)
          stopLoading()
      }
    }

    /**
     * Cancels a series on IO, following the same path as finalizeSerie: check connectivity, call
     * the repository, map errors, then save and refresh the row. It has no code that is treated as
     * success the way 4005 is for finalize.
     */
    fun cancelSerie(one : AtcudDataClass,position: Int){
        if(errorLoggingIn.value ==true){
            errorLoggingIn.postValue(true)
            return
        }
        viewModelScope.launch (Dispatchers.IO){
            val sigla = DocType.getDocTypeBySigla(one.sigla)
            if(!networkStatus.isConnected){
                one.comStatus = app.getString(R.string.no_internet)
            }else{
                setLoadingState("A Anular série ${one.serie} ${sigla.getDescricao(app)} ${one.ano}")
                repository.get().cancelSerie(one.serie ?: "", sigla,one.atcud,auth)
                    .onSuccess {
                        one.communicated = true
                        one.canceled = true
                        one.comStatus = it
                        one.ativo = 0
                        one.canceled = true
                        one.finalized = false
                    }.onFailure {err ->
                        if(err is SeriesException){
                            when(err.code){
                                -5000 -> cancelScopeOnInvalidLogin(one,err,position,this)
                                else -> {
                                    one.comStatus = err.message
                                }
                            }
                        }else{
                            one.comStatus = err.message
                        }
                    }
            }
            one.sync = 1
            DbAdapterATCUD.insertAtcudDataClass(one, true)
            adapterPositionLD.postValue(position)
            stopLoading()
        }
    }

    /**
     * Stores the failure on the record, saves it and refreshes its row, clears the loading state,
     * raises the login-error flag, and cancels the given scope. In communicateAll, that
     * cancellation is what stops the remaining records.
     */
    internal fun cancelScopeOnInvalidLogin(one : AtcudDataClass,exception : Throwable,position: Int,parentScope: CoroutineScope){
        one.communicated = false
        one.comStatus = exception.message
        DbAdapterATCUD.insertAtcudDataClass(one, true)
        adapterPositionLD.postValue(position)
        stopLoading()
        errorLoggingIn.postValue(true)
        parentScope.cancel()
    }

}
