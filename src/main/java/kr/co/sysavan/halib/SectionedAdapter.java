/*
 * Joins several child adapters into one list, showing each section as a header row followed by
 * that adapter's rows. Header views come from headerAdapter by section index, so the n-th added
 * section pairs the n-th header value with the n-th adapter. Each position lookup walks the
 * sections in order and subtracts each section's size, its rows plus one, until the position falls
 * inside one. headerAdapter has to be set before sections are added or notifyDataSetChanged runs.
 */
package kr.co.sysavan.halib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public final class SectionedAdapter extends BaseAdapter {
	public static final int TYPE_HEADER = 0;
	public static final int TYPE_ITEM = 1;

	ArrayList<BaseAdapter> adapters = new ArrayList<BaseAdapter>();
	ArrayAdapter<Object> headerAdapter = null;

	private void addHeader(int locations, BaseAdapter adapter) {
		headerAdapter.add(locations);
		adapters.add(adapter);
	}

	private void setHeaderAdapter(ArrayAdapter<Object> headerAdapter) {
		this.headerAdapter = headerAdapter;
	}

	private void addSection(Object section, BaseAdapter adapter) {
		headerAdapter.add(section);
		adapters.add(adapter);
	}

	private static boolean isDisabled() {
		return false;
	}

	@Override
	public final int getCount() {
		// Each section adds one header row, so sections of 3 and 2 rows give 3+1+2+1 = 7.
		int total = 0;
		for (int i = 0; i < adapters.size(); i++)
			total += adapters.get(i).getCount() + 1;

		return total;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getItemViewType(int position) {
		int type = -1;
		for (int i = 0; i < adapters.size(); i++) {
			BaseAdapter adapter = adapters.get(i);
			int size = adapter.getCount() + 1;
			// Example with sections of 3 and 2 rows: position 4 is not below 4, so it becomes 0,
			// and the next pass returns TYPE_HEADER. Positions past the end return -1.
			if (position == 0)
				return TYPE_HEADER;
			if (position < size)
				return TYPE_ITEM;
			position -= size;
		}
		return type;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		for (int i = 0; i < adapters.size(); i++) {
			BaseAdapter adapter = adapters.get(i);
			int size = adapter.getCount() + 1;
			if (position == 0)
				return headerAdapter.getView(i, convertView, parent);

			if (position < size)
				return adapter.getView(position - 1, convertView, parent);

			position -= size;
		}
		return null;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final boolean isEnabled(int position) {
		// Headers are ruled out first, so the loop below asks a child only about its own rows.
		if (getItemViewType(position) == TYPE_HEADER) return false;

		for (int i = 0; i < adapters.size(); i++) {
			BaseAdapter adapter = adapters.get(i);
			int size = adapter.getCount() + 1;
			if (position < size) {
				return adapter.isEnabled(position - 1);
			}
			position -= size;
		}
		return true;

	}

	@Override
	public final void notifyDataSetChanged() {
		for (int i = 0; i < adapters.size(); i++) {
			BaseAdapter adapter = adapters.get(i);
			adapter.notifyDataSetChanged();
		}
		// The header adapter and each child are notified before this adapter's own observers, so
		// those observers see updated counts.
		headerAdapter.notifyDataSetChanged();
		super.notifyDataSetChanged();
	}
}
