/*
 * Dagger factory, marked Reusable, that derives a FragmentActivity from the Activity given by an
 * injected provider. Each get pulls the current Activity from that provider and passes it to
 * FragmentActivityModule.provideFragmentActivity, so the result follows whatever Activity the
 * provider yields.
 */
package injection;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.Reusable")
@QualifierMetadata
@DaggerGenerated
public final class FragmentActivityFactory implements Factory<FragmentActivity> {
    public final Provider<Activity> provider;

    public FragmentActivityFactory(Provider<Activity> provider) {
        this.provider = provider;
    }

    public static FragmentActivityFactory create(Provider<Activity> provider) {
        return new FragmentActivityFactory(provider);
    }

    public static FragmentActivity provideFragmentActivity(Activity activity) {
        // A null result from the module method becomes a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(FragmentActivityModule.provideFragmentActivity(activity));
    }

    @Override // javax.inject.Provider
    public FragmentActivity get() {
        return provideFragmentActivity(this.provider.get());
    }
}
