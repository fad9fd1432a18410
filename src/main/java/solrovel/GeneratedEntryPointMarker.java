package solrovel;

import dagger.hilt.internal.GeneratedEntryPoint;
import dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData;

/** {@link dagger.hilt.internal.GeneratedEntryPoint} */
@GeneratesRootInputPropagatedData(GeneratedEntryPoint.class)
public class GeneratedEntryPointMarker {}
