package solrovel;

import dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData;
import dagger.hilt.migration.AliasOf;

/** {@link dagger.hilt.migration.AliasOf} */
@GeneratesRootInputPropagatedData(AliasOf.class)
public class AliasOfMarker {}
