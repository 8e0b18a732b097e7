package com.dralatix.conference.event.myschedule;

import com.dralatix.qmactivity.QMFragmentActivity;

/**
 * The schedule and meetings screen. Its pages are not part of this app: configuring it as a
 * component only turns on the attendee details' new-meeting button.
 */
public class MyScheduleAndMeetingPagerActivity extends QMFragmentActivity {
}
