/*
 * Starts a request without blocking; results reach the implementation's callback.
 */
package com.dralatix.webservice;

import com.dralatix.webservice.module.WebServiceModule;

/**
 * Sends a module's request of the given type to the conference server.
 */
public interface WebService {

	void requestAsynchronously(int type, WebServiceModule module);
}
