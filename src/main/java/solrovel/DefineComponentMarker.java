package solrovel;

import dagger.hilt.DefineComponent;
import dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData;

/** {@link dagger.hilt.DefineComponent} */
@GeneratesRootInputPropagatedData(DefineComponent.class)
public class DefineComponentMarker {}
