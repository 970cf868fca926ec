package kankan.wheel.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for android-wheel's WheelView: a plain picker drawn with Paint. It shows the current
 * item in the middle with two neighbours above and below; a vertical drag moves through the
 * items (wrapping round when cyclic), each change is told to the changing listeners at once,
 * and on release the wheel settles on the middle item with the interpolator. Written for this
 * project from its callers.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float itemHeight;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private StrericWheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private Interpolator interpolator;

	/** How far the items are drawn off their rest place by a drag, less than half an item. */
	private float scrollOffset;
	private float lastY;
	private ValueAnimator settle;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
				context.getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = paint.getTextSize() * 2;
	}

	/**
	 * flag is the adapter's kind of list, not used here. The current item stays, moved back
	 * onto the last item if the new list is shorter.
	 */
	public void setAdapter(StrericWheelAdapter adapter, int flag) {
		this.adapter = adapter;
		if (currentItem >= adapter.getItemsCount()) {
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * Out-of-range indexes wrap round when the wheel is cyclic, and are held to the ends
	 * otherwise. The listeners are told when the item changes.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (cyclic) {
			index = ((index % count) + count) % count;
		} else {
			// android-wheel ignores an out-of-range index on a wheel that is not cyclic and keeps
			// the current item; this stub moves to the nearest end and tells the listeners.
			index = Math.max(0, Math.min(count - 1, index));
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				l.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public String getCurrentItemValue() {
		return adapter.getItem(currentItem);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** Used for the settling after a drag. */
	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float widest = paint.getTextSize() * 2;
		if (adapter != null) {
			for (int i = 0; i < adapter.getItemsCount(); i++) {
				widest = Math.max(widest, paint.measureText(adapter.getItem(i)));
			}
		}
		int width = (int) (widest + paint.getTextSize()) + getPaddingLeft() + getPaddingRight();
		int height = (int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(2);
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		// Text is drawn on its baseline, so it is lowered by half its height to centre it.
		float baseline = (paint.descent() + paint.ascent()) / 2;
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			float y = centerY + i * itemHeight + scrollOffset - baseline;
			canvas.drawText(adapter.getItem(index), centerX, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (settle != null) {
				settle.cancel();
			}
			lastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			scrollBy(event.getY() - lastY);
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			settle();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Moving the finger down by more than half an item brings the item above into the middle,
	 * and up the item below. A wheel that is not cyclic stops at its ends.
	 */
	private void scrollBy(float dy) {
		scrollOffset += dy;
		int count = adapter.getItemsCount();
		while (scrollOffset > itemHeight / 2) {
			if (!cyclic && currentItem == 0) {
				scrollOffset = itemHeight / 2;
				break;
			}
			scrollOffset -= itemHeight;
			setCurrentItem(currentItem - 1);
		}
		while (scrollOffset < -itemHeight / 2) {
			if (!cyclic && currentItem == count - 1) {
				scrollOffset = -itemHeight / 2;
				break;
			}
			scrollOffset += itemHeight;
			setCurrentItem(currentItem + 1);
		}
		invalidate();
	}

	private void settle() {
		if (scrollOffset == 0) {
			return;
		}
		settle = ValueAnimator.ofFloat(scrollOffset, 0);
		settle.setDuration(300);
		if (interpolator != null) {
			settle.setInterpolator(interpolator);
		}
		settle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollOffset = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		settle.start();
	}
}
