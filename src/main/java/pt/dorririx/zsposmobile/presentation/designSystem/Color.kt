package pt.dorririx.zsposmobile.presentation.designSystem

import androidx.compose.ui.graphics.Color

/**
 * Button fills shared by the Compose screens. ButtonRed is the same red under the name the payment
 * screen uses.
 */
val buttonGreen = Color(0xFF4CAF50)
val buttonRed = Color(0xFFE53935)
val ButtonRed = buttonRed
val buttonBlue = Color(0xFF1E88E5)
val buttonYellowSolid = Color(0xFFFFC107)
