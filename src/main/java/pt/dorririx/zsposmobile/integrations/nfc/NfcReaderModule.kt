/*
 * Dagger module that supplies NfcReaderInterfaceImpl wherever an NfcReaderInterface is injected.
 */
package pt.dorririx.zsposmobile.integrations.nfc

import dagger.Binds
import dagger.Module

@Module
interface NfcReaderModule {
    @Binds
    fun provideNfcReader(repository: NfcReaderInterfaceImpl) : NfcReaderInterface
}
