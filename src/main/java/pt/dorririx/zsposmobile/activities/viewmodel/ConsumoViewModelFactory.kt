/*
 * Creates a ConsumoViewModel from the stored application and activity whatever class is requested,
 * casting it unchecked to T.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ConsumoViewModelFactory(
    private  val app: Application, private val context: AppCompatActivity
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return ( ConsumoViewModel(app,context) as T)
    }

}
