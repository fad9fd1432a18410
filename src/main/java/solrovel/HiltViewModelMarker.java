package solrovel;

import dagger.hilt.android.lifecycle.HiltViewModel;
import dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData;

/** {@link dagger.hilt.android.lifecycle.HiltViewModel} */
@GeneratesRootInputPropagatedData(HiltViewModel.class)
public class HiltViewModelMarker {}
