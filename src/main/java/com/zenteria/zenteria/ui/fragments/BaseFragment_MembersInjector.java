/*
 * Dagger members injector for BaseFragment. It holds providers for DelegateProvider and
 * BaseActivity, and on injectMembers takes one instance from each and assigns the fragment's
 * package-private fields. The static inject methods can assign a single field directly, without a
 * provider.
 */
package com.zenteria.zenteria.ui.fragments;

import com.zenteria.zenteria.api.DelegateProvider;
import com.zenteria.zenteria.ui.activities.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<DelegateProvider> delegateProvider;

  private final Provider<BaseActivity> baseActivityProvider;

  public BaseFragment_MembersInjector(
    Provider<DelegateProvider> delegateProvider,
    Provider<BaseActivity> baseActivityProvider) {
    this.delegateProvider = delegateProvider;
    this.baseActivityProvider = baseActivityProvider;
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // get is called on each injection, so whether fragments share instances depends on how each
    // provider is scoped.
    injectDelegateProvider(instance, delegateProvider.get());
    injectBaseActivity(instance, baseActivityProvider.get());
  }

  public static MembersInjector<BaseFragment> create(
    Provider<DelegateProvider> delegateProvider,
    Provider<BaseActivity> baseActivityProvider) {
    return new BaseFragment_MembersInjector(delegateProvider, baseActivityProvider);
  }

  public static void injectDelegateProvider(
    BaseFragment instance, DelegateProvider delegateProvider) {
    // Works only because the target field is package-private and this class is in the same
    // package.
    instance.delegateProvider = delegateProvider;
  }

  public static void injectBaseActivity(
    BaseFragment instance, BaseActivity baseActivity) {
    instance.baseActivity = baseActivity;
  }
}
