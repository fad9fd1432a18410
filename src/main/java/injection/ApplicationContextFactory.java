/*
 * Dagger factory that supplies the application Context under the ApplicationContext qualifier by
 * asking the wrapped ApplicationContextModule each time get is called. create and the constructor
 * only store the module. The static provideContext does the work, so generated components can call
 * it without a factory instance.
 */
package injection;

import android.content.Context;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ApplicationContextFactory implements Factory<Context> {
    public final ApplicationContextModule module;

    public ApplicationContextFactory(ApplicationContextModule module) {
        this.module = module;
    }

    public static ApplicationContextFactory create(ApplicationContextModule module) {
        return new ApplicationContextFactory(module);
    }

    public static Context provideContext(ApplicationContextModule module) {
        // Throws NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(module.provideContext());
    }

    @Override // javax.inject.Provider
    public Context get() {
        return provideContext(this.module);
    }
}
