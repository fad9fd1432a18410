package refresh;

import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

/**
 * A refresh-layout listener with every callback empty; callers override the ones they need.
 */
public class MultiPurposeListenerAdapter extends SimpleMultiPurposeListener {
}
