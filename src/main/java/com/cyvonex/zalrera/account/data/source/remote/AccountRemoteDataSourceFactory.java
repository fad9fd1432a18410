/*
 * Creates AccountRemoteDataSource for Dagger from a UserServiceApi provider; with no scope or
 * qualifier declared, each get call resolves the API and returns a new data source.
 */
package com.cyvonex.zalrera.account.data.source.remote;

import com.cyvonex.zalrera.account.api.UserServiceApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AccountRemoteDataSourceFactory implements Factory<AccountRemoteDataSource> {
  public final Provider<UserServiceApi> apiProvider;

  public AccountRemoteDataSourceFactory(Provider<UserServiceApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public AccountRemoteDataSource get() {
    // The API is requested from its provider only when a data source is actually asked for, not
    // when the factory is built.
    return newInstance(apiProvider.get());
  }

  public static AccountRemoteDataSourceFactory create(Provider<UserServiceApi> apiProvider) {
    return new AccountRemoteDataSourceFactory(apiProvider);
  }

  public static AccountRemoteDataSource newInstance(UserServiceApi api) {
    return new AccountRemoteDataSource(api);
  }
}
