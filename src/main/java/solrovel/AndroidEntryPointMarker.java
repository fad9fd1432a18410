package solrovel;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData;

/** {@link dagger.hilt.android.AndroidEntryPoint} */
@GeneratesRootInputPropagatedData(AndroidEntryPoint.class)
public class AndroidEntryPointMarker {}
