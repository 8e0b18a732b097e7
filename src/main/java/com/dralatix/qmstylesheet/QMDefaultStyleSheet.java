/*
 * Static colour and size values for the screens. Only the primary colour comes from the
 * configuration; the others are fixed. The article getters map onto the primary and secondary
 * colours.
 */
package com.dralatix.qmstylesheet;

import android.graphics.Color;

import com.dralatix.quickstart.configuration.Globals;

/**
 * The app's colours and text size; the primary colour comes from application.xml's style.
 */
public class QMDefaultStyleSheet {

	public static int getPrimaryColor() {
		// Parsed again on every call. Color.parseColor accepts forms such as "#RRGGBB" or
		// "#AARRGGBB" and throws IllegalArgumentException on any other text.
		return Color.parseColor(Globals.STYLE.PRIMARY_RGB_COLOR);
	}

	public static int getSecondaryColor() {
		return Color.DKGRAY;
	}

	public static float getDefaultTextSize() {
		return 14.0f;
	}

	public static int getRowHeaderTextColor() {
		return Color.WHITE;
	}

	public static int getButtonTextColor() {
		return Color.WHITE;
	}

	public static int getArticleRowTitleColor() {
		// Follows the configured colour, so article titles change with the style.
		return getPrimaryColor();
	}

	public static int getArticleRowSubtitleColor() {
		return getSecondaryColor();
	}

	public static int getArticleDetailTitleColor() {
		return getPrimaryColor();
	}

	public static int getArticleDetailPubDateColor() {
		return getSecondaryColor();
	}
}
