/*
 * Hosts a two-screen Compose flow inside a Fragment. The fragment's ComposeView builds a NavHost
 * that starts on the tasks screen and can open a product selection screen. Each destination gets
 * its own Hilt view model and collects that view model's state with lifecycle awareness. The tasks
 * screen reads selected product ids from its back stack entry's saved state under
 * PRODUCTS_RESULT_KEY and passes them to its view model as an action. It opens the selection
 * screen when its view model emits a GotoSelectProducts event.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.schedule_tasks.vm.ScheduleTasksAction
import pt.dorririx.zsposmobile.activities.schedule_tasks.vm.ScheduleTasksEvent
import pt.dorririx.zsposmobile.activities.schedule_tasks.vm.ScheduleTasksViewModel
import pt.dorririx.zsposmobile.activities.schedule_tasks.vm.SelectProductsViewModel

class ScheduleTasksFragment : Fragment() {
    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Ties the composition to the fragment's view lifecycle, so it is disposed when the
            // view is destroyed rather than when the fragment itself is.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Measured from the activity window, so it follows the window's size and is passed
                // unchanged to both destinations.
                val windowWidthSize = calculateWindowSizeClass(requireActivity()).widthSizeClass
                // Exiting pops the activity's fragment back stack, which removes this fragment
                // only if it was added to that stack.
                ScheduleTasksContainerScreen(windowWidthSize, onExit = { requireActivity().supportFragmentManager.popBackStack() })
            }
        }
    }

    @Composable
    fun ScheduleTasksContainerScreen(
        windowWidthSize: WindowWidthSizeClass,
        onExit: () -> Unit = {},
    ) {
        // The controller lives only as long as this composition, so the navigation state resets
        // when the view is recreated.
        val topNav = rememberNavController()

        NavHost(
            navController = topNav,
            startDestination = ScheduleTasksRoute.ScheduleTasks,
        ) {
            composable<ScheduleTasksRoute.ScheduleTasks> {
                // Scoped to this destination's back stack entry, so it stays alive while the
                // selection screen sits on top of it.
                val scheduleTasksViewModel: ScheduleTasksViewModel = hiltViewModel()
                // how we get back:
                val currentEntry = topNav.currentBackStackEntry
                // Read directly during composition rather than observed as a flow, and stays null
                // until a list has been stored under the key on this entry.
                val selectedProducts = currentEntry?.savedStateHandle?.get<List<Int>>(PRODUCTS_RESULT_KEY)
                // Keyed on the list, so the action is sent again only when a different list is
                // read, not on every recomposition.
                LaunchedEffect(selectedProducts) {
                    selectedProducts?.let { list ->
                        scheduleTasksViewModel.onAction(ScheduleTasksAction.SetSelectedProducts(list))
                    }
                }

                // The Unit key starts a single collector for as long as this destination stays in
                // composition.
                LaunchedEffect(Unit) {
                    scheduleTasksViewModel.screenEvents.collect { event ->
                        when (event) {
                            is ScheduleTasksEvent.GotoSelectProducts -> {
                                Toast.makeText(
                                    requireContext(),
                                    R.string.select_products_first,
                                    Toast.LENGTH_LONG
                                ).show()
                                // Navigates with the route's default arguments after the toast is
                                // shown.
                                topNav.navigate(ScheduleTasksRoute.SelectProducts())
                            }
                        }
                    }
                }
                val scheduleTasksUiState by scheduleTasksViewModel.uiState.collectAsStateWithLifecycle()
                val tasksList by scheduleTasksViewModel.tasksList.collectAsStateWithLifecycle()
                DefineTasksComposeScreen(
                    topNav,
                    uiState = scheduleTasksUiState,
                    taskList = tasksList,
                    onAction = { action -> scheduleTasksViewModel.onAction(action) },
                    onExit = onExit,
                    windowWidthSize = windowWidthSize,
                )
            }
            composable<ScheduleTasksRoute.SelectProducts> { entry ->
                val selectProductsViewModel: SelectProductsViewModel = hiltViewModel()
                // consume args once
                LaunchedEffect(selectProductsViewModel) {
                    // Keyed on the view model, so the preselection is applied once per view model
                    // instance and not again on recomposition.
                    val args = entry.toRoute<ScheduleTasksRoute.SelectProducts>()
                    selectProductsViewModel.setPreselectedProducts(args.preSelectedProducts)
                }
                val selectProductsUiState by selectProductsViewModel.uiState.collectAsStateWithLifecycle()
                SelectProductsComposeScreen(
                    topNav,
                    selectProductsUiState,
                    { action -> selectProductsViewModel.onAction(action) },
                    widthSizeClass = windowWidthSize
                )
            }
        }
    }

    companion object {
        /**
         * Shared by whatever writes the selection result and by the reader above, so both sides
         * must use this exact key.
         */
        const val PRODUCTS_RESULT_KEY = "PRODUCTS_RESULT_KEY"
    }
}
