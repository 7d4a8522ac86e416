package com.jalteto.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list adapter that rows are appended to; subclasses draw rows in getExView and hear in
 * onReachBottom when the last row is drawn.
 */
public abstract class AdapterBase<T> extends BaseListAdapter<T> {
	/** The list appended last. */
	private List<T> appended;

	/**
	 * Returns the shown rows themselves, not a copy.
	 */
	public List<T> getListData() {
		return data;
	}

	/**
	 * Appends the rows of list. The same list handed in again (a caller's growing list) already
	 * holds the rows shown, so it replaces them instead, and no row shows twice.
	 */
	public void appendToList(List<T> list) {
		// Compared by identity, not equals; an equal but different list is appended.
		if (list == appended) {
			data.clear();
		}
		appended = list;
		data.addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// onReachBottom fires on every draw of the last row, not once, so receivers must tolerate
		// repeats.
		if (position == getCount() - 1) {
			onReachBottom();
		}
		return getExView(position, convertView, parent);
	}

	protected abstract View getExView(int position, View convertView, ViewGroup parent);

	protected abstract void onReachBottom();
}
