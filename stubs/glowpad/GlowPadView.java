/*
 * Stand-in for the glow pad widget, which no registry serves: a handle in the middle and four
 * targets around it (0 to the right, then counter-clockwise). A drag that starts on the handle and
 * is released towards a target triggers that target.
 */
package glowpad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GlowPadView extends View {

	public interface OnTriggerListener {
		void onGrabbed(View v, int handle);

		void onReleased(View v, int handle);

		void onTrigger(View v, int target);

		void onGrabbedStateChange(View v, int handle);

		void onFinishFinalAnimation();
	}

	private static final int TARGETS = 4;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTriggerListener onTriggerListener;
	private boolean grabbed;

	public GlowPadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTriggerListener(OnTriggerListener listener) {
		onTriggerListener = listener;
	}

	/**
	 * The animate flag is ignored and the handle resets at once, while the platform's glow pad can
	 * animate its reset when asked.
	 */
	public void reset(boolean animate) {
		grabbed = false;
		invalidate();
	}

	private float radius() {
		return Math.min(getWidth(), getHeight()) / 2f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float dx = event.getX() - getWidth() / 2f, dy = getHeight() / 2f - event.getY();
		double distance = Math.hypot(dx, dy);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (onTriggerListener == null || distance > radius() / 4) {
				return false;
			}
			grabbed = true;
			onTriggerListener.onGrabbed(this, 0);
			onTriggerListener.onGrabbedStateChange(this, 1);
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			if (!grabbed) {
				return false;
			}
			grabbed = false;
			onTriggerListener.onReleased(this, 0);
			if (distance > radius() / 2) {
				double step = 2 * Math.PI / TARGETS;
				int target = (int) Math.round(Math.atan2(dy, dx) / step);
				onTriggerListener.onTrigger(this, (target + TARGETS) % TARGETS);
			}
			onTriggerListener.onGrabbedStateChange(this, 0);
			// Called straight after release here, whereas the real widget calls it once its
			// closing animation has run.
			onTriggerListener.onFinishFinalAnimation();
			invalidate();
			return true;
		}
		return grabbed;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
		paint.setColor(Color.WHITE);
		for (int i = 0; i < TARGETS; i++) {
			double angle = 2 * Math.PI * i / TARGETS;
			canvas.drawCircle(cx + (float) Math.cos(angle) * r * 0.75f, cy - (float) Math.sin(angle) * r * 0.75f,
					r / 10, paint);
		}
		paint.setColor(grabbed ? Color.CYAN : Color.LTGRAY);
		canvas.drawCircle(cx, cy, r / 4, paint);
	}
}
