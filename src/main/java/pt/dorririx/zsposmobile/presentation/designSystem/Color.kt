package pt.dorririx.zsposmobile.presentation.designSystem

import androidx.compose.ui.graphics.Color

/**
 * Button fills shared by the Compose screens.
 */
val buttonGreen = Color(0xFF4CAF50)
val buttonRed = Color(0xFFE53935)
val buttonBlue = Color(0xFF1E88E5)
val buttonYellowSolid = Color(0xFFFFC107)
