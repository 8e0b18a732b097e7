/* Stand-in: a small replacement for the swipey library's TabsAdapter, with only what the app uses. */
package com.viewpagerindicator.swipey;

import android.view.View;

/**
 * Supplies the view shown as the tab for each page.
 */
public interface TabsAdapter {
	/** Returns the tab view for the page at position. */
	View getView(int position);
}
