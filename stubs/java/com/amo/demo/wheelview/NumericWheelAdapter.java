/*
 * Stand-in for the wheel picker library that PlanActivity uses and no package registry serves: a
 * small working replacement written from its callers.
 */
package com.amo.demo.wheelview;

/**
 * Shows the numbers from min to max, each through a format such as "%02d".
 */
public class NumericWheelAdapter implements WheelAdapter {
	private final int min, max;
	private final String format;

	public NumericWheelAdapter(int min, int max) {
		this(min, max, null);
	}

	public NumericWheelAdapter(int min, int max, String format) {
		this.min = min;
		this.max = max;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return max - min + 1;
	}

	@Override
	public String getItem(int index) {
		int value = min + index;
		return format == null ? Integer.toString(value) : String.format(format, value);
	}
}
