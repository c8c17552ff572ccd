/*
 * Shows the Freebee settings screen and turns a tap on its register entry into a registration
 * call, reporting the outcome in a dialog. The click listener hands the lazily injected repository
 * to Freebee.processRegisterFreebee and reacts to its callback. onResume retitles the shared
 * settings toolbar each time the screen comes back into view.
 */
package pt.dorririx.zsposmobile.activities.settings.integracoes

import android.os.Bundle
import androidx.preference.Preference
import com.google.android.material.appbar.MaterialToolbar
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.freebee.repository.FreebeeRepositoryInterface
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.integrations.freebee.Freebee

/**
 * Configuração Freebee.
 */
@AndroidEntryPoint
class FreebeeSettingsScreen : Hilt_FreebeeSettingsScreen() {

    /**
     * Held as a Dagger Lazy and passed on unresolved, so the repository is only built when
     * something calls get() on it.
     */
    @Inject lateinit var freebeeRepo: dagger.Lazy<FreebeeRepositoryInterface>

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_freebee, rootKey)

        findPreference<Preference>("prefRegisterFreebee")?.setOnPreferenceClickListener {
            Freebee.processRegisterFreebee(requireActivity(), null, 0.0, freebeeRepo) { response, isSuccess, _, _ ->
                if (isSuccess) {
                    UIToolkit.showDialog(requireActivity(), DialogType.SUCCESS, R.string.pref_freebee, R.string.freebee_register_ok)
                } else if (response?.error_msg != null) {
                    UIToolkit.showErrorDialog(requireActivity(), message = response.error_msg)
                }
            }
            // Returning true marks the click as handled.
            true
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.findViewById<MaterialToolbar>(R.id.settings_toolbar)?.let {
            it.title = getString(R.string.pref_freebee)
        }
    }

}
