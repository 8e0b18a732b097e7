/*
 * Stand-in for the conference's JSON-RPC server (the real one is not available): a small local
 * server for manual runs and tests, serving data loaded from a JSON file and kept in memory.
 */
package conferenceserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON-RPC over HTTP POST at /json-rpc on 127.0.0.1. Answers addToGallery, getMyLikeMinded,
 * getAttendeeSurveyResults, getMySchedule and AddRemoveMySchedule.
 */
public class ConferenceServer implements HttpHandler {
	private final HttpServer mServer;
	private final JSONObject mUsers;
	private final JSONObject mAnswers;
	private final List<JSONObject> mLinks = new ArrayList<JSONObject>();
	private final Map<String, List<String>> mGalleries = new LinkedHashMap<String, List<String>>();
	private int mNextLinkId;

	private ConferenceServer(int port, JSONObject data) throws IOException, JSONException {
		mUsers = data.getJSONObject("users");
		mAnswers = data.getJSONObject("surveyAnswers");
		JSONArray links = data.getJSONArray("attendeeEventLinks");
		for (int i = 0; i < links.length(); i++) {
			mLinks.add(links.getJSONObject(i));
		}
		mNextLinkId = mLinks.size() + 1;
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/json-rpc", this);
		mServer.start();
	}

	/** Loads dataFile and starts serving; port 0 picks any free port. */
	public static ConferenceServer start(int port, String dataFile) throws IOException {
		try {
			return new ConferenceServer(port, new JSONObject(new String(readAll(new FileInputStream(dataFile)), "UTF-8")));
		} catch (JSONException e) {
			throw new IOException("Bad data file " + dataFile + ": " + e.getMessage());
		}
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	/** Serves the shipped data file on port 8085, the configured WebServiceUrl. */
	public static void main(String[] args) throws IOException {
		ConferenceServer server = start(8085, "stubs/conferenceserver/conference-data.json");
		System.out.println("Serving http://127.0.0.1:" + server.getPort() + "/json-rpc");
	}

	public synchronized void handle(HttpExchange ex) throws IOException {
		JSONObject reply;
		try {
			JSONObject req = new JSONObject(new String(readAll(ex.getRequestBody()), "UTF-8"));
			reply = new JSONObject().put("id", req.get("id")).put("result", call(req.getString("method"), req.getJSONArray("params")));
		} catch (JSONException e) {
			throw new IOException(e.getMessage());
		}
		byte[] body = reply.toString().getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Runs one method. */
	private JSONObject call(String method, JSONArray params) throws JSONException {
		String me = mUsers.optString(params.optString(0, ""), null);
		JSONObject result = new JSONObject();
		if (me == null) {
			return result.put("isError", "Invalid authentication token");
		}
		if ("addToGallery".equals(method)) {
			List<String> list = mGalleries.get(params.optString(1, ""));
			if (list == null) {
				list = new ArrayList<String>();
				mGalleries.put(params.optString(1, ""), list);
			}
			if (!list.contains(me)) {
				list.add(me);
			}
		} else if ("getMyLikeMinded".equals(method)) {
			JSONArray likeMinded = new JSONArray();
			for (Iterator<?> it = mAnswers.keys(); it.hasNext();) {
				String other = (String) it.next();
				int score = other.equals(me) ? 0 : shared(me, other).size();
				if (score > 0) {
					likeMinded.put(new JSONArray().put(other).put(String.valueOf(score)));
				}
			}
			result.put("LikeMinded", likeMinded);
		} else if ("getAttendeeSurveyResults".equals(method)) {
			String other = params.optString(1, "");
			JSONArray results = new JSONArray();
			Map<String, String> same = shared(me, other);
			for (String question : same.keySet()) {
				results.put(new JSONObject().put("attendeeLikeMindedResultId", other + "-" + question)
						.put("attendeeId", other).put("surveyQuestionId", question).put("title", same.get(question)));
			}
			result.put("vintageTimestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			result.put("Results", results);
		} else if ("getMySchedule".equals(method)) {
			JSONArray links = new JSONArray();
			for (JSONObject link : mLinks) {
				if (me.equals(link.getString("attendeeId"))) {
					links.put(link);
				}
			}
			result.put("AttendeeEventLinks", links);
		} else if ("AddRemoveMySchedule".equals(method)) {
			String event = params.optString(1, "");
			JSONObject found = null;
			for (JSONObject link : mLinks) {
				if (me.equals(link.getString("attendeeId")) && event.equals(link.getString("eventId"))) {
					found = link;
				}
			}
			if ("Add".equals(params.optString(2)) && found == null) {
				mLinks.add(new JSONObject().put("attendeeEventLinkId", "L" + mNextLinkId++)
						.put("attendeeId", me).put("eventId", event));
			} else if ("Remove".equals(params.optString(2)) && found != null) {
				mLinks.remove(found);
			}
		}
		return result;
	}

	/** The questions both attendees answered alike, with the shared answer. */
	private Map<String, String> shared(String a, String b) {
		Map<String, String> same = new LinkedHashMap<String, String>();
		JSONObject mine = mAnswers.optJSONObject(a);
		JSONObject theirs = mAnswers.optJSONObject(b);
		if (mine != null && theirs != null) {
			for (Iterator<?> it = mine.keys(); it.hasNext();) {
				String q = (String) it.next();
				String answer = mine.optString(q, null);
				if (answer != null && answer.equals(theirs.optString(q, null))) {
					same.put(q, answer);
				}
			}
		}
		return same;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
