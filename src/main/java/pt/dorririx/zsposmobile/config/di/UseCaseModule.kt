/*
 * Hilt module providing the preferred-payment-type and card-payment-methods use cases as
 * singletons, each built from PreferencesDataSource and Resources. Hilt matches providers by
 * return type, not by function name, so the provideGetCardPaymentTypeUseCase name does not affect
 * which type it supplies.
 */
package pt.dorririx.zsposmobile.config.di

import android.content.res.Resources
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.domain.usecase.GetCardPaymentMethodsUseCase
import pt.dorririx.zsposmobile.domain.usecase.availablePaymentTipe.GetPreferredPaymentTypeUseCase

@Module
@InstallIn(SingletonComponent::class)
object UseCaseModule {

    @Provides
    @Singleton
    fun provideGetPreferredPaymentTypeUseCase(
        preferencesDataSource: PreferencesDataSource,
        resources: Resources
    ): GetPreferredPaymentTypeUseCase =
        GetPreferredPaymentTypeUseCase(preferencesDataSource, resources)


    @Provides
    @Singleton
    fun provideGetCardPaymentTypeUseCase(
        preferencesDataSource: PreferencesDataSource,
        resources: Resources
    ): GetCardPaymentMethodsUseCase =
        GetCardPaymentMethodsUseCase(preferencesDataSource, resources)

}
