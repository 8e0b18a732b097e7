/*
 * Builds the launcher, checks its six configured component titles, then taps two rows and checks
 * which activity each tap started.
 */
package com.dralatix.conference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dralatix.conference.article.ArticlesActivity;
import com.dralatix.conference.attendee.AttendeesPagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

	@Test
	public void listsTheConfiguredComponentsAndStartsTheTappedOne() {
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		ListView list = launcher.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Printing every title puts the whole list in the test output, which the count
			// assertion alone would not show.
			System.out.println("Launcher lists: " + list.getAdapter().getItem(i));
		}
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("News", list.getAdapter().getItem(0));
		assertEquals("Attendee Groups", list.getAdapter().getItem(4));

		// getNextStartedActivity removes the intent it returns, so the read after the second tap
		// sees ArticlesActivity and not the pager again.
		shadowOf(list).performItemClick(4);
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(AttendeesPagerActivity.class.getName(), started.getComponent().getClassName());
		shadowOf(list).performItemClick(0);
		assertEquals(ArticlesActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}
}
