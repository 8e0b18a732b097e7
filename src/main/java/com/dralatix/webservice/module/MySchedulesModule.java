/*
 * Fetches the user's schedule (type 80) and adds or removes one event (types 83 and 82). The
 * static methods create a module, with the event id when one is needed, and queue it on
 * WebService. getRequestParams then builds the parameters for the type, and handleResponse reports
 * the result through the WebServiceCallback. Only the fetch reply is parsed, into MySchedule
 * records that are saved and returned.
 */
package com.dralatix.webservice.module;

import android.util.Log;

import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.model.AttendeeEventLink;
import com.dralatix.quickstart.model.DatabaseInfo;
import com.dralatix.quickstart.model.MySchedule;
import com.dralatix.quickstart.model.User;
import com.dralatix.webservice.WebService;
import com.dralatix.webservice.WebServiceCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySchedulesModule extends WebServiceModule {
    private static final String TAG = MySchedulesModule.class.getSimpleName();

    /**
     * Null for modules created by getMySchedules; only the add and remove parameters read it.
     */
    private String mEventId;

    public static void getMySchedules(WebService ws) {
        MySchedulesModule md = new MySchedulesModule();
        ws.requestAsynchronously(80, md);
    }
    
    public static void removeFromMySchedule(WebService ws, String eventId) {
        MySchedulesModule md = new MySchedulesModule(eventId);
        ws.requestAsynchronously(82, md);
    }

    public static void addToMySchedule(WebService ws, String eventId) {
        MySchedulesModule md = new MySchedulesModule(eventId);
        ws.requestAsynchronously(83, md);
    }

    /**
     * The constructors are private, so modules come only from the static request methods.
     */
    private MySchedulesModule() {};

    private MySchedulesModule(String eventId) {
        mEventId = eventId;
    };

    @Override
    public RequestBundle getRequestParams(int requestType) {
        RequestBundle bundle = null;
        switch (requestType) {
        case 80:
            bundle = getGetMySchedulesParams(requestType);
            break;
        case 82:
            bundle = getRemoveMyScheduleParams(requestType);
            break;
        case 83:
            bundle = getAddMyScheduleParams(requestType);
            break;
        default:
            // Any other type gives a null bundle after the error is logged.
            Log.e(TAG, "No matching Method types found in getRequestParams");
            break;
        }
        return bundle;
    }

    @Override
    public void handleResponse(int type, JSONObject response, WebServiceCallback wSCallback) throws JSONException {
        // The failure check comes first, and the value of "isError" becomes the failure message.
        if (response.has("isError")) {
            wSCallback.webServiceFail(response.get("isError").toString(), null);
        } else {
            switch (type) {
            case 80:
                handleGetMySchedulesResponses(response, wSCallback);
                break;
            // Add and remove replies, like any other type besides 80, report success with nulls
            // and are not parsed.
            default:
                wSCallback.webServiceCallback(null, null);
                break;
            }
        }
    }

    /**
     * Each entry becomes an AttendeeEventLink, then a MySchedule, which is saved; existing rows
     * are not cleared here. The MySchedule is added to the list before save, so an entry whose
     * save throws is still returned even though an error is logged.
     */
    private void handleGetMySchedulesResponses(JSONObject response, WebServiceCallback wSCallback) throws JSONException {
        ArrayList<MySchedule> myScheduleList = new ArrayList<MySchedule>();
        JSONArray attendeeEventLinkArray = response.getJSONArray("AttendeeEventLinks");
        for (int i = 0; i < attendeeEventLinkArray.length(); i++) {
            JSONObject obj = attendeeEventLinkArray.getJSONObject(i);
            try {
                AttendeeEventLink ael = new AttendeeEventLink(obj, Database.TABLES_INFO.TABLES.AttendeeEventLinks.toString());
                MySchedule mySchedule = MySchedule.getMyScheduleFRomAttendeeEventLink(ael);
                myScheduleList.add(mySchedule);
                mySchedule.save();
            } catch (ClassCastException e) {
                Log.e(TAG, "Could not cast or commit JSON update:  " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "Could not initialize or commit JSON update: " + e.getMessage());
            }
        }
        wSCallback.webServiceCallback(myScheduleList, null);
    }

    private RequestBundle getGetMySchedulesParams(int type) {
        // The trailing comma adds no element, so the call sends only the token and the current
        // context name.
        Object[] params = new Object[] { User.getUserAuthenticationToken(), DatabaseInfo.getCurrentContextName("Default"),};

        RequestBundle bundle = new WebServiceModule.RequestBundle("getMySchedule", type, "", params);

        return bundle;
    }

    private RequestBundle getRemoveMyScheduleParams(int type) {
        // Remove and add use the same server method, "AddRemoveMySchedule", and differ only in the
        // "Remove" or "Add" action in the third slot.
        Object[] params = new Object[] { User.getUserAuthenticationToken(), mEventId, "Remove", DatabaseInfo.getCurrentContextName("Default"), };

        RequestBundle bundle = new WebServiceModule.RequestBundle("AddRemoveMySchedule", type, "", params);

        return bundle;
    }

    private RequestBundle getAddMyScheduleParams(int type) {
        Object[] params = new Object[] { User.getUserAuthenticationToken(), mEventId, "Add", DatabaseInfo.getCurrentContextName("Default"), };

        RequestBundle bundle = new WebServiceModule.RequestBundle("AddRemoveMySchedule", type, "", params);

        return bundle;
    }
}
