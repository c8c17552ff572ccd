package pt.dorririx.zsposmobile.helpers

import android.content.Context
import com.google.android.flexbox.FlexboxLayoutManager

/**
 * The products grid's layout manager (com.google.android.flexbox:flexbox).
 */
class MyFlexboxLayoutManager(context: Context) : FlexboxLayoutManager(context)
