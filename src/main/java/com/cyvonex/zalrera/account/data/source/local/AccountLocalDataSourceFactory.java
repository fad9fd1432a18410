/*
 * Creates AccountLocalDataSource for Dagger from a Context provider bound under Hilt's
 * application-context qualifier; the factory holds no data source of its own.
 */
package com.cyvonex.zalrera.account.data.source.local;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AccountLocalDataSourceFactory implements Factory<AccountLocalDataSource> {
  public final Provider<Context> contextProvider;

  public AccountLocalDataSourceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountLocalDataSource get() {
    // The context is taken from its provider on each call rather than captured in the constructor,
    // so building the factory never touches the context.
    return newInstance(contextProvider.get());
  }

  public static AccountLocalDataSourceFactory create(Provider<Context> contextProvider) {
    return new AccountLocalDataSourceFactory(contextProvider);
  }

  public static AccountLocalDataSource newInstance(Context context) {
    return new AccountLocalDataSource(context);
  }
}
