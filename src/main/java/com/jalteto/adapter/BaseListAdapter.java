package com.jalteto.adapter;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over rows of T; subclasses draw the rows with inflater from data.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected LayoutInflater inflater;
	protected List<T> data = new ArrayList<T>();
	/** The list last handed to update. */
	private List<T> list;

	public void setLayoutInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	/**
	 * Shows the rows of list. It keeps a copy: the callers fill their lists on the network thread,
	 * and the rows shown change only here, or when a list view takes this adapter up again.
	 */
	public void update(List<T> list) {
		this.list = list;
		data = new ArrayList<T>(list);
		notifyDataSetChanged();
	}

	/** A list view that takes this adapter up (setAdapter) shows the list as it is now. */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
		// Before any update, list is null and the view starts with no rows.
		if (list != null) {
			update(list);
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable across updates.
		return position;
	}
}
