package solrovel;

import dagger.hilt.DefineComponent;
import dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData;

/** {@link dagger.hilt.DefineComponent.Builder} */
@GeneratesRootInputPropagatedData(DefineComponent.Builder.class)
public class DefineComponentBuilderMarker {}
