/*
 * Stand-in for the wheel picker library that PlanActivity uses and no package registry serves: a
 * small working replacement written from its callers.
 */
package com.amo.demo.wheelview;

/**
 * The items a WheelView shows.
 */
public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);
}
