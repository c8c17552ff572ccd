/*
 * Builds an AffiliateDetailsProvider for Dagger from an AffiliateModel. get reads the model from
 * the injected provider and passes it to provideAffiliateDetailsProvider on the Companion of
 * DaggerSDKSingletonModule, which rejects a null result.
 */
package com.fenvevo.reader.sdk.di.dagger.modules;

import com.fenvevo.affiliate.AffiliateDetailsProvider;
import com.fenvevo.merchant.reader.models.AffiliateModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSDKSingletonModule_Companion_ProvideAffiliateDetailsProviderFactory implements Factory<AffiliateDetailsProvider> {
  private final Provider<AffiliateModel> affiliateModelProvider;

  public DaggerSDKSingletonModule_Companion_ProvideAffiliateDetailsProviderFactory(
      Provider<AffiliateModel> affiliateModelProvider) {
    this.affiliateModelProvider = affiliateModelProvider;
  }

  @Override
  public AffiliateDetailsProvider get() {
    // A fresh AffiliateModel is requested on every get call, and get then builds a new
    // AffiliateDetailsProvider around it.
    return provideAffiliateDetailsProvider(affiliateModelProvider.get());
  }

  public static DaggerSDKSingletonModule_Companion_ProvideAffiliateDetailsProviderFactory create(
      Provider<AffiliateModel> affiliateModelProvider) {
    return new DaggerSDKSingletonModule_Companion_ProvideAffiliateDetailsProviderFactory(affiliateModelProvider);
  }

  /**
   * Other code can call this static form with a model it already has, without building a factory,
   * and it gets the same null check.
   */
  public static AffiliateDetailsProvider provideAffiliateDetailsProvider(
      AffiliateModel affiliateModel) {
    return Preconditions.checkNotNullFromProvides(DaggerSDKSingletonModule.Companion.provideAffiliateDetailsProvider(affiliateModel));
  }
}
