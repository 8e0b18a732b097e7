/*
 * Base cursor adapter whose rows are inflated from one layout and filled by subclasses.
 * CursorAdapter calls newView only when no recycled row is available, then bindView for every row
 * shown; bindView runs the subclass's bindContents and then styleContents. The allowItemClick flag
 * is fixed at construction and decides whether the list treats rows as tappable. Show type and
 * search type are plain settable values for subclasses.
 */
package com.dralatix.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.Toast;

/**
 * Base of the app's cursor rows: inflates the row layout and binds each row through bindContents
 * then styleContents. Rows are clickable only with allowItemClick.
 */
public abstract class QMCursorAdapter extends CursorAdapter {

	private final LayoutInflater mInflater;
	private final int mLayout;
	private final boolean mAllowItemClick;
	/**
	 * Kept only for subclasses: this class sets and returns it but never reads it.
	 */
	private int mShowType;
	private int mSearchType;

	public QMCursorAdapter(Context context, Cursor c, int layout, boolean autoRequery) {
		this(context, c, layout, autoRequery, false);
	}

	public QMCursorAdapter(Context context, Cursor c, int layout, boolean autoRequery, boolean allowItemClick) {
		super(context, c, autoRequery);
		mInflater = LayoutInflater.from(context);
		mLayout = layout;
		mAllowItemClick = allowItemClick;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// attachToRoot is false because the ListView adds the row itself; attaching to an
		// AdapterView parent would throw.
		return mInflater.inflate(mLayout, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		bindContents(view, context, cursor);
		// Runs after bindContents, so styling always applies to the data just bound.
		styleContents();
	}

	protected abstract void bindContents(View view, Context context, Cursor cursor);

	protected abstract void styleContents();

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false lets the ListView skip the per-row isEnabled checks and treat every row
		// as not tappable.
		return mAllowItemClick;
	}

	@Override
	public boolean isEnabled(int position) {
		return mAllowItemClick;
	}

	public Context getContext() {
		return mContext;
	}

	public int getShowType() {
		return mShowType;
	}

	public void setShowType(int showType) {
		mShowType = showType;
	}

	public int getSearchType() {
		return mSearchType;
	}

	public void setSearchType(int searchType) {
		mSearchType = searchType;
	}

	/** Hands the filtered row count to the main thread, which says "No Results" when it is 0. */
	protected void sendMessageHandle(final int count) {
		// Posting to a Handler on the main looper lets this be called from any thread; Toast must
		// be shown from a Looper thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (count == 0) {
					Toast.makeText(mContext, "No Results", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
