/*
 * Keeps one static stack of activities: addActivity pushes, and the finish methods end the top
 * one, the first of a given class, or all of them. The stack is created lazily by the first
 * addActivity, so the other methods expect at least one add to have happened. getInstance also
 * creates its single instance lazily.
 */
package com.zenmeza.dzdy.util;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * 自定义管理activity
 */
public class ActivityManager {
	private static Stack<Activity> actStack;
	private static ActivityManager instance;

	private ActivityManager() {
	}

	/**
	 * 获取Activity管理类
	 */
	public static ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	/**
	 * 增加一个activity
	 */
	public void addActivity(Activity actv) {
		if (actStack == null) {
			actStack = new Stack<Activity>();
		}
		actStack.add(actv);
	}

	/**
	 * 获取当前acitivity
	 */
	public Activity getCurrentActivity() {
		// lastElement gives the most recently added activity still held, and throws
		// NoSuchElementException when the stack is empty.
		Activity activity = actStack.lastElement();
		return activity;
	}

	/**
	 * 结束当前activity
	 */
	public void finishActivity() {
		Activity activity = actStack.lastElement();
		finishActivity(activity);
	}

	/**
	 * Drops the activity from the stack without finishing it; null is ignored.
	 */
	public void removeActivity(Activity activity) {
		if (activity != null) {
			actStack.removeElement(activity);
		}
	}

	/**
	 * 结束指定activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			actStack.remove(activity);
			activity.finish();
		}
	}

	/**
	 * 结束指定类名activity
	 */
	public void finishActivity(Class<?> cls) {
		Activity activity = null;
		Iterator<Activity> iterator = actStack.iterator();
		while (iterator.hasNext()) {
			Activity act = iterator.next();
			// Only an exact class match counts, so a subclass of cls is skipped; with no match,
			// null is passed on and nothing happens.
			if (act.getClass().equals(cls)) {
				activity = act;
				break;
			}
		}
		finishActivity(activity);
	}

	public void finishAllActivity() {
		for (int i = 0, size = actStack.size(); i < size; i++) {
			if (null != actStack.get(i)) {
				((Activity) actStack.get(i)).finish();
			}
		}
		// Clearing after the loop, not during it, keeps the indexes read by get(i) valid.
		actStack.clear();
	}

}
