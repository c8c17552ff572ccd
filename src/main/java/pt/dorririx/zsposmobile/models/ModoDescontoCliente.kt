/*
 * Lists the ways a customer discount can apply, each paired with the numeric code stored for it
 * and the string resource shown for it. fromCode turns a stored code back into an entry.
 */
package pt.dorririx.zsposmobile.models

import java.io.Serializable

import pt.dorririx.zsposmobile.R

enum class ModoDescontoCliente(val discountCode: Int, val stringRes: Int)  : Serializable{
    DESCONTO_FIXO_VENDA(0, R.string.desconto_cliente_fixo_venda),
    DESCONTO_PRIMEIRO_REG(1, R.string.desconto_cliente_primeiro_reg),
    PVP1_PRIMEIRO_REG(2, R.string.desconto_cliente_pvp1_primeiro_reg),
    PVP2_PRIMEIRO_REG(3, R.string.desconto_cliente_pvp2_primeiro_reg),
    PVP3_PRIMEIRO_REG(4, R.string.desconto_cliente_pvp3_primeiro_reg),
    PVP4_PRIMEIRO_REG(5, R.string.desconto_cliente_pvp4_primeiro_reg),
    PVP5_PRIMEIRO_REG(6, R.string.desconto_cliente_pvp5_primeiro_reg),
    /**
     * Codes are not in declaration order: the first-record modes for PVP6 to PVP10 take 12 to 16,
     * after the all-records codes 7 to 11 of PVP1 to PVP5.
     */
    PVP6_PRIMEIRO_REG(12, R.string.desconto_cliente_pvp6_primeiro_reg),
    PVP7_PRIMEIRO_REG(13, R.string.desconto_cliente_pvp7_primeiro_reg),
    PVP8_PRIMEIRO_REG(14, R.string.desconto_cliente_pvp8_primeiro_reg),
    PVP9_PRIMEIRO_REG(15, R.string.desconto_cliente_pvp9_primeiro_reg),
    PVP10_PRIMEIRO_REG(16, R.string.desconto_cliente_pvp10_primeiro_reg),
    PVP1_TODOS_REG(7, R.string.desconto_cliente_pvp1_todos_reg),
    PVP2_TODOS_REG(8, R.string.desconto_cliente_pvp2_todos_reg),
    PVP3_TODOS_REG(9, R.string.desconto_cliente_pvp3_todos_reg),
    PVP4_TODOS_REG(10, R.string.desconto_cliente_pvp4_todos_reg),
    PVP5_TODOS_REG(11, R.string.desconto_cliente_pvp5_todos_reg),
    /**
     * The all-records modes for PVP6 to PVP10 continue at 17 to 21.
     */
    PVP6_TODOS_REG(17, R.string.desconto_cliente_pvp6_todos_reg),
    PVP7_TODOS_REG(18, R.string.desconto_cliente_pvp7_todos_reg),
    PVP8_TODOS_REG(19, R.string.desconto_cliente_pvp8_todos_reg),
    PVP9_TODOS_REG(20, R.string.desconto_cliente_pvp9_todos_reg),
    PVP10_TODOS_REG(21, R.string.desconto_cliente_pvp10_todos_reg);
    companion object {
        fun fromCode(code: Int): ModoDescontoCliente {
            // A code with no entry falls back to the fixed sale discount, so fromCode(22) or
            // fromCode(-1) gives DESCONTO_FIXO_VENDA.
            return entries.firstOrNull { it.discountCode == code } ?: DESCONTO_FIXO_VENDA
        }
    }
}
