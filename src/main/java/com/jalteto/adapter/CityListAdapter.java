package com.jalteto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jalteto.activity.R;
import com.jalteto.pojo.City;

import java.util.List;

/**
 * Rows of the A-Z member list: each name, with its first letter as a heading above the first row
 * of that letter. Sections are the first letters' chars, for the letter bar.
 */
public class CityListAdapter extends BaseListAdapter<City> implements SectionIndexer {

	public CityListAdapter(Context context, List<City> list) {
		this.inflater = LayoutInflater.from(context);
		// Keeps the caller's list itself, unlike update, which copies.
		this.data = list;
	}

	/** Shows the rows of newList; the caller's list is left whole, to filter again. */
	public void updateListView(List<City> newList) {
		data = newList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are reused; both branches below set the heading's visibility, so a recycled row
			// never keeps an old heading.
			convertView = inflater.inflate(R.layout.city_list_item, null);
		}
		TextView letter = (TextView) convertView.findViewById(R.id.city_letter);
		TextView name = (TextView) convertView.findViewById(R.id.city_name);
		City city = data.get(position);
		// The heading shows on the first row of its letter. Rows of one letter must sit together,
		// and each check scans the list from the start.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			letter.setText(city.getFirstLetter());
			letter.setVisibility(View.VISIBLE);
		} else {
			letter.setVisibility(View.GONE);
		}
		name.setText(city.getName());
		return convertView;
	}

	@Override
	public Object[] getSections() {
		// No section labels are given; the letter bar passes letter chars straight to
		// getPositionForSection.
		return null;
	}

	/** The first position whose first letter is the char section, or -1. */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < data.size(); i++) {
			// section is a char code, e.g. 'A' is 65.
			if (data.get(i).getFirstLetter().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// getFirstLetter must be non-empty, or charAt(0) throws.
		return data.get(position).getFirstLetter().charAt(0);
	}
}
