/*
 * Fetches like-minded scores for the current user (type 147) and survey results for one attendee
 * (type 148), and turns each JSON reply into model objects. Each static entry point creates a
 * module and queues it on WebService. getRequestParams then builds the parameters for the type,
 * and handleResponse sends the reply to the matching handler, which ends by calling the
 * WebServiceCallback. The attendee id given to getAttendeeSurveyResults is kept in the instance
 * for building the type 148 parameters.
 */
package com.dralatix.webservice.module;

import android.util.Log;

import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.model.AttendeeLikeMindedResult;
import com.dralatix.quickstart.model.DatabaseInfo;
import com.dralatix.quickstart.model.MyLikeMindedResult;
import com.dralatix.quickstart.model.User;
import com.dralatix.webservice.WebService;
import com.dralatix.webservice.WebServiceCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikeMindedModule extends WebServiceModule {
    private static final String TAG = LikeMindedModule.class.getSimpleName();
    
    /**
     * Set only by the one-argument constructor, so it stays null for modules created by
     * getMyLikeMinded, which do not read it.
     */
    private String mAttendeeId;
    
    public static void getAttendeeSurveyResults(WebService ws, String attendeeId){
        LikeMindedModule module = new LikeMindedModule(attendeeId);
        ws.requestAsynchronously(148, module);
    }
    
    public static void getMyLikeMinded(WebService ws){
        LikeMindedModule module = new LikeMindedModule();
        ws.requestAsynchronously(147, module);
    }
    
    /**
     * The constructors are private, so instances come only from the static request methods.
     */
    private LikeMindedModule(String attendeeId){
        mAttendeeId = attendeeId;
    }
    
    private LikeMindedModule(){ }
    

    @Override
    public RequestBundle getRequestParams(int requestType) {
        RequestBundle bundle = null;
        switch (requestType) {
        case 147:
            bundle = getMyLikeMindedParms(requestType);
            break;
        case 148:
            bundle = getAttendeeSurveyResultsParms(requestType);
            break;
        default:
            Log.e(TAG, "No matching Method types found in getRequestParams");
            break;
        }
        return bundle;
    }

    @Override
    public void handleResponse(int type, JSONObject response,
            WebServiceCallback wSCallback) throws JSONException {
        // Checked before the type switch, so an error reply fails the same way for both types.
        if (response.has("isError")) {
            wSCallback.webServiceFail(response.getString("isError"), null);
        } else {
            switch (type) {
            case 147:
                handleGetMyLikeMinded(response, wSCallback);
                break;
            case 148:
                handleGetAttendeeSurveyResultsResponse(response, wSCallback);
                break;
            // For an unknown type, no callback method is called at all.
            default:
                break;

            }

        }
    }

    /**
     * The table is cleared before parsing. If "vintageTimestamp" or "Results" is missing, the
     * JSONException leaves the table empty and the callback is never reached. The results are only
     * collected into the list passed to the callback; they are not saved here.
     */
    private void handleGetAttendeeSurveyResultsResponse(JSONObject response, WebServiceCallback wSCallback) throws JSONException{
        ArrayList<AttendeeLikeMindedResult> surveyResults = new ArrayList<AttendeeLikeMindedResult>();
        Database.clearTable(AttendeeLikeMindedResult.TABLE_NAME, "UserInfoDB.db");

        String timeObj = response.getString("vintageTimestamp");
        JSONArray resultsArray = response.getJSONArray("Results");
        for (int i = 0; i < resultsArray.length(); i++) {
            JSONObject obj = resultsArray.getJSONObject(i);
            try {
                AttendeeLikeMindedResult almr = new AttendeeLikeMindedResult(obj);
                // Each result is stamped with the reply's vintageTimestamp as its sentTime and
                // marked active with qmActive "1".
                almr.setValue("sentTime", timeObj);
                almr.setValue("qmActive", "1");
                surveyResults.add(almr);
            } catch (ClassCastException e) {
                Log.e(TAG, "Could not cast or commit JSON update:  "+e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "Could not initialize or commit JSON update: "+e.getMessage());
            }
        }
        wSCallback.webServiceCallback(surveyResults, null);
    }
    
    /**
     * Expects "LikeMinded" to hold arrays of at least two strings: attendee id, then score. The
     * current user's stored scores are deleted first and each pair is then saved as a new row, so
     * the stored set becomes the reply's pairs minus any that fail. The callback gets nulls, so
     * callers read the saved rows.
     */
    private void handleGetMyLikeMinded(JSONObject response, WebServiceCallback wSCallback) throws JSONException {
        JSONArray likeMindedArray = response.getJSONArray("LikeMinded");
        MyLikeMindedResult.deleteMyLikeMindedScores(User.getUserAttendeeId());
        for (int i = 0; i < likeMindedArray.length(); i++) {
            try {
                JSONArray scoreArray = likeMindedArray.getJSONArray(i);                
                MyLikeMindedResult item = new MyLikeMindedResult();
                // The id joins attendee id, score and owner id with "-". For example, ["42","7"]
                // with owner "9" gives "42-7-9".
                item.setValue("myLikeMindedResultId", scoreArray.getString(0) + "-" + scoreArray.getString(1) + "-" + User.getUserAttendeeId());
                item.setValue("attendeeId", scoreArray.getString(0));
                item.setValue("score", scoreArray.getString(1));
                item.setValue("ownerId", User.getUserAttendeeId());
                item.setValue("qmActive", "1");
                item.save();
            } catch (Exception e) {
                Log.e(TAG, "Saving LikeMindedResult", e);
            }
        }
        wSCallback.webServiceCallback(null, null);
    }

    private RequestBundle getAttendeeSurveyResultsParms(int type) {
        // Positional parameters: the authentication token, the attendee id, the fixed "0", then
        // the current context name fetched with "Default" as the argument.
        Object[] params = new Object[] {
                    User.getUserAuthenticationToken(),
                    mAttendeeId,
                    "0",
                    DatabaseInfo.getCurrentContextName("Default")
                };
    
        RequestBundle bundle = new WebServiceModule.RequestBundle(
                "getAttendeeSurveyResults", type,
                "", params);  
        
        return bundle;
    }
    
    private RequestBundle getMyLikeMindedParms(int type) {
        // Sends an empty string in the second slot, where the survey call sends the attendee id.
        Object[] params = new Object[] {
                User.getUserAuthenticationToken(),
                "",
                DatabaseInfo.getCurrentContextName("Default")
            };
    
        RequestBundle bundle = new WebServiceModule.RequestBundle(
                "getMyLikeMinded", type,
                "", params);
        
        return bundle;
    }
}
