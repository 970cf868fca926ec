package kankan.wheel.widget;

/**
 * Stand-in for android-wheel's OnWheelChangedListener: told each time a WheelView's current
 * item changes, by a drag or by setCurrentItem. Written for this project from its callers.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
