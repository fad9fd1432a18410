/*
 * Hilt module in the singleton component that binds the account interfaces to their default
 * implementations, so each is created once for the app component. The local and remote sources
 * both bind the same AccountDataSource type, so a qualifier on each tells them apart at injection
 * sites.
 */
package com.cyvonex.zalrera.account.di

import com.cyvonex.zalrera.account.data.AccountCookieRepository
import com.cyvonex.zalrera.account.data.AccountRepository
import com.cyvonex.zalrera.account.data.DefaultAccountCookieRepository
import com.cyvonex.zalrera.account.data.DefaultAccountRepository
import com.cyvonex.zalrera.account.data.source.AccountDataSource
import com.cyvonex.zalrera.account.data.source.local.AccountLocalDataSource
import com.cyvonex.zalrera.account.data.source.remote.AccountRemoteDataSource
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@InstallIn(SingletonComponent::class)
@Module
interface DataModule {

    @AccountLocalSource
    @Singleton
    @Binds
    fun bindsAccountLocalDataSource(impl: AccountLocalDataSource): AccountDataSource

    /**
     * This has the same return type as the local binding, and only the qualifier keeps Dagger from
     * reporting a duplicate binding.
     */
    @AccountRemoteSource
    @Singleton
    @Binds
    fun bindsAccountRemoteDataSource(impl: AccountRemoteDataSource): AccountDataSource

    @Singleton
    @Binds
    fun bindsAccountRepository(impl: DefaultAccountRepository): AccountRepository

    @Singleton
    @Binds
    fun bindsAccountCookieRepository(impl: DefaultAccountCookieRepository): AccountCookieRepository
}
