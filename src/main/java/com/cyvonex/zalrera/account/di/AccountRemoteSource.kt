/*
 * Qualifier annotation that selects the AccountRemoteDataSource binding of AccountDataSource.
 */
package com.cyvonex.zalrera.account.di

import javax.inject.Qualifier

@Retention(AnnotationRetention.BINARY)
@Qualifier
annotation class AccountRemoteSource
