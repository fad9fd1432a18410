package solrovel;

import dagger.hilt.internal.ComponentEntryPoint;
import dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData;

/** {@link dagger.hilt.internal.ComponentEntryPoint} */
@GeneratesRootInputPropagatedData(ComponentEntryPoint.class)
public class ComponentEntryPointMarker {}
