/*
 * Stand-in for the wheel picker library that PlanActivity uses and no package registry serves: a
 * small working replacement written from its callers.
 */
package com.amo.demo.wheelview;

/**
 * Shows the items of an array.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		return String.valueOf(items[index]);
	}
}
