/*
 * Holds the shared bundle key under which a fragment's name is passed.
 */
package com.dralatix.common;

/**
 * Keys of the bundles that screens and fragments are given.
 */
public class QMBundleKeys {

	public static final String FRAGMENT_NAME_TAG = "FragmentName";
}
