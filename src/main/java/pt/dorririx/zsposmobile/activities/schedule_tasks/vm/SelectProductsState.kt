/*
 * Holds the whole UI state of the product selection screen and lets it be saved to and restored
 * from a Parcel. writeToParcel writes the fields in one fixed order, and Creator.createFromParcel
 * reads them back in exactly that order. Adding, removing or reordering a field therefore needs
 * the same change on both sides. Lists and maps are written as a count followed by their items.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks.vm

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import pt.dorririx.zsposmobile.activities.schedule_tasks.data.UIFamilia
import pt.dorririx.zsposmobile.activities.schedule_tasks.data.UISelectProduct
import pt.dorririx.zsposmobile.activities.schedule_tasks.data.UITaxaIva

/**
 * The defaults describe the starting state: the selection page, no products, both buttons disabled
 * and no filters chosen.
 */
data class SelectProductsState(
    val selectedScreen: SelectedScreen = SelectedScreen.SELECTION,
    val products: List<UISelectProduct> = emptyList(),
    val selectedProducts: List<UISelectProduct> = emptyList(),
    val buttonAddActive: Boolean = false,
    val buttonRemoveActive: Boolean = false,
    val loading: Boolean = false,
    // Spinner data (Family)
    val spinnerFamilias: Map<UIFamilia, String> = emptyMap(),
    val selectedFamilia: UIFamilia? = null,
    val spinnerSubFamilias: Map<UIFamilia, String> = emptyMap(),
    val selectedSubFamilia: UIFamilia? = null,
    val nameSearch: String = "",
    // Spinner data (Taxa IVA)
    val spinnerTaxasIva: Map<UITaxaIva, String> = emptyMap(),
    val selectedTaxaIva: UITaxaIva? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The enum is stored by its name, so renaming a SelectedScreen constant makes parcels
        // written before the rename unreadable.
        dest.writeString(selectedScreen.name)
        // The size comes first so the reader knows how many items follow. For example, two
        // products give the int 2 and then two product bodies, written without a class name.
        dest.writeInt(products.size); products.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(selectedProducts.size); selectedProducts.forEach { it.writeToParcel(dest, flags) }
        // Booleans are stored as ints, 1 for true and 0 for false.
        dest.writeInt(if (buttonAddActive) 1 else 0)
        dest.writeInt(if (buttonRemoveActive) 1 else 0)
        dest.writeInt(if (loading) 1 else 0)
        // Família
        dest.writeInt(spinnerFamilias.size)
        // Each map entry is written as the key's parcel body followed by its label string.
        spinnerFamilias.entries.forEach { entry -> entry.key.writeToParcel(dest, flags); dest.writeString(entry.value) }
        // A selection is written as flag 1 followed by the value, or as flag 0 alone when it is
        // null.
        if (selectedFamilia != null) { dest.writeInt(1); selectedFamilia.writeToParcel(dest, flags) } else dest.writeInt(0)
        // Subfamília
        dest.writeInt(spinnerSubFamilias.size)
        spinnerSubFamilias.entries.forEach { entry -> entry.key.writeToParcel(dest, flags); dest.writeString(entry.value) }
        if (selectedSubFamilia != null) { dest.writeInt(1); selectedSubFamilia.writeToParcel(dest, flags) } else dest.writeInt(0)
        // Nome
        dest.writeString(nameSearch)
        // Taxa IVA
        dest.writeInt(spinnerTaxasIva.size)
        spinnerTaxasIva.entries.forEach { entry -> entry.key.writeToParcel(dest, flags); dest.writeString(entry.value) }
        if (selectedTaxaIva != null) { dest.writeInt(1); selectedTaxaIva.writeToParcel(dest, flags) } else dest.writeInt(0)
    }

    class Creator : Parcelable.Creator<SelectProductsState> {
        override fun createFromParcel(parcel: Parcel): SelectProductsState {
            // valueOf throws if the stored name matches no constant.
            val screen = SelectedScreen.valueOf(parcel.readString()!!)
            val prodCount = parcel.readInt()
            val products = ArrayList<UISelectProduct>(prodCount)
            // The creator is called directly, which mirrors the direct writeToParcel calls on the
            // write side.
            repeat(prodCount) { products.add(parcelableCreator<UISelectProduct>().createFromParcel(parcel)) }
            val selectedCount = parcel.readInt()
            val selectedProducts = ArrayList<UISelectProduct>(selectedCount)
            repeat(selectedCount) { selectedProducts.add(parcelableCreator<UISelectProduct>().createFromParcel(parcel)) }
            val buttonAdd = parcel.readInt() != 0
            val buttonRemove = parcel.readInt() != 0
            val loading = parcel.readInt() != 0
            // Família
            val famCount = parcel.readInt()
            // mutableMapOf keeps insertion order, so spinner entries come back in the order they
            // were written.
            val spinnerFamilias = mutableMapOf<UIFamilia, String>()
            repeat(famCount) { spinnerFamilias[parcelableCreator<UIFamilia>().createFromParcel(parcel)] = parcel.readString()!! }
            // Flag 0 yields null without reading a value, which matches the writer's null branch.
            val selectedFamilia = if (parcel.readInt() != 0) parcelableCreator<UIFamilia>().createFromParcel(parcel) else null
            // Subfamília
            val subFamCount = parcel.readInt()
            val spinnerSubFamilias = mutableMapOf<UIFamilia, String>()
            repeat(subFamCount) { spinnerSubFamilias[parcelableCreator<UIFamilia>().createFromParcel(parcel)] = parcel.readString()!! }
            val selectedSubFamilia = if (parcel.readInt() != 0) parcelableCreator<UIFamilia>().createFromParcel(parcel) else null
            // Nome
            val nameSearch = parcel.readString()!!
            // Taxa IVA
            val taxasCount = parcel.readInt()
            val spinnerTaxasIva = mutableMapOf<UITaxaIva, String>()
            repeat(taxasCount) { spinnerTaxasIva[parcelableCreator<UITaxaIva>().createFromParcel(parcel)] = parcel.readString()!! }
            val selectedTaxaIva = if (parcel.readInt() != 0) parcelableCreator<UITaxaIva>().createFromParcel(parcel) else null
            // The arguments are positional and must follow the constructor's parameter order.
            return SelectProductsState(
                screen, products, selectedProducts, buttonAdd, buttonRemove, loading,
                spinnerFamilias, selectedFamilia, spinnerSubFamilias, selectedSubFamilia,
                nameSearch, spinnerTaxasIva, selectedTaxaIva
            )
        }

        override fun newArray(size: Int): Array<SelectProductsState?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectProductsState> = Creator()
    }
}
