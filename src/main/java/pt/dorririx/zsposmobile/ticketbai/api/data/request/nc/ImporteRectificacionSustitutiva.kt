/*
 * Holds two Double amounts, which Gson writes as JSON numbers under their own names.
 */
package pt.dorririx.zsposmobile.ticketbai.api.data.request.nc

import com.google.gson.annotations.SerializedName

data class ImporteRectificacionSustitutiva(

	@SerializedName("baseRectificada")
	val baseRectificada: Double,

	@SerializedName("cuotaRectificada")
	val cuotaRectificada: Double,

	)
