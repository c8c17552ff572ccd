/*
 * Dagger module that binds NumDocSerieSyncBlock as a singleton built from the documents
 * repository; SynchronizerModule receives it through dagger.Lazy, so it is created only on first
 * use.
 */
package pt.dorririx.zsposmobile.api.zapi.sync.di

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.NumDocSerieSyncBlock

@Module
object NumDocSerieSyncBlockModule {
    @Provides @Singleton
    fun provideNumDocSerieSyncBlock(docsRepo: DocumentsRepositoryInterface): NumDocSerieSyncBlock {
        return NumDocSerieSyncBlock(docsRepo)
    }
}
