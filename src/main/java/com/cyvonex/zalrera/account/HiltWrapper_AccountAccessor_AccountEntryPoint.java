/*
 * Exposes AccountAccessor.AccountEntryPoint through Hilt's singleton component, so code outside
 * constructor injection can fetch its bindings from the application-wide graph.
 */
package com.cyvonex.zalrera.account;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@EntryPoint
@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = AccountAccessor.class
)
public interface HiltWrapper_AccountAccessor_AccountEntryPoint extends AccountAccessor.AccountEntryPoint {
}
