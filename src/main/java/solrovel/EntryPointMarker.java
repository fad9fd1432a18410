package solrovel;

import dagger.hilt.EntryPoint;
import dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData;

/** {@link dagger.hilt.EntryPoint} */
@GeneratesRootInputPropagatedData(EntryPoint.class)
public class EntryPointMarker {}
