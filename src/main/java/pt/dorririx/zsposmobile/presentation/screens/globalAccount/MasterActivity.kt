package pt.dorririx.zsposmobile.presentation.screens.globalAccount

import pt.dorririx.zsposmobile.activities.LanguagePackActivity

/**
 * Base of the global account screen: the app's activity base (locale, edge to edge, rotation
 * setting and the unwrapped originalContext the printers take).
 */
abstract class MasterActivity : LanguagePackActivity()
