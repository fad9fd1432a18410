/*
 * Builds DefaultAccountRepository for Dagger from two AccountDataSource providers, one bound under
 * the local qualifier and one under the remote qualifier. The factory itself caches nothing: each
 * get resolves both providers at call time and constructs a new repository, passing the sources in
 * local-then-remote order.
 */
package com.cyvonex.zalrera.account.data;

import com.cyvonex.zalrera.account.data.source.AccountDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({"com.cyvonex.zalrera.account.di.AccountLocalSource", "com.cyvonex.zalrera.account.di.AccountRemoteSource"})
@DaggerGenerated
public final class DefaultAccountRepositoryFactory implements Factory<DefaultAccountRepository> {
  public final Provider<AccountDataSource> localSourceProvider;

  public final Provider<AccountDataSource> remoteSourceProvider;

  public DefaultAccountRepositoryFactory(Provider<AccountDataSource> localSourceProvider,
      Provider<AccountDataSource> remoteSourceProvider) {
    this.localSourceProvider = localSourceProvider;
    this.remoteSourceProvider = remoteSourceProvider;
  }

  @Override
  public DefaultAccountRepository get() {
    // Both arguments have the same type, AccountDataSource, so swapping them would still compile
    // but hand the repository its sources reversed; keep this order in step with the constructor.
    return newInstance(localSourceProvider.get(), remoteSourceProvider.get());
  }

  public static DefaultAccountRepositoryFactory create(Provider<AccountDataSource> localSourceProvider,
      Provider<AccountDataSource> remoteSourceProvider) {
    return new DefaultAccountRepositoryFactory(localSourceProvider, remoteSourceProvider);
  }

  public static DefaultAccountRepository newInstance(AccountDataSource localSource,
      AccountDataSource remoteSource) {
    return new DefaultAccountRepository(localSource, remoteSource);
  }
}
