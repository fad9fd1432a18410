/*
 * Watches an activity's decor view on every global layout pass and reports keyboard hide or show
 * to one listener by comparing the visible frame's bottom edge with its value on the previous
 * pass. Nothing is measured or stored while no listener is set, and a null activity registers
 * nothing.
 */
package com.cyvonex.app.homepage.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyBoardManager {

	private int lastBottom,decorHeight;
	private OnKeyboardHideChangedListener keyboardListener;

	public KeyBoardManager(Activity aty) {
		if (aty == null)
			return;
		final View decorView = aty.getWindow().getDecorView();
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						if(keyboardListener==null)
							return;
						decorHeight = decorView.getHeight();
						Rect rect = new Rect();
						decorView.getWindowVisibleDisplayFrame(rect);
						final int bottom=rect.bottom;
						if(bottom!=lastBottom){
							final int change=bottom-lastBottom;
							// Only a jump larger than a quarter of the decor height counts: with
							// height 2000 and bottom moving from 2000 to 1200, the change is -800,
							// which is larger than 500, so the listener gets hidden=false.
							if(Math.abs(change)>decorHeight/4){
								if(change>0)
									keyboardListener.OnKeyboardHideChanged(true);
								else
									keyboardListener.OnKeyboardHideChanged(false);

							}
						}
						lastBottom=bottom;
					}
		});
    }

	public void setOnKeyboardHideChangedListener(OnKeyboardHideChangedListener listener) {
		this.keyboardListener = listener;
	}

	public interface OnKeyboardHideChangedListener {
		void OnKeyboardHideChanged(boolean hidden);
    }

}
