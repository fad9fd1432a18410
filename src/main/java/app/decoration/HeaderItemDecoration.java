/*
 * Works out where a sticky header view is drawn in a RecyclerView, in either orientation and in
 * reverse layouts. getHeaderOffsets places the header against the item view, clamped to the padded
 * leading edge. If the next group's header reaches into it, it then shifts the header back so the
 * new header pushes it off. The other methods feed that decision: which child is no longer
 * covered, where a header group starts, and whether two headers overlap. Header margins are read
 * through rectHelper into two shared scratch Rects, which each method refills before reading.
 */
package app.decoration;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.caching.HeaderProvider;
import com.timehop.stickyheadersrecyclerview.util.OrientationProvider;

import com.timehop.stickyheadersrecyclerview.calculation.DimensionCalculator;

/**
 * 计算吸顶头部的位置
 */
public class HeaderItemDecoration {
    public final StickyRecyclerHeadersAdapter adapter;
    public final HeaderProvider headerProvider;
    public final OrientationProvider orientationProvider;
    public final DimensionCalculator rectHelper;
    /**
     * Scratch rects refilled by initMargins before each use. Calls overwrite each other's values,
     * so no result should be kept in them across calls.
     */
    public final Rect headerRect = new Rect();
    public final Rect headerMargins = new Rect();

    public HeaderItemDecoration(StickyRecyclerHeadersAdapter adapter,HeaderProvider headerProvider,OrientationProvider orientationProvider,DimensionCalculator rectHelper){
        this.adapter = adapter;
        this.headerProvider = headerProvider;
        this.orientationProvider = orientationProvider;
        this.rectHelper = rectHelper;
    }
    /**
     * 获取头部XY方向的偏移量
     */
    public void getHeaderOffsets(final Rect headerOffsets, final RecyclerView parent, final View header, final View itemView, final boolean hasStickyHeader) {
        // Fills headerOffsets with the header rectangle. The push adjustment runs only for sticky
        // headers, and only when the next group's header overlaps this one.
        int inOrientation = orientationProvider.getOrientation(parent);
        calculateHeaderBounds(headerOffsets, parent, header, itemView, inOrientation);
        if (hasStickyHeader && isHeaderOverlapping(parent, header)) {
            View overlappingChild = findFirstChildNotUnderHeader(parent, header);
            int position = parent.getChildAdapterPosition(overlappingChild);
            View nextHeader = headerProvider.getHeader(parent, position);
            adjustOffsetForPushedHeader(parent, orientationProvider.getOrientation(parent), headerOffsets, header, overlappingChild, nextHeader);
        }
    }
    /**
     * Writes the header rectangle, sized to the header's own width and height, into offsetRect.
     * Vertical example with no margins or padding: item top 300 and header height 50 give max(250,
     * 0) = 250, just above the item. Item top 20 gives max(-30, 0) = 0, so the header sticks at
     * the top edge.
     */
    public final void calculateHeaderBounds(final Rect offsetRect, final RecyclerView parent, final View header, final View firstView, final int orientation) {
        rectHelper.initMargins(headerRect, header);
        int left = 0;
        int top = 0;
        int rightMargin = 0;
        int bottomMargin = 0;

        // The item's margins are subtracted so the header lines up with the item's outer edge;
        // rightMargin and bottomMargin hold its left and top margins.
        final ViewGroup.LayoutParams layoutParams = firstView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
            rightMargin = marginParams.leftMargin;
            bottomMargin = marginParams.topMargin;
        }

        if (orientation == RecyclerView.VERTICAL) {
            left = firstView.getLeft() - rightMargin + headerRect.left;
            top = Math.max(firstView.getTop() - bottomMargin - header.getHeight() - headerRect.bottom, getClipTopPadding(parent) + headerRect.top);
        } else {
            left = Math.max(firstView.getLeft() - rightMargin - header.getWidth() - headerRect.right, getClipLeftPadding(parent) + headerRect.left);
            top = firstView.getTop() - bottomMargin + headerRect.top;
        }

