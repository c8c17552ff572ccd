/*
 * Drives app start-up: it lets the view model decide about onboarding, then takes the user through
 * runtime permission groups one at a time before opening MainActivity. View model screen events
 * are collected here and turned into either the onboarding launch or a permission check. The check
 * builds an ordered map of the groups that still lack a grant. Each group is explained in a dialog
 * and requested with its map position plus one as the request code. Its result then moves on to
 * the next position, explains again, or offers the settings screen, and once the map is used up
 * MainActivity is launched and this activity finishes.
 */
package pt.dorririx.zsposmobile.presentation.screens.launcher

import android.Manifest
import android.app.ComponentCaller
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.onboarding.OnboardingActivity
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.UIToolkit

/**
 *
 * LauncherActivity faz a gestão do arranque da aplicação: onboarding e pedido de permissões.
 */
@AndroidEntryPoint
class LauncherActivity : Hilt_LauncherActivity() {
    private val viewmodel: LauncherViewModel by viewModels()
    /**
     * Shared by onboarding, MainActivity and the settings screen. Whatever screen returns, and
     * with any result code, the callback calls handleOnBoarding, so control goes back to the view
     * model rather than resuming at the next permission group.
     */
    private val contract = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewmodel.handleOnBoarding()
    }
    /**
     * Groups still to ask for, in insertion order. Positions are used as request codes, so within one
     * check entries are only added here, never removed or reordered.
     */
    private val requestPermission = mutableMapOf<PermissionType, List<String>>()
    companion object {
        private const val MY_PERMISSIONS_REQUEST = 1
    }

    /**
     * Each entry supplies the title (nameRes) and message (explanationRes) string resources for
     * that group's dialogs. The enum order is not the request order, which is set by
     * checkPermissions.
     */
    enum class PermissionType(val nameRes: Int, val explanationRes: Int) {
        LOCATION(
            R.string.permission_location,
            R.string.explain_location_permission
        ),
        BACKGROUND_LOCATION(
            R.string.permission_background_location,
            R.string.explain_background_location_permission
        ),
        STORAGE(
            R.string.permission_storage,
            R.string.explain_storage_permission
        ),
        BLUETOOTH(
            R.string.permission_bluetooth,
            R.string.explain_bluetooth_permission
        ),
        WIFI(
            R.string.permission_wifi,
            R.string.explain_wifi_permission
        ),
        CAMERA(
            R.string.permission_camera,
            R.string.explain_camera_permission
        ),
        NOTIFICATIONS(
            R.string.permission_notifications,
            R.string.explain_notifications_permission
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The collector is launched before handleOnBoarding is called, and it only handles events
        // while the activity is at least STARTED.
        collectEvents()
        viewmodel.handleOnBoarding()
    }

    private fun collectEvents() {
        lifecycleScope.launch {
            // flowWithLifecycle cancels collection when the activity drops below STARTED and
            // subscribes again when it returns, so no dialog or launch is attempted while the
            // activity is stopped.
            viewmodel.screenEventFlow
                .flowWithLifecycle(
                    lifecycle,
                    Lifecycle.State.STARTED,
                )
                .collect {
                    when (it) {
                        is LauncherViewModel.LauncherViewModelEvents.RequestPermissions -> {
                            checkPermissions()
                        }

                        is LauncherViewModel.LauncherViewModelEvents.NavigateOnBoarding -> {
                            navigateOnBoardingScreen()
                        }
                    }
                }
        }
    }

    /**
     * Navegar para o ecrã de onboarding
     */
    private fun navigateOnBoardingScreen() {
        contract.launch(Intent(this, OnboardingActivity::class.java))
    }

    /**
     * This is the last step of the permission walk. finish() runs even when launching MainActivity
     * throws, in which case the error is only logged.
     */
    private fun afterPermissionCheck() {
        try {
            contract.launch(Intent(this, MainActivity::class.java))
        } catch (e: Exception) {
            Logger.e(e)
        }
        finish()
    }

    private fun hasFeature(feature: String?): Boolean {
        // A null or blank feature name returns false without querying the package manager, so the
        // matching group is simply not required.
        return !feature.isNullOrBlank() && packageManager.hasSystemFeature(feature)
    }

    /**
     * The request list is rebuilt from scratch on every call, so a later check starts again at
     * position 0 with only the groups that are still missing.
     */
    private fun checkPermissions() {
        // Determinar as permissões necessárias
        val requiredPermissions = mutableMapOf<PermissionType, List<String>>()
        requestPermission.clear()


        // Insertion order here is the request order. LOCATION is always added before
        // BACKGROUND_LOCATION, and BACKGROUND_LOCATION is only added on Android Q or later when
        // the device has location.
        if (this@LauncherActivity.hasFeature(PackageManager.FEATURE_LOCATION)){
            requiredPermissions[PermissionType.LOCATION] = listOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                requiredPermissions[PermissionType.BACKGROUND_LOCATION] = listOf(
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                )
            }
        }

        if (this@LauncherActivity.hasFeature(PackageManager.FEATURE_BLUETOOTH)){

            val permissions = mutableListOf<String>()
            // Android R and below get the legacy BLUETOOTH and BLUETOOTH_ADMIN pair; newer
            // versions get the SCAN and CONNECT runtime permissions.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                permissions.add(Manifest.permission.BLUETOOTH)
                permissions.add( Manifest.permission.BLUETOOTH_ADMIN)
            } else {
                permissions.add( Manifest.permission.BLUETOOTH_SCAN)
                permissions.add( Manifest.permission.BLUETOOTH_CONNECT)
            }

            requiredPermissions[PermissionType.BLUETOOTH] = permissions

        }

        if (this@LauncherActivity.hasFeature(PackageManager.FEATURE_WIFI)){
            requiredPermissions[PermissionType.WIFI] = listOf(
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE
            )
        }



        if (this@LauncherActivity.hasFeature(PackageManager.FEATURE_CAMERA)){
            requiredPermissions[PermissionType.CAMERA] = listOf(Manifest.permission.CAMERA)
        }

        // STORAGE and NOTIFICATIONS are split on the same version check, so exactly one of the two
        // is required on any device.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            requiredPermissions[PermissionType.STORAGE] = listOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requiredPermissions[PermissionType.NOTIFICATIONS] = listOf(Manifest.permission.POST_NOTIFICATIONS)
        }

        // Verificar quais permissões ainda não foram concedidas
        for ((type, permissions) in requiredPermissions) {
            val notGrantedPermissions = permissions.filter {
                ActivityCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
            }
            if (notGrantedPermissions.isNotEmpty()) {
                // The whole group is stored, not only the missing entries, so permissions already
                // granted are requested again alongside them. Example: on SDK 34 with camera and
                // notifications denied and everything else granted, the map becomes {CAMERA,
                // NOTIFICATIONS}, asked with codes 1 and 2.
                requestPermission[type] = permissions // Adiciona o grupo se alguma permissão não foi concedida
            }
        }

        // Se houver permissões necessárias para solicitar, iniciar o processo
        if (requestPermission.isNotEmpty()) {
            requestPermissionsSequentially()
        } else {
            afterPermissionCheck()

        }
    }

    /**
     * Walks requestPermission by position. The request code is index + 1, so
     * onRequestPermissionsResult can recover the position as requestCode - 1. Declining the
     * explanation dialog moves to index + 1 without asking the system.
     */
    private fun requestPermissionsSequentially(index: Int = 0) {
        if (index < requestPermission.size) {
            val type = requestPermission.keys.elementAt(index)

            // Se for a BACKGROUND_LOCATION, primeiro verificar se LOCATION já foi concedida
            if (type == PermissionType.BACKGROUND_LOCATION &&
                (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED)) {
                // Background location is skipped while either foreground permission is missing.
                // Because LOCATION sits earlier in the map, it has already been offered by this
                // point.
                requestPermissionsSequentially(index + 1) // Pula a solicitação até que LOCATION esteja concedida
                return
            }

            val permissions = requestPermission[type] ?: return
            showPermissionExplanationDialog(type, {
                // The walk pauses here and carries on from onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, permissions.toTypedArray(), index + 1)
            }) {
                requestPermissionsSequentially(index + 1)
            }
        } else {
            // Past the last position, including when every remaining group was skipped or
            // declined, the app goes on to MainActivity.
            afterPermissionCheck()

        }
    }


    /**
     * Shows an INFO dialog with the group's title and explanation. Accept runs onPositive; refuse
     * runs the listener's default negative handling first and then onNegative.
     */
    private fun showPermissionExplanationDialog(type: PermissionType, onPositive: () -> Unit, onNegative: () -> Unit) {
        UIToolkit.showDialog(
            this,
            DialogType.INFO,
            type.nameRes,
            type.explanationRes,
            R.string.aceitar,
            R.string.negar,
            listener = object : UIToolkit.ConfirmationDialogListener {
                override fun onPositiveResponse() {
                    onPositive()
                }

                override fun onNegativeResponse() {
                    super.onNegativeResponse()
                    onNegative()
                }
            }
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Example: request code 2 maps to index 1, the second group in requestPermission. This
        // only holds while the map is unchanged since the request was made.
        val index = requestCode - 1
        val type = requestPermission.keys.elementAt(index)

        // An empty grantResults counts as a denial, as does a single denied permission anywhere in
        // the group.
        if (grantResults.isEmpty() || !grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            // Only the group's first permission decides whether to explain again, and background
            // location never gets a second explanation. Accepting re-requests the same array with
            // the same code, so this branch can repeat until the user grants, refuses, or the
            // rationale check returns false.
            if (permissions.isNotEmpty() && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]) && type != PermissionType.BACKGROUND_LOCATION) {
                showPermissionExplanationDialog(type, {
                    ActivityCompat.requestPermissions(this, permissions, index + 1)
                }) {
                    requestPermissionsSequentially(index + 1)
                }
            } else {
                // Reached when no rationale is due, for example after the user blocked further
                // prompts, and always for BACKGROUND_LOCATION.
                permissionNotAuthorizedDialog(type) {
                    requestPermissionsSequentially(index + 1)
                }
            }
        } else {
            // requestCode equals index + 1, so this continues with the next group.
            requestPermissionsSequentially(requestCode)
        }
    }

    private fun permissionNotAuthorizedDialog(type: PermissionType, onNegative: () -> Unit) {
        UIToolkit.showDialog(
            this,
            DialogType.WARNING,
            type.nameRes,
            R.string.permission_denied,
            R.string.yes,
            R.string.no,
            listener = object : UIToolkit.ConfirmationDialogListener {
                // Yes opens this app's system details screen through contract. The return from
                // that screen goes to the contract callback, not to onNegative. If the launch
                // throws, the walk continues with the next group.
                override fun onPositiveResponse() {
                    try {
                        val gpsOptionsIntent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:$packageName")
                        )
                        contract.launch(gpsOptionsIntent)
                    } catch (e: Exception) {
                        onNegative()
                    }
                }

                override fun onNegativeResponse() {
                    super.onNegativeResponse()
                    onNegative()
                }
            }
        )
    }


    override fun onNewIntent(intent: Intent, caller: ComponentCaller) {
        super.onNewIntent(intent, caller)
    }


    /**
     * Only forwards to super. Results of contract launches are delivered to the callback
     * registered on contract, not handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }
}
