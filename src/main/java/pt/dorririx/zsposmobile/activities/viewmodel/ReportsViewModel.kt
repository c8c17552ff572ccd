package pt.dorririx.zsposmobile.activities.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.time.LocalDate
import pt.dorririx.zsposmobile.integrations.printer.data.CaixaDTO

/**
 * Relays previous/next clicks and a chosen date from the report controls to observers. Each value
 * goes through postValue, so it reaches observers on the main thread, and a new observer gets the
 * last posted value again.
 */
open class ReportsViewModel : ViewModel() {
    /**
     * A plain property rather than LiveData, so changing it does not notify anyone.
     */
    var currentCaixa: CaixaDTO? = null

    /**
     * Only true is ever posted here and to next, so observers act on each emission, not on its
     * value.
     */
    private val previous = MutableLiveData<Boolean>()
    private val next = MutableLiveData<Boolean>()
    private val dateLD = MutableLiveData<LocalDate>()

    fun clickPrevious() { previous.postValue(true) }
    fun onPrevious(): LiveData<Boolean> = previous
    fun clickNext() { next.postValue(true) }
    fun onNext(): LiveData<Boolean> = next
    fun setDate(date: LocalDate) { dateLD.postValue(date) }
    fun onDateSet(): LiveData<LocalDate> = dateLD
}
