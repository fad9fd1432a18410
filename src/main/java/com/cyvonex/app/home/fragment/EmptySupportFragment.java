/*
 * A tab fragment that adds nothing of its own and takes all of its behavior from BaseTabFragment.
 */
package com.cyvonex.app.home.fragment;

import com.cyvonex.app.framework.fragment.BaseTabFragment;

public class EmptySupportFragment extends BaseTabFragment {
}
