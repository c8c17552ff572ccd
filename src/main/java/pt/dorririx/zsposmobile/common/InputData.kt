/*
 * Pairs an optional DocType with an optional Bundle of extras.
 */
package pt.dorririx.zsposmobile.common

import android.os.Bundle
import pt.dorririx.zsposmobile.models.DocType

data class InputData(
	val docType: DocType?,
	val extras: Bundle?
	)