        offsetRect.set(left, top, left + header.getWidth(), top + header.getHeight());
    }
    /**
     * 调整头标签被另一个头标签顶住的偏移
     */
    public final void adjustOffsetForPushedHeader(RecyclerView parent, int orientation, Rect offsetRect, View currentHeader, View firstView, View nextHeader) {
        // headerRect takes the next header's margins and headerMargins takes the current header's
        // margins.
        rectHelper.initMargins(headerRect, nextHeader);
        rectHelper.initMargins(headerMargins, currentHeader);

        if (orientation == RecyclerView.VERTICAL) {
            final int clipPadding = getClipTopPadding(parent);
            final int headerMarginBot = headerMargins.top + headerMargins.bottom;
            // Example, vertical with no padding or margins: item top 80 and both headers 50 tall
            // give topBoundTwo = 80 - 50 - 50 = -20. That is below topBoundOne = 0, so the header
            // top moves up by 20 as the next header pushes it.
            final int topBoundOne = clipPadding + headerMarginBot;
            final int prevHeaderTop = firstView.getTop() - nextHeader.getHeight();
            final int topBoundTwo = prevHeaderTop - headerRect.bottom - headerRect.top - currentHeader.getHeight() - topBoundOne;
            if (topBoundTwo < topBoundOne) {
                offsetRect.top += topBoundTwo;
            }
        } else {
            final int clipPadding = getClipLeftPadding(parent);
            final int headerMarginEnd = headerMargins.left + headerMargins.right;
            final int leftBoundOne = clipPadding + headerMarginEnd;
            final int prevHeaderLeftEdge = firstView.getLeft() - nextHeader.getWidth();
            final int leftBoundTwo = prevHeaderLeftEdge - headerRect.right - headerRect.left - currentHeader.getWidth() - leftBoundOne;
            if (leftBoundTwo < leftBoundOne) {
                offsetRect.left += leftBoundTwo;
            }
        }
    }
    /**
     * 查找第一个未被头部遮挡的子视图
     */
    public final View findFirstChildNotUnderHeader(final RecyclerView parent, final View header) {
        // Scans children in layout order, starting from the last child with a step of -1 in
        // reverse layouts. Returns null when every child lies under the header.
        final boolean reverseLayout = orientationProvider.isReverseLayout(parent);
        int i = reverseLayout ? parent.getChildCount() - 1 : 0;
        final int step = reverseLayout ? -1 : 1;
        for (; i >= 0 && i <= parent.getChildCount() - 1; i += step) {
            final View child = parent.getChildAt(i);
            if (!isChildUnderHeader(parent, child, header, orientationProvider.getOrientation(parent))) {
                return child;
            }
        }
        return null;
    }

    /**
     * 如果parent的childView在指定头后面
     *
     */
    public final boolean isChildUnderHeader(final RecyclerView parent, final View firstView, final View header, final int orientation) {
        // A child counts as under the header only if its header is this very view (compared by
        // reference) and its leading edge, less its margin, does not pass the header's far edge
        // plus the header's margins. Children of other groups, or without an adapter position,
        // never count.
        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) firstView.getLayoutParams();
        rectHelper.initMargins(headerRect, header);
        final int adapterPosition = parent.getChildAdapterPosition(firstView);
        if (adapterPosition != RecyclerView.NO_POSITION && headerProvider.getHeader(parent, adapterPosition) == header) {
            if (orientation == RecyclerView.VERTICAL) {
                if (firstView.getTop() - layoutParams.topMargin > header.getBottom() + headerRect.bottom + headerRect.top) {
                    return false;
                }
            } else if (firstView.getLeft() - layoutParams.leftMargin > header.getRight() + headerRect.right + headerRect.left) {
                return false;
            }
            return true;
        }
        return false;
    }
    /**
     * 超出了 getItemCount()时，返回true
     *
     */
    public final boolean isPositionOutOfBounds(int itemPosition) {
        // Valid positions run from 0 to getItemCount() - 1.
        return itemPosition < 0 || itemPosition >= adapter.getItemCount();
    }
    /**
     * 确定是否需要画一个头部在指定的项目位置
     *
     */
    public boolean isHeaderBoundary(int itemPosition, boolean isReverse) {
        // A header starts at a position when its id is not negative and either the item is the
        // first one (the last one in reverse) or its neighbour before it has another id or does
        // not exist. Example, not reversed, with ids [1, 1, 2]: positions 0 and 2 are boundaries,
        // position 1 is not.
        if (isPositionOutOfBounds(itemPosition)) {
            return false;
        }

        final long headerId = adapter.getHeaderId(itemPosition);
        // A negative header id means the item has no header.
        if (headerId < 0) {
            return false;
        }

        boolean nextItemNewHeader;
        final int nextItemPosition = isReverse ? itemPosition + 1 : itemPosition - 1;

        if (isPositionOutOfBounds(nextItemPosition)) {
            nextItemNewHeader = true;
        } else {
            final long nextHeaderId = adapter.getHeaderId(nextItemPosition);
            nextItemNewHeader = headerId != nextHeaderId;
        }

        int boundary = isReverse ? adapter.getItemCount() - 1 : 0;
        return itemPosition == boundary || nextItemNewHeader;
    }
    /**
     * 如果给定视图是在头的顶部
     *
     */
    public boolean isAtHeaderEdge(View view, int orientation, int index) {
        boolean isAtEdge;
        // Compares the view's leading edge with its own margin from headerRect; the item at index
        // must also have a header.
        rectHelper.initMargins(headerRect, view);
        if (orientation == RecyclerView.VERTICAL) {
            isAtEdge = view.getTop() <= headerRect.top;
        } else {
            isAtEdge = view.getLeft() <= headerRect.left;
        }
        return isAtEdge && adapter.getHeaderId(index) >= 0;
    }
    /**
     * 检查是否有头标签和项目查看代码重叠。这种情况发生在相邻的标签被解除之前，一个新标签开了。
     */
    public final boolean isHeaderOverlapping(final RecyclerView parent, final View header) {
        // Works from the first child not covered by the header; if that child has no adapter
        // position, nothing overlaps.
        final View overlappingChild = findFirstChildNotUnderHeader(parent, header);
        final int position = parent.getChildAdapterPosition(overlappingChild);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        // Only a position above 0 that begins a new header group can bring a second header.
        final boolean isHeaderZero = position > 0;
        final boolean reverse = orientationProvider.isReverseLayout(parent);
        if (isHeaderZero && isHeaderBoundary(position, reverse)) {
            final View nextHeader = headerProvider.getHeader(parent, position);
            rectHelper.initMargins(headerRect, nextHeader);
            rectHelper.initMargins(headerMargins, header);

            if (orientationProvider.getOrientation(parent) == RecyclerView.VERTICAL) {
                // Places the next header's top just above the child, less its margins. There is
                // overlap when that point lies above the bottom of this header plus padding and
                // margins.
                int topOfNextHeaderBottom = overlappingChild.getTop() - headerRect.bottom - nextHeader.getHeight() - headerRect.top;
                int bottomOfThisHeader = parent.getPaddingTop() + header.getBottom() + headerMargins.top + headerMargins.bottom;
                return topOfNextHeaderBottom < bottomOfThisHeader;
            } else {
                int leftOfNextHeaderRight = overlappingChild.getLeft() - headerRect.right - nextHeader.getWidth() - headerRect.left;
                int rightOfThisHeader = parent.getPaddingLeft() + header.getRight() + headerMargins.left + headerMargins.right;
                return leftOfNextHeaderRight < rightOfThisHeader;
            }
        }
        return false;
    }
    /**
     * 注意：这不是支持RTL;软件包不直接支持，由于它从左到右的布局
     */
    public final int getClipLeftPadding(final RecyclerView parent) {
        // Padding counts only when the layout manager clips to padding. The parent must have a
        // layout manager.
        return parent.getLayoutManager().getClipToPadding() ? parent.getPaddingLeft() : 0;
    }
    public final int getClipTopPadding(final RecyclerView parent) {
        return parent.getLayoutManager().getClipToPadding() ? parent.getPaddingTop() : 0;
    }
}
