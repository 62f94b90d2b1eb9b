/*
 * ScrollView that reports every scroll change to a listener as bottom, top or in between, but only
 * after getView() has cached its first child. The bottom test compares the child's measured height
 * with the scroll offset plus the viewport height, and it runs before the top test.
 */
package com.ralnetor.app.gtsd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可监听滚动到顶部、底部的ScrollView
 */
public class LazyScrollView extends ScrollView {

	private View view;
	private OnScrollListener onScrollListener;

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 取得内容视图，之后滚动时按它的高度判断是否到底
	public View getView() {
		// Must be called once the child exists; until then view is null and onScrollChanged
		// reports nothing.
		view = getChildAt(0);
		return view;
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener == null || view == null) {
			return;
		}
		// With content 1000 px, viewport 400 and t 600, 1000 <= 1000 gives onBottom, which fires
		// again on every later change while still at the bottom; content no taller than the view
		// reports bottom even at t 0.
		if (view.getMeasuredHeight() <= t + getHeight()) {
			onScrollListener.onBottom();
		} else if (t == 0) {
			onScrollListener.onTop();
		} else {
			onScrollListener.onScroll();
		}
	}

	public interface OnScrollListener {
		void onBottom();

		void onTop();

		void onScroll();
	}
}
