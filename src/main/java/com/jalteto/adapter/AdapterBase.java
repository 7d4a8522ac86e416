package com.jalteto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that rows are appended to; subclasses draw rows in getExView and hear in
 * onReachBottom when the last row is drawn.
 */
public abstract class AdapterBase<T> extends BaseAdapter {
	protected LayoutInflater inflater;
	private List<T> listData = new ArrayList<T>();
	/** The list appended last. */
	private List<T> appended;

	public void setLayoutInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public List<T> getListData() {
		return listData;
	}

	/**
	 * Appends the rows of list. The same list handed in again (a caller's growing list) already
	 * holds the rows shown, so it replaces them instead, and no row shows twice.
	 */
	public void appendToList(List<T> list) {
		if (list == appended) {
			listData.clear();
		}
		appended = list;
		listData.addAll(list);
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == getCount() - 1) {
			onReachBottom();
		}
		return getExView(position, convertView, parent);
	}

	protected abstract View getExView(int position, View convertView, ViewGroup parent);

	protected abstract void onReachBottom();
}
