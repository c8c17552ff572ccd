/*
 * Keeps a client's address list and two separate selections for the address-management screen: one
 * address chosen for editing, and a set of address codes marked for deletion. Each add, update or
 * delete first writes through DbAdapterMoradasClientes and then updates the in-memory state. Every
 * change is pushed to observers with postValue, so observers receive it asynchronously.
 */
package pt.dorririx.zsposmobile.activities.gerirmoradas

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import pt.dorririx.zsposmobile.db.tables.DbAdapterMoradasClientes
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.models.Morada

class GerirMoradasViewModel : ViewModel() {
  /**
   * This is set in the same call as selectedMoradaLiveData, so getSelectedMorada returns the
   * choice at once, before the posted value reaches observers.
   */
  private var selectedMorada: Morada? = null
  private val moradasMutableLiveData = MutableLiveData<ArrayList<Morada>>()
  val moradasLiveData: LiveData<ArrayList<Morada>> = moradasMutableLiveData

  /**
   * Holds the codes of addresses marked for deletion. The set is changed in place, and this same
   * instance is posted after each change.
   */
  private val selectedCodigosMorada = mutableSetOf<Int>()
  private val selectedCodigosMoradaMutableLiveData = MutableLiveData<Set<Int>>()
  private var selectedMoradaLiveData = MutableLiveData<Morada>()
  fun getSelectedMoradaLiveData(): LiveData<Morada> {
    return selectedMoradaLiveData
  }

  fun getSelectedCodigosMorada(): LiveData<Set<Int>> {
    return selectedCodigosMoradaMutableLiveData
  }

  fun getSelectedMorada(): Morada? {
    return selectedMorada
  }

  fun setSelectedMorada(morada: Morada) {
    selectedMorada = morada
    selectedMoradaLiveData.postValue(morada)
  }

  fun getMoradas(): ArrayList<Morada> {
    // When a list is held, this returns that same instance, not a copy. When no list has been set,
    // it returns a new empty list.
    return moradasMutableLiveData.value ?: ArrayList()
  }

  fun setMoradasCliente(moradas: ArrayList<Morada>) {
    moradasMutableLiveData.postValue(moradas)
  }

  private fun addMorada(morada: Morada) {
    // Appends to the held list in place, or to a fresh list if none was set, then republishes it.
    val moradas = moradasMutableLiveData.value ?: ArrayList()
    moradas.add(morada)
    moradasMutableLiveData.postValue(moradas)
  }

  fun addMorada(morada: Morada, clientID: Int) {
    // The database insert runs before the in-memory list is updated.
    val storeCode = DbAdapterStore.getCurrentStoreCode()
    DbAdapterMoradasClientes.insertMoradas(arrayListOf(morada), clientID, storeCode)
    addMorada(morada)
  }

  fun transportAddressDoesNotExist(): Boolean {
    // Returns false at the first address with tipo 1. An empty list yields true.
    getMoradas().forEach { morada ->
      if (morada.tipo == 1) {
        return false
      }
    }
    return true
  }

  fun selectMoradaAtPositionToDelete(position: Int) {
    // An out-of-range position falls back to a new Morada(), so that object's default codigo is
    // toggled instead. Calling this twice for the same position adds and then removes its code.
    val morada = getMoradas().getOrNull(position) ?: Morada()
    val codigoMorada = morada.codigo

    when (codigoMorada in selectedCodigosMorada) {
      true -> selectedCodigosMorada.remove(codigoMorada)
      false -> selectedCodigosMorada.add(codigoMorada)
    }

    selectedCodigosMoradaMutableLiveData.postValue(selectedCodigosMorada)
  }

  fun unselectAllMoradas() {
    selectedCodigosMorada.clear()
    selectedCodigosMoradaMutableLiveData.postValue(selectedCodigosMorada)
  }

  fun deleteSelectedMoradas() {
    // With no list held, nothing is deleted and the selection stays as it is.
    val moradas = moradasMutableLiveData.value ?: return

    // Codes with no matching address in the current list are dropped here.
    val moradasToDelete = selectedCodigosMorada.mapNotNull { codigo ->
      moradas.find { it.codigo == codigo }
    }

    // Database rows are removed first, then the list and the selection are updated and
    // republished.
    DbAdapterMoradasClientes.deleteMoradas(moradasToDelete)

    moradas.removeAll(moradasToDelete.toSet())
    moradasMutableLiveData.postValue(moradas)
    selectedCodigosMorada.clear()
    selectedCodigosMoradaMutableLiveData.postValue(selectedCodigosMorada)
  }

  fun updateMorada(morada: Morada, clientID: Int) {
    DbAdapterMoradasClientes.updateMorada(morada, clientID)
    // The edited address becomes the selected one after the database update.
    setSelectedMorada(morada)
  }

  fun selectMoradaAtPosition(position: Int) {
    // An out-of-range position selects a new, empty Morada.
    val morada = getMoradas().getOrNull(position) ?: Morada()
    setSelectedMorada(morada)
  }

  fun anyMoradaSelected(): Boolean {
    return selectedCodigosMorada.isNotEmpty()
  }
}
