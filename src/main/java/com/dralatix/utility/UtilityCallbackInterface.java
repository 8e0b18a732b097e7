package com.dralatix.utility;

/**
 * Marks the callbacks that the utility helpers report user actions to.
 */
public interface UtilityCallbackInterface {
}
