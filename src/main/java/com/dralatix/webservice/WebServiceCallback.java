/*
 * Receives parsed records on success and an error text on failure; JSONRPCWebService passes null
 * as the failure bundle.
 */
package com.dralatix.webservice;

import android.os.Bundle;

import com.dralatix.quickstart.activerecord.ActiveRecord;

import java.util.ArrayList;

/**
 * Told the outcome of a web-service request, off the main thread.
 */
public interface WebServiceCallback {

	void webServiceCallback(ArrayList<? extends ActiveRecord> lists, Bundle bundle);

	void webServiceFail(String errorMessage, Bundle bundle);
}
