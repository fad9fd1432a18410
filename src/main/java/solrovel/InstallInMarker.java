package solrovel;

import dagger.hilt.InstallIn;
import dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData;

/** {@link dagger.hilt.InstallIn} */
@GeneratesRootInputPropagatedData(InstallIn.class)
public class InstallInMarker {}
