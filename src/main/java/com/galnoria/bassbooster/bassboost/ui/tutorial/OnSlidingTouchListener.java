/*
 * Classifies one touch gesture as a right, left, down or up slide and calls the matching hook. The
 * down event stores the start point, and the up event measures how far the touch moved. The base
 * hooks return false, so subclasses override the ones they handle.
 */
package com.galnoria.bassbooster.bassboost.ui.tutorial;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

public class OnSlidingTouchListener implements OnTouchListener {
	private float x1, y1;
	private static final int SLIDE_THRESHOLD = 50;
	private static final int SLIDE_VECTOR = 4;
	
	public OnSlidingTouchListener()
	{
		x1 = 0;
		y1 = 0;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {	
		float deltaTouchX, deltaTouchY;
		switch (event.getAction()) {
			// Returning true here consumes the down event, which lets the view keep delivering
			// this gesture, up to the up event that is measured below.
			case MotionEvent.ACTION_DOWN:
				x1 = event.getX();
				y1 = event.getY();
				return true;
				
			case MotionEvent.ACTION_UP:
				try{					
					deltaTouchY = event.getY() - y1;
					deltaTouchX = event.getX() - x1;

					// A slide must be straight and long enough: the main axis must exceed the
					// other by more than SLIDE_VECTOR times and move over SLIDE_THRESHOLD pixels.
					// So dx=120, dy=20 (ratio 6) is a right slide, while dx=120, dy=40 (ratio 3)
					// returns false.
					if (Math.abs(deltaTouchX) > Math.abs(deltaTouchY)) {
						if (Math.abs(deltaTouchY) == 0 || Math.abs(deltaTouchX) / Math.abs(deltaTouchY) > SLIDE_VECTOR) {
							if (Math.abs(deltaTouchX) > SLIDE_THRESHOLD) {
								if (deltaTouchX > 0) {
									return onSlideRight();
								} else {
									return onSlideLeft();
								}
							}
						}
					} else {
						if (Math.abs(deltaTouchX) == 0 || Math.abs(deltaTouchY) / Math.abs(deltaTouchX) > SLIDE_VECTOR) {
							if (Math.abs(deltaTouchY) > SLIDE_THRESHOLD) {
								if (deltaTouchY > 0) {
									return onSlideDown();
								} else {
									return onSlideUp();
								}
							}
						}
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
				break;
		}
		
		return false;
	}
	
	public boolean onSlideRight()
	{
		return false;
	}
	
	public boolean onSlideLeft()
	{
		return false;
	}
	
	public boolean onSlideDown()
	{
		return false;
	}
	
	public boolean onSlideUp()
	{
		return false;
	}
}
