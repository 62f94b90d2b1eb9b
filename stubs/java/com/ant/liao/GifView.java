// Stand-in for the GifView widget (com.ant.liao): shows its drawable (android:src) as a still image.
package com.ant.liao;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {
	public enum GifImageType { COVER }

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Ignored; the real GifView animates frames.
	 */
	public void setGifImageType(GifImageType type) {
	}
}
