/*
 * Dagger factory that produces the Application, with no qualifier or scope, from the wrapped
 * ApplicationContextModule on every get call. The static provideApplication lets generated code
 * skip the factory object, and nothing is cached, so each call asks the module again.
 */
package injection;

import android.app.Application;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ApplicationFactory implements Factory<Application> {
    public final ApplicationContextModule module;

    public ApplicationFactory(ApplicationContextModule module) {
        this.module = module;
    }

    public static ApplicationFactory create(ApplicationContextModule module) {
        return new ApplicationFactory(module);
    }

    public static Application provideApplication(ApplicationContextModule module) {
        // checkNotNullFromProvides turns a null result into a NullPointerException instead of
        // injecting null.
        return Preconditions.checkNotNullFromProvides(module.provideApplication());
    }

    @Override // javax.inject.Provider
    public Application get() {
        return provideApplication(this.module);
    }
}
