/*
 * Implements a FloatingActionButton that handles its own touches so it can be dragged around its
 * parent and still be clicked. ACTION_DOWN records the raw touch point and the offset from it to
 * the view's position. ACTION_MOVE places the view at the finger plus that offset, clamped inside
 * the parent less the view's margins. ACTION_UP counts as a click when the finger moved less than
 * the tolerance on both axes. Every constructor registers the listener, so each way of creating
 * the view gets this behaviour.
 */
package com.milelor.athmovil.android.qa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A floating button the user can drag around its parent; a touch that barely moves is a click.
 */
public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener {

    /**
     * Measured in raw pixels, not dp, so the same distance is physically smaller on denser
     * screens.
     */
    private static final float CLICK_DRAG_TOLERANCE = 10f;

    private float downRawX;
    private float downRawY;
    private float dX;
    private float dY;

    public MovableFloatingActionButton(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downRawX = event.getRawX();
            downRawY = event.getRawY();
            // The offset keeps the view where it was under the finger: view x 100 and touch rawX
            // 150 give dX -50, so a move to rawX 200 puts the view at 150.
            dX = view.getX() - downRawX;
            dY = view.getY() - downRawY;
            // Returning true on down keeps the rest of the gesture coming to this listener.
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            View parent = (View) view.getParent();
            if (parent == null) {
                return true;
            }
            // The cast needs the parent to give MarginLayoutParams; other layout params throw
            // ClassCastException here.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            float newX = event.getRawX() + dX;
            newX = Math.max(params.leftMargin, newX);
            // Right-edge clamp: a parent 1000 wide, a view 100 wide and a right margin of 20 cap x
            // at 880.
            newX = Math.min(parent.getWidth() - view.getWidth() - params.rightMargin, newX);
            float newY = event.getRawY() + dY;
            newY = Math.max(params.topMargin, newY);
            newY = Math.min(parent.getHeight() - view.getHeight() - params.bottomMargin, newY);
            // A zero duration places the view at once, so it tracks the finger without lag.
            view.animate().x(newX).y(newY).setDuration(0).start();
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            float upDX = event.getRawX() - downRawX;
            float upDY = event.getRawY() - downRawY;
            // A move of 6 px right and 3 px down counts as a click; 12 px on either axis is a drag
            // and does not click.
            if (Math.abs(upDX) < CLICK_DRAG_TOLERANCE && Math.abs(upDY) < CLICK_DRAG_TOLERANCE) {
                return performClick();
            }
            return true;
        }
        // Other actions, such as ACTION_CANCEL, fall back to the button's normal touch handling.
        return super.onTouchEvent(event);
    }
}
