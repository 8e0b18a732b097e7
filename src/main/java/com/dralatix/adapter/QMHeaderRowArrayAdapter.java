/*
 * Array adapter that mixes header entries and ordinary rows in one list. Whether an entry is a
 * header is read by reflection from the public boolean isHeader field of the given class. That
 * answer picks both the layout to inflate and the view type, so the ListView recycles headers and
 * rows separately. Headers are disabled so they cannot be tapped, and subclasses fill every view
 * in bindViews.
 */
package com.dralatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Rows of records split by header entries: an entry whose public isHeader field is true is drawn
 * from the header layout, the others from the row layout, each bound through bindViews.
 */
public abstract class QMHeaderRowArrayAdapter extends ArrayAdapter<Object> {

	protected ArrayList qList;
	private final LayoutInflater mInflater;
	private final int mRowResourceId;
	private final int mRowHeaderResourceId;
	private final Class mClass;

	@SuppressWarnings("unchecked")
	public QMHeaderRowArrayAdapter(Context context, int rowResourceId, int rowHeaderResourceId, ArrayList array, boolean sortList,
			Class pClass, ListView lv) {
		super(context, rowResourceId, array);
		qList = array;
		mInflater = LayoutInflater.from(context);
		mRowResourceId = rowResourceId;
		mRowHeaderResourceId = rowHeaderResourceId;
		mClass = pClass;
	}

	protected boolean isHeader(int position) {
		try {
			// getField finds only public fields. A missing field, a non-boolean field, an item
			// that is not of that class or a bad position all fall to the catch, so the entry is
			// drawn as an ordinary row.
			return mClass.getField("isHeader").getBoolean(qList.get(position));
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Two types, header (1) and row (0); getItemViewType must stay within 0..1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isHeader(position) ? 1 : 0;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isHeader(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// A recycled convertView always comes from the same view type, so a new view needs
			// inflating only when none is given.
			view = mInflater.inflate(isHeader(position) ? mRowHeaderResourceId : mRowResourceId, parent, false);
		}
		bindViews(view, position);
		return view;
	}

	protected abstract void bindViews(View view, int position);
}
