package kankan.wheel.widget;

/**
 * Stand-in for android-wheel's StrericWheelAdapter: the strings a WheelView shows. Written for
 * this project from its callers.
 */
public class StrericWheelAdapter {
	private final String[] items;

	/**
	 * flag is what kind of list it is (the date dialog passes 1 for years, 2 for months, 3 for
	 * days); the plain wheel here shows every list the same way and does not use it.
	 */
	public StrericWheelAdapter(String[] items, int flag) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		return items[index];
	}
}
