/*
 * Supplies DefaultAccountRepository's cookie counterpart, DefaultAccountCookieRepository, to
 * Dagger through a no-argument factory; the factory is one shared instance, while each get call
 * builds a fresh repository because no scope is declared.
 */
package com.cyvonex.zalrera.account.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AccountCookieRepositoryFactory implements Factory<DefaultAccountCookieRepository> {
  @Override
  public DefaultAccountCookieRepository get() {
    return newInstance();
  }

  public static AccountCookieRepositoryFactory create() {
    return InstanceHolder.getInstance();
  }

  public static DefaultAccountCookieRepository newInstance() {
    return new DefaultAccountCookieRepository();
  }

  /**
   * Holder idiom: the JVM initializes INSTANCE lazily and thread-safely on first use of this
   * nested class, so create always returns the same factory.
   */
  public static final class InstanceHolder {
    public static final AccountCookieRepositoryFactory INSTANCE = new AccountCookieRepositoryFactory();

    private InstanceHolder() {
    }

    public static AccountCookieRepositoryFactory getInstance() {
      return INSTANCE;
    }
  }
}
