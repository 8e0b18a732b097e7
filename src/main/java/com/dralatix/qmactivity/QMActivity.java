/*
 * Base activity for screens. onCreate looks up the component configured for the runtime class.
 * After setContentView, a subclass calls setupActivity, which finds the header bar, the progress
 * bar and the list. A left or right bar button appears only when the subclass declares that
 * button's callback; the center button's visibility is checked on each resume. Detail screens are
 * opened by their configured name through the static launchDetailsActivity, which other screen
 * bases reuse. Analytics events are written to the log together with the subclass's parameters.
 */
package com.dralatix.qmactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dralatix.ariba.aribaLiveEMEA2013.R;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMDetailComponent;
import com.dralatix.utility.ActivityUtility;

import java.util.Arrays;

/**
 * Base of the app's screens: the configured component (qComponent), the header bar with its
 * buttons and progress bar, detail screen launching and analytics.
 */
public class QMActivity extends Activity {

	private static final String TAG = QMActivity.class.getSimpleName();

	protected QMComponent qComponent;
	protected Button leftMiddleBarButton;
	protected Button centerMiddleBarButton;
	protected Button rightMiddleBarButton;
	protected ProgressBar loadingProgressBar;
	protected ListView mListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Looked up by the runtime class, so each subclass gets its own entry; null when that
		// class is not configured.
		qComponent = Globals.getComponent(getClass());
	}

	/** Finds the header bar and the list view of the content view; call after setContentView. */
	protected void setupActivity() {
		leftMiddleBarButton = (Button) findViewById(R.id.leftMiddleBarButton);
		centerMiddleBarButton = (Button) findViewById(R.id.centerMiddleBarButton);
		rightMiddleBarButton = (Button) findViewById(R.id.rightMiddleBarButton);
		loadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
		mListView = (ListView) findViewById(R.id.listView);
		// A bar button shows only on screens that override its callback.
		if (overrides("onLeftMiddleBarButtonClick")) {
			showBarButton(leftMiddleBarButton, true);
		}
		if (overrides("onRightMiddleBarButtonClick")) {
			showBarButton(rightMiddleBarButton, false);
		}
	}

	/**
	 * The button's current text is read at click time and passed to the callback as its tag.
	 */
	private void showBarButton(final Button button, final boolean left) {
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = button.getText().toString();
				if (left) {
					onLeftMiddleBarButtonClick(QMActivity.this, title);
				} else {
					onRightMiddleBarButtonClick(QMActivity.this, title);
				}
			}
		});
	}

	private boolean overrides(String callback) {
		try {
			// getMethod also finds inherited public methods, so the declaring class differs from
			// QMActivity only when a subclass declares the callback itself.
			return getClass().getMethod(callback, Context.class, String.class).getDeclaringClass() != QMActivity.class;
		} catch (NoSuchMethodException e) {
			// Both callbacks are declared below, so this branch returns false only for some other
			// name.
			return false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The center button has no callback of its own: it shows once a screen gives it a listener.
		if (centerMiddleBarButton != null) {
			centerMiddleBarButton.setVisibility(centerMiddleBarButton.hasOnClickListeners() ? View.VISIBLE : View.GONE);
		}
	}

	protected void bindContents() {
	}

	protected void styleViews() {
	}

	public void onLeftMiddleBarButtonClick(Context context, String tag) {
	}

	public void onRightMiddleBarButtonClick(Context context, String tag) {
	}

	public static boolean hasDetailsComponent(String name) {
		return Globals.detailComponents.containsKey(name);
	}

	public void launchDetailsActivity(Bundle bundle, String name) {
		launchDetailsActivity(this, bundle, name);
	}

	/** Starts the activity of the detail component of that name with the bundle. */
	public static void launchDetailsActivity(Context context, Bundle bundle, String name) {
		QMDetailComponent detail = Globals.detailComponents.get(name);
		// An unknown name shows a debug message, and nothing is started.
		if (detail == null) {
			ActivityUtility.showDebugMessage(context, "No " + name + " set in application.xml", Toast.LENGTH_SHORT);
			return;
		}
		// The class name comes from the configuration and is resolved in the caller's own package.
		context.startActivity(new Intent().setClassName(context, detail.activity).putExtras(bundle));
	}

	/** Stand-in for the analytics service: the event goes to the log. */
	public void reportAnalytics(String event, String objectId) {
		Log.i(TAG, "Analytics " + event + " " + objectId + " " + Arrays.toString(getAnalyticsParams()));
	}

	public String[] getAnalyticsParams() {
		// The default has no parameters, so the log line ends in "[]"; subclasses override this to
		// add theirs.
		return new String[0];
	}

	protected void setBackground(int resource) {
		// android.R.id.content is the frame holding the layout set by setContentView, so the
		// background sits behind the whole screen.
		findViewById(android.R.id.content).setBackgroundResource(resource);
	}
}
