/*
 * A pull-to-refresh list that also acts as a nested-scroll parent, so a scrolling child inside it
 * is coordinated with the outer list. On an upward drag the outer list scrolls first until it
 * reaches its end. On a downward drag the outer list takes whatever the child leaves over, until
 * it reaches its top. Each change in pull distance is also published as a boolean
 * pulled/not-pulled event.
 */
package com.cyvonex.app.study.controler.studing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.NestedScrollingParentHelper;

import com.cyvonex.widget.pulltorefresh.PullToRefresh.PullToRefreshRecyclerView;

import app.event.ScrollEventPoster;

public class StudyRecyclerView extends PullToRefreshRecyclerView implements NestedScrollingParent3 {
	public static final String TAG = "StudyRecyclerView";
	private final boolean showLog = false;
	private final NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);

	public StudyRecyclerView(Context context) {
		super(context);
	}

	public StudyRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StudyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
		// Accepts every nested scroll, on any axis and of any type.
		return true;
	}

	private boolean isScrollEnd() {
		return !canScrollVertically(1);
	}

	private boolean isScrollTop() {
		return !canScrollVertically(-1);
	}

	@Override
	public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
		// dy > 0 means the content moves up. This list takes the whole dy until it can't scroll
		// further down, so the child only scrolls once the outer list has reached its bottom.
		if (dy > 0 && !isScrollEnd()) {
			scrollBy(0, dy);
			consumed[1] = dy;
		}
	}

	@Override
	public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
		// After the child has scrolled, any leftover downward movement (negative dyUnconsumed)
		// scrolls this list, until it reaches its top.
		if (dyUnconsumed < 0 && !isScrollTop()) {
			scrollBy(0, dyUnconsumed);
			consumed[1] = dyUnconsumed;
		}
	}

	@Override
	public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
		parentHelper.onNestedScrollAccepted(child, target, axes, type);
	}

	@Override
	public void onStopNestedScroll(@NonNull View target, int type) {
		parentHelper.onStopNestedScroll(target, type);
	}

	@Override
	public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
		// Sends the older callback to the newer overload with a throwaway consumed array.
		onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, new int[2]);
	}

	/**
	 * The last pull distance passed to startPull; it starts at 0.
	 */
	private float distance ;//下拉距离

	@Override
	public void setState(float distance) {
		super.setState(distance);
	}

	@Override
	public void startPull(float distance) {
		super.startPull(distance);
		float lastDistance = this.distance;
		this.distance = distance;

		//发送通知 下拉了
		if(lastDistance != this.distance){
			// Publishes only when the distance changes. The event is true once the pull is past 1:
			// going 0 to 0.5 publishes false, and 0.5 to 30 publishes true.
			ScrollEventPoster.publishScrollState(distance > 1);
		}
	}
}
