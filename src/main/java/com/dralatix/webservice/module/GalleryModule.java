/*
 * Builds and handles a single "addToGallery" web-service request, identified by request type 113.
 * addToGallery creates a module and queues it on WebService.requestAsynchronously.
 * getRequestParams supplies the payload for that type, and handleResponse turns the reply into a
 * WebServiceCallback call.
 */
package com.dralatix.webservice.module;

import android.os.Bundle;
import android.util.Log;

import com.dralatix.quickstart.model.User;
import com.dralatix.webservice.WebService;
import com.dralatix.webservice.WebServiceCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes GalleryModule API calls
 **/

public class GalleryModule extends WebServiceModule {

    private static final String TAG = GalleryModule.class.getSimpleName();

    /**
     * Call getAddToGalleryParams without having to deal with the RequestBundle
     * @param ws
     */
    public static void addToGallery(WebService ws) {
        GalleryModule md = new GalleryModule();
        ws.requestAsynchronously(113, md);
    }

    @Override
    public RequestBundle getRequestParams(int requestType) {
        // Stays null for any type other than 113, after the error is logged.
        RequestBundle bundle = null;
        switch (requestType) {
        case 113:
            bundle = getAddToGalleryParams(requestType);
            break;
        default:
            Log.e(TAG, "No matching Method types found in getRequestParams");
            break;
        }
        return bundle;
    }

    @Override
    public void handleResponse(int type, JSONObject response, WebServiceCallback wSCallback) throws JSONException {

        // A reply that has an "isError" key is reported as a failure with that value as its text,
        // before the type is looked at.
        if (response.has("isError"))
            wSCallback.webServiceFail(response.get("isError").toString(), null);
        else {
            switch (type) {
            case 113:
                handleAddToGalleryResponse(response, wSCallback);
                break;

            default:
                Log.e(TAG, "No matching Method types found in handleResponse");
                break;
            }

        }

    }

    /**
     * callback to caller to signal successfully routed request to WebService
     * @param response JSONObject
     * @param wSCallback WebServiceCallback
     * @throws JSONException
     */
    private void handleAddToGalleryResponse(JSONObject response, WebServiceCallback wSCallback) throws JSONException {
        // Success carries no data: the callback gets null and an empty Bundle.
        Bundle bundle = new Bundle();
        wSCallback.webServiceCallback(null, bundle);
    }

    private RequestBundle getAddToGalleryParams(int type) {
        // Sends the current user's authentication token and the fixed string "userGallery".
        Object[] params = { User.getUserAuthenticationToken(), "userGallery" };
        RequestBundle bundle = new WebServiceModule.RequestBundle("addToGallery", type, "", params);
        return bundle;
    }

}
