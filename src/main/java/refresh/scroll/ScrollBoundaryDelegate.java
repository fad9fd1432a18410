/*
 * Decides whether the refresh layout may refresh or load more, deferring to customDecider when one
 * is set and otherwise to ScrollBoundaryChecker with the last touch point and the enableLoadMore
 * flag.
 */
package refresh.scroll;

import android.graphics.PointF;
import android.view.View;

import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;

import boundary.ScrollBoundaryChecker;

public class ScrollBoundaryDelegate  implements ScrollBoundaryDecider {

    public ScrollBoundaryDecider customDecider;
    public PointF mActionEvent;
    public boolean enableLoadMore = true;


    @Override
    public boolean canLoadMore(View contentView) {

        return customDecider != null ? customDecider.canLoadMore(contentView) : ScrollBoundaryChecker.canLoadMore(contentView, mActionEvent, enableLoadMore);
    }

    @Override
    public boolean canRefresh(View content) {

        return customDecider != null ? customDecider.canRefresh(content) : ScrollBoundaryChecker.canRefresh(content, mActionEvent);
    }
}
