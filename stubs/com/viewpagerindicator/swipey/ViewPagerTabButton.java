/* Stand-in: a small replacement for the swipey library's ViewPagerTabButton. */
package com.viewpagerindicator.swipey;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A plain button used as a tab; inflated from the app's tab layout.
 */
public class ViewPagerTabButton extends Button {

	public ViewPagerTabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
