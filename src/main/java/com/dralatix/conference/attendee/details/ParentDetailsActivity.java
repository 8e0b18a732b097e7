/*
 * Base for attendee detail screens: it loads the attendee from the "ID" long extra, finds and
 * fills the shared detail views, colours them, and drives the favourites, contacts and new-meeting
 * buttons. Subclasses set their layout and then call setupActivity, bindContents and styleViews in
 * that order, because binding and styling use the views found in setup. onStart rebuilds the
 * attendee from the intent and resyncs the favourites button. The favourites button swaps its icon
 * as soon as it is clicked, and the dialog handlers then reset it from the stored favourite.
 */
package com.dralatix.conference.attendee.details;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Intents;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dralatix.ariba.aribaLiveEMEA2013.R;
import com.dralatix.conference.event.myschedule.MyScheduleAndMeetingPagerActivity;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.Message;
import com.dralatix.quickstart.model.MyFavourite;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

/**
 * ParentDetailsActivity is the base class for all attendee details views.
 * 
 * It has a layout with common details for attendees and necessary universal
 * methods.
 * 
 */
public class ParentDetailsActivity extends QMActivity implements
		TextUtility.TextUtilsCallback {

	/*** Parent UI components ***/

	protected TextView mNameTextView;
	protected TextView mTitleTextView;
	protected TextView mCompanyTextView;
	protected TextView mIndustryTextView;
	protected TextView mRoleTextView;
	protected TextView mJobFunctionTextView;
	protected TextView mRegistrationTypeTextView;
	protected TextView mAddressTextView;
	protected TextView mEmailLabelTextView;
	protected TextView mEmailTextView;
	protected TextView mPhoneLabelTextView;
	protected TextView mPhoneTextView;
	protected Button mSendMessageButton;

	// Data
	protected Attendee mAttendee;
	/**
	 * Dialog ids passed to showDialog. Each one maps to one case in onCreateDialog, and any other
	 * id falls through to the superclass.
	 */
	public final static int DIALOG_ADD_ATTENDEE = 1;
	public final static int DIALOG_REMOVE_ATTENDEE = 2;
	protected final static int DIALOG_ADD_ATTENDEE_TO_CONTACTS = 888;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// extract intent extras
		long attendee_id = getIntent().getExtras().getLong("ID");
		// The attendee must exist before subclass setup runs, since setupActivity and bindContents
		// both read it.
		mAttendee = new Attendee(attendee_id);
	}

	/**
	 * Always extend from to setup parent UI components defined above.
	 */
	@Override
	protected void setupActivity() {
		super.setupActivity();

		// Details
		mNameTextView = (TextView) findViewById(R.id.attendeeDetailsName);
		mTitleTextView = (TextView) findViewById(R.id.attendeeDetailsTitle);
		mCompanyTextView = (TextView) findViewById(R.id.attendeeDetailsCompany);
		mIndustryTextView = (TextView) findViewById(R.id.attendeeDetailsIndustry);
		mRoleTextView = (TextView) findViewById(R.id.attendeeDetailsRole);
		mJobFunctionTextView = (TextView) findViewById(R.id.attendeeDetailsJobFunction);
		mRegistrationTypeTextView = (TextView) findViewById(R.id.attendeeDetailsRegistrationType);

		mAddressTextView = (TextView) findViewById(R.id.attendeeDetailsAddress);

		mEmailLabelTextView = (TextView) findViewById(R.id.attendeeDetailsEmailLabel);
		mEmailTextView = (TextView) findViewById(R.id.attendeeDetailsEmail);
		mPhoneLabelTextView = (TextView) findViewById(R.id.attendeeDetailsPhoneLabel);
		mPhoneTextView = (TextView) findViewById(R.id.attendeeDetailsPhone);

		// Send Message Button
		mSendMessageButton = (Button) findViewById(R.id.attendeeDetailsButtonSendMessage);
		// The send button is hidden when messaging is configured off. bindContents may also
		// disable it for a single attendee.
		if (Globals.SETTINGS.MESSAGING_TYPE_OPTION == Message.MESSAGING_TYPE.None) {
			mSendMessageButton.setVisibility(View.GONE);
		}

		// The new-meeting button appears only when the schedule component is configured and the
		// attendee is not the signed-in user. Its click passes the attendee id as "ID" to
		// QuickMeetingNew.
		if (Globals
				.componentsContain(MyScheduleAndMeetingPagerActivity.class)
				&& !TextUtils.equals(User.getUserAttendeeId(),
						mAttendee.getString("attendeeId"))) {

			leftMiddleBarButton.setVisibility(View.VISIBLE);
			leftMiddleBarButton.setBackgroundResource(R.drawable.button_new_meeting_selector);
			leftMiddleBarButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putLong("ID", mAttendee.getId());
					launchDetailsActivity(bundle,
							"QuickMeetingNew");
				}
			});
		} else {
			leftMiddleBarButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(mAttendee != null){
			// After the old attendee is invalidated, a fresh one is built from the same intent id
			// on each start, so the record is read again whenever the screen becomes visible.
			long attendee_id = getIntent().getExtras().getLong("ID");
			mAttendee.invalidate();
			mAttendee = new Attendee(attendee_id);
		}
		// Runs on every start so the favourites button matches the stored state.
		// centerMiddleBarButton is used here without a null check.
		setAddOrRemoveIcon();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Repeats the visibility rule from setupActivity on each resume.
		if (Globals.componentsContain(MyScheduleAndMeetingPagerActivity.class)
				&& !TextUtils.equals(User.getUserAttendeeId(),
						mAttendee.getString("attendeeId"))){
			leftMiddleBarButton.setVisibility(View.VISIBLE);
		} else {
			leftMiddleBarButton.setVisibility(View.GONE);
		}
		 
	}

	@Override
	protected void bindContents() {
		// Details
		TextUtility.setText(mNameTextView, mAttendee.getFullName());
		TextUtility.setText(mTitleTextView,
				mAttendee.getString("title"));
		TextUtility.setText(mCompanyTextView,
				mAttendee.getString("company"));
		TextUtility.setText(mIndustryTextView,
				mAttendee.getString("industry"));
		TextUtility.setText(mRoleTextView,
				mAttendee.getString("role"));
		TextUtility.setText(mJobFunctionTextView,
				mAttendee.getString("jobFunction"));
		TextUtility.setText(mRegistrationTypeTextView,
				mAttendee.getString("registrationType"));

		TextUtility.setText(mAddressTextView,
				mAttendee.getFullAddress());
		// The address is set but kept hidden.
		mAddressTextView.setVisibility(View.GONE);

		// Email and phone follow the same three cases. If the allow flag is off, the privacy text
		// is shown. If the value is empty, the unavailable string is shown. Otherwise the value
		// becomes a clickable link whose callback is this activity, so taps reach emailClicked or
		// phoneClicked.
		final String email = mAttendee.getString("email");
		final String phone = mAttendee.getString("phone");
		
		if(mAttendee.getBoolean("allowEmail")){
			if (TextUtils.isEmpty(email)) {
				TextUtility.setText(mEmailTextView, getResources().getString(
						R.string.attendeeEmailUnavailable));
			} else {
				TextUtility.setClickeableEmailTextView(mEmailTextView, email,
						email, QMDefaultStyleSheet.getSecondaryColor(),
						ParentDetailsActivity.this, true, this);
			}
		}else{
			mEmailTextView.setText("Privacy settings on");
		}

		if (mAttendee.getBoolean("allowPhone")) {
			if (TextUtils.isEmpty(phone)) {
				TextUtility.setText(mPhoneTextView, getResources()
						.getString(R.string.attendeePhoneNumberUnavailable));
			} else {
				TextUtility.setClickeablePhoneNumberTextView(mPhoneTextView,
						phone, phone, QMDefaultStyleSheet.getSecondaryColor(),
						ParentDetailsActivity.this, true, false,
						this);
			}
		} else {
			mPhoneTextView.setText("Privacy settings on");
		}

		// Without allowMessage the button stays visible but disabled, unless setupActivity already
		// hid it.
		if(mAttendee.getBoolean("allowMessage")){
			ActivityUtility.setMessageButtonOnClickListener(this, mSendMessageButton, mAttendee);
		}else{
			mSendMessageButton.setEnabled(false);
		}
	}

	/**
	 * Always extend from to style parent UI components defined above.
	 */
	@Override
	protected void styleViews() {
		TextUtility.setTextColor(mNameTextView,
				QMDefaultStyleSheet.getPrimaryColor());
		TextUtility.setTextColor(mTitleTextView,
				QMDefaultStyleSheet.getSecondaryColor());
		TextUtility.setTextColor(mCompanyTextView,
				QMDefaultStyleSheet.getSecondaryColor());
		TextUtility.setTextColor(mIndustryTextView,
				QMDefaultStyleSheet.getSecondaryColor());
		TextUtility.setTextColor(mRoleTextView,
				QMDefaultStyleSheet.getSecondaryColor());
		TextUtility.setTextColor(mJobFunctionTextView,
				QMDefaultStyleSheet.getSecondaryColor());
		TextUtility.setTextColor(mRegistrationTypeTextView,
				QMDefaultStyleSheet.getSecondaryColor());

		TextUtility.setTextColor(mEmailLabelTextView,
				QMDefaultStyleSheet.getSecondaryColor());
		TextUtility.setTextColor(mEmailTextView,
				QMDefaultStyleSheet.getSecondaryColor());
		TextUtility.setTextColor(mPhoneLabelTextView,
				QMDefaultStyleSheet.getSecondaryColor());
		TextUtility.setTextColor(mPhoneTextView,
				QMDefaultStyleSheet.getSecondaryColor());

		TextUtility.setTextColor(mAddressTextView,
				QMDefaultStyleSheet.getSecondaryColor());
	}

	// Right and Left middle buttons.

	@Override
	public void onRightMiddleBarButtonClick(Context c, String title) {
		// The right middle button asks for confirmation before adding the attendee to the device
		// contacts.
		showDialog(DIALOG_ADD_ATTENDEE_TO_CONTACTS);
	}

	@Override
	public void onLeftMiddleBarButtonClick(Context c, String title) {
		Bundle bundle = new Bundle();
		bundle.putLong("ID", mAttendee.getId());
		launchDetailsActivity(bundle, "QuickMeetingNew");
	}

	/**
	 * Adds the Attendee to the devices contacts and fills in all the necessary
	 * information from the database.
	 */
	protected void addAttendeeToContact() {

		String phoneNumber = mAttendee.getString("phone");
		String email = mAttendee.getString("email");
		String title = mAttendee.getString("title");
		String company = mAttendee.getString("company");

		// The intent carries the name in every case. Phone and email are added only when non-empty
		// and allowed by the attendee; title and company are added only when non-empty. For
		// example, with allowPhone false the stored phone is left out of the new contact.
		Intent intent = new Intent(Intent.ACTION_INSERT);

		// attach extras to pass to contacts activity
		intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
		intent.putExtra(Intents.Insert.NAME, mAttendee.getFullName());
		if (!TextUtils.isEmpty(phoneNumber) && mAttendee.getBoolean("allowPhone")) {
			intent.putExtra(Intents.Insert.PHONE, phoneNumber);
		}
		if (!TextUtils.isEmpty(email) && mAttendee.getBoolean("allowEmail")) {
			intent.putExtra(Intents.Insert.EMAIL, email);
		}
		if (!TextUtils.isEmpty(title))
			intent.putExtra(Intents.Insert.JOB_TITLE, title);
		if (!TextUtils.isEmpty(company))
			intent.putExtra(Intents.Insert.COMPANY, company);

		// start up contacts activity
		startActivity(intent);

	}

	@Override
	public String[] getAnalyticsParams() {
		// A single analytics parameter is returned: the attendee's attendeeId.
		String[] params = new String[1];
		params[0] = mAttendee
				.getString("attendeeId");
		return params;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog alertDialog;
		switch (id) {
		case DIALOG_ADD_ATTENDEE_TO_CONTACTS:
			alertDialog = new AlertDialog.Builder(this)
					.setTitle("Contacts")
					.setMessage("Would you like to add this attendee to your contacts?")
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									addAttendeeToContact();
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).create();
			break;
			case DIALOG_ADD_ATTENDEE:
				alertDialog = new AlertDialog.Builder(this)
				.setTitle("Add this Attendee in  My Attendees")
				.setMessage(String.format(this.getString(R.string.MyFavourites_addToMyFavouritesMessage), "Attendees"))
				.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A favourite is looked up by attendee object id, signed-in user's
						// attendee id and the class name. An empty "_id" means no stored row, and
						// only then is a new favourite created and saved, so an existing favourite
						// is not duplicated.
						MyFavourite myFavourite = new MyFavourite(mAttendee.getObjectId(), User.getUserAttendeeId(), Attendee.class.getSimpleName());
						boolean isNew = TextUtils.isEmpty(myFavourite.getString("_id"));
						myFavourite.invalidate();
						if(isNew){
							myFavourite = MyFavourite.create(mAttendee, User.getUserAttendeeId());
							try {
								myFavourite.save();
								myFavourite.invalidate();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// The button is reset from the store after the choice, so if the save
						// failed the icon returns to add.
						setAddOrRemoveIcon();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel resets the button, undoing the remove icon that onClickAdd set
						// before the dialog opened.
						setAddOrRemoveIcon();
					}
				}).show();
				break;
				case DIALOG_REMOVE_ATTENDEE:
					alertDialog = new AlertDialog.Builder(this)
					.setTitle("Remove this Attendee in My Attendees")
					.setMessage(String.format(this.getString(R.string.MyFavourites_RemoveFromMyFavouritesMessage), "Attendees"))
					.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							MyFavourite myFavourite = new MyFavourite(mAttendee.getObjectId(), User.getUserAttendeeId(), Attendee.class.getSimpleName());
							try {
								// A failure is printed, and the resync below then shows whatever
								// state is actually stored.
								myFavourite.inactivate();
							} catch (Exception e) {
								e.printStackTrace();
							}
							myFavourite.invalidate();
							setAddOrRemoveIcon();
						}
					})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancel resets the button, undoing the add icon that onClickRemove
							// set before the dialog opened.
							setAddOrRemoveIcon();
						}
					}).show();
					break;
		default:
			alertDialog = super.onCreateDialog(id);
			break;
		}
		return alertDialog;
	}
	
	private View.OnClickListener onClickAdd = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// A logged-in user sees the button flip to remove at once and gets the confirm dialog.
			// Anyone else is sent to the login screen and the button is left unchanged. The tag,
			// the attendee object id set by setAddOrRemoveIcon, is carried over as a string.
			if(User.getUserLoggedIn()){
				centerMiddleBarButton = (Button)v;
				centerMiddleBarButton.setTag(v.getTag().toString());
				centerMiddleBarButton.setOnClickListener(onClickRemove);
				centerMiddleBarButton.setBackgroundResource(R.drawable.button_remove);
				showDialog(DIALOG_ADD_ATTENDEE);
			}else{
				launchDetailsActivity(new Bundle(), "LoginDetails");
			}
		}
	};
	
	private View.OnClickListener onClickRemove = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Mirror of onClickAdd: the button flips to add at once and the remove dialog decides
			// the final state.
			if(User.getUserLoggedIn()){
				centerMiddleBarButton = (Button)v;
				centerMiddleBarButton.setTag(v.getTag().toString());
				centerMiddleBarButton.setOnClickListener(onClickAdd);
				centerMiddleBarButton.setBackgroundResource(R.drawable.button_add);
				showDialog(DIALOG_REMOVE_ATTENDEE);
			}else{
				launchDetailsActivity(new Bundle(), "LoginDetails");
			}
		}
	};
	
	
	private void setAddOrRemoveIcon() {
		
		// The attendee counts as a favourite when the looked-up record has a non-empty
		// "attendeeId". In that case the button gets the remove icon and listener, otherwise the
		// add ones. The record is invalidated once the check is done.
		MyFavourite myFavourite = new MyFavourite(mAttendee.getObjectId(), User.getUserAttendeeId(), Attendee.class.getSimpleName());
		if(TextUtils.isEmpty(myFavourite.getString("attendeeId"))){
			centerMiddleBarButton.setOnClickListener(onClickAdd);
			centerMiddleBarButton.setTag(mAttendee.getObjectId());
			centerMiddleBarButton.setBackgroundResource(R.drawable.button_add);
		}else{
			centerMiddleBarButton.setOnClickListener(onClickRemove);
			centerMiddleBarButton.setTag(mAttendee.getObjectId());
			centerMiddleBarButton.setBackgroundResource(R.drawable.button_remove);
		}
		myFavourite.invalidate();
		
	
	}
	
	
	
	@Override
	protected void onDestroy() {
		// The attendee is invalidated before the superclass teardown runs.
		mAttendee.invalidate();
		super.onDestroy();
	}

	@Override
	public void emailClicked(String email) {
		// Email and phone taps are reported with the attendee object id; url taps are ignored.
		reportAnalytics("AttendeeComposeEmailView", mAttendee.getObjectId()); 
	}

	@Override
	public void phoneClicked(String phone) {
		reportAnalytics("AttendeePhone", mAttendee.getObjectId()); 
	}

	@Override
	public void urlClicked(String url) {
	}
}
