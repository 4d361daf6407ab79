/*
 * FrameLayout that hands every dispatched touch event to an optional listener first, so a parent
 * can watch touches meant for its children.
 */
package com.garnoro.gps.fieldarea.custommap;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchFrameLayout extends FrameLayout{

	public TouchFrameLayout(Context context) {
		super(context);
	}

	public interface OnDispatchTouchListener {
            void onDispatchTouch(MotionEvent event);
	}

	private OnDispatchTouchListener dragListener;

	@Override
        public boolean dispatchTouchEvent(MotionEvent event){
            if( dragListener != null ){
                dragListener.onDispatchTouch(event);
            }

            // The listener cannot consume the event; the result comes only from normal dispatch.
            return super.dispatchTouchEvent(event);
        }

	public void setOnDragListener(OnDispatchTouchListener onDragListener){
            this.dragListener = onDragListener;
	}
}
