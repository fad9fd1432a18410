package solrovel;

import dagger.hilt.android.HiltAndroidApp;
import dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData;

/** {@link dagger.hilt.android.HiltAndroidApp} */
@GeneratesRootInputPropagatedData(HiltAndroidApp.class)
public class HiltAndroidAppMarker {}
