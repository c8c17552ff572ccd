/*
 * Sorts IVA percentages into exempt, reduced, intermediate and normal bands, and picks one rate
 * per band from a list of sales.
 */
package pt.dorririx.zsposmobile

import pt.dorririx.zsposmobile.models.Documento

class TaxasIvaPT {
    companion object {
        const val REDUZIDA_C = 6.0  //CONTINENTE
        const val INTERMEDIA_C = 13.0
        const val NORMAL_C = 23.0
        const val REDUZIDA_A = 4.0  //ACORES
        const val INTERMEDIA_A = 9.0
        const val NORMAL_A = 18.0
        const val REDUZIDA_M = 5.0  //MADEIRA
        const val INTERMEDIA_M = 12.0
        const val NORMAL_M = 22.0

        /**
         * These are closed ranges with gaps between them, so values such as 0.5, 7.5 or 14.5 fall
         * in none of them.
         */
        val reduzidas = 1.0..7.0
        val intermedias = 8.0..14.0
        val normais = 15.0..100.0

        /**
         * 0.0 gives ISE, 6.0 gives RED and 23.0 gives NOR. Any value outside the ranges, such as
         * 7.5 or -1.0, also falls back to NOR.
         */
        fun getIvaType(percent: Double): String{
            if(0.0 == percent)return "ISE"
            if(reduzidas.contains(percent))return "RED"
            if(intermedias.contains(percent))return "INT"
            if(normais.contains(percent))return "NOR"
            return "NOR"
        }


        // The last matching rate of each range wins; mainland rates are the defaults
        fun List<Documento.Venda>.getIvasPT():Triple<Double, Double, Double> {
            var reduzida = REDUZIDA_C
            var intermedia = INTERMEDIA_C
            var normal = NORMAL_C
            // For rates [4.0, 23.0, 6.0] the result is (6.0, 13.0, 23.0): 6.0 replaces 4.0, and
            // the intermediate default stays.
            for (venda in this) {
                if(reduzidas.contains(venda.iva)) reduzida = venda.iva
                if(intermedias.contains(venda.iva)) intermedia = venda.iva
                if(normais.contains(venda.iva)) normal = venda.iva
            }
            return Triple(reduzida, intermedia, normal)
        }

    }
}
