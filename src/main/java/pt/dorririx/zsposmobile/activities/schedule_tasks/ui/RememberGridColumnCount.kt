/*
 * Picks a grid column count from the window width class, keeping it across recompositions until
 * the class changes.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks.ui

import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberGridColumnCount(
    windowSizeClass: WindowWidthSizeClass,
    compactCount: Int = 1,
    mediumCount: Int = 2,
    expandedCount: Int = 3
): Int {
    // Keyed only on the width class, so new count arguments take effect only after that class
    // changes.
    return remember(windowSizeClass) {
        // Compact and any other class fall back to compactCount.
        when (windowSizeClass) {
            WindowWidthSizeClass.Medium   -> mediumCount
            WindowWidthSizeClass.Expanded -> expandedCount
            else                          -> compactCount
        }
    }
}
