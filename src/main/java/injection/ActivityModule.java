/*
 * Hilt module installed in the activity component that declares no bindings of its own and only
 * includes FragmentActivityModule.
 */
package injection;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(topLevelClass = FragmentActivityModule.class)
@InstallIn({ActivityComponent.class})
@Module(includes = {FragmentActivityModule.class})
public final class ActivityModule {}
