package pt.dorririx.zsposmobile.presentation.screens.consultaSessao

/**
 * Tipo de layout para linhas de listas.
 */
enum class RowType {
    TwoColumn,
    ThreeColumn,
    FourColumn,
    /**
     * Movement is the only value not named by column count.
     */
    Movement
}
