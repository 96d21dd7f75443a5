/*
 * Robolectric tests of log_manager: the call list, the single SIM layout, the edit dialog's
 * update, delete and contact pick, the ad time limit, and the permissions for a new record. Each
 * test first sets up the phone through TestPhone, then builds the activity. edit taps a list row
 * and returns the dialog it opens, and click presses a dialog button and runs the main looper so
 * the button's work is done before the checks.
 */
package com.pridevik.welog;

import static android.Manifest.permission.READ_CALL_LOG;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_PHONE_NUMBERS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_CALL_LOG;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class log_managerTest
{
	/**
	 * TestPhone.setUp must have run first so that the list reads from the test provider.
	 */
	private log_manager start()
	{
		return Robolectric.buildActivity(log_manager.class).setup().get();
	}

	/** Taps the call at that place in the list and gives the edit dialog it opens. */
	private AlertDialog edit(log_manager activity, int index)
	{
		((ListView) activity.findViewById(R.id.logListView)).performItemClick(null, index, 0);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private void click(AlertDialog dialog, int button)
	{
		dialog.getButton(button).performClick();
		// Runs what the button posted, such as the write and the toast, before the test checks
		// them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View view, int id)
	{
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(AlertDialog dialog, int id)
	{
		// The dialog's fields live in its window, so they are looked up from its decor view.
		return text(dialog.getWindow().getDecorView(), id);
	}

	@Test
	public void listsTheNewest500CallsWithNameNumberDateDurationTypeIconAndSim()
	{
		// UTC fixes the time shown on each row, whatever zone the machine runs in.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		TestPhone.setUp(READ_CALL_LOG, WRITE_CALL_LOG, READ_PHONE_STATE);
		TestPhone.setSims(11, 12);
		// 497 old filler calls plus the four below make 501 calls, one more than the list shows,
		// so the oldest is left out.
		for (int i = 0; i < 497; i++)
			TestPhone.addCall("5550000", CallLog.Calls.INCOMING_TYPE, i, 0, null, "11");
		TestPhone.addCall("5550001", CallLog.Calls.INCOMING_TYPE, 1700000000000L, 65, "Ann", "12");
		TestPhone.addCall("5550002", CallLog.Calls.OUTGOING_TYPE, 1700000001000L, 1, null, "11");
		TestPhone.addCall("5550003", CallLog.Calls.MISSED_TYPE, 1700000002000L, 0, "", "11");
		TestPhone.addCall("5550004", CallLog.Calls.REJECTED_TYPE, 1700000003000L, 0, null, "11");

		ListView list = start().findViewById(R.id.logListView);
		assertEquals(500, list.getAdapter().getCount());
		// Icons for rows 0 to 3, newest first: rejected, missed, outgoing, incoming.
		int[] icons = {R.drawable.round_block_24, R.drawable.round_phone_missed_24, R.drawable.round_call_made_24, R.drawable.round_call_received_24};
		for (int i = 0; i < 4; i++)
		{
			View row = list.getAdapter().getView(i, null, list);
			assertEquals("555000" + (4 - i), text(row, R.id.arr_number));
			assertEquals(icons[i], shadowOf(((TextView) row.findViewById(R.id.arr_number)).getCompoundDrawables()[0]).getCreatedFromResId());
			// A null cached name and an empty one both show as Private number.
			assertEquals(i == 3 ? "Ann" : "Private number", text(row, R.id.arr_name));
			// Subscription id 12 is the second in setSims(11, 12), so Ann's call shows SIM 2.
			assertEquals(i == 3 ? "SIM 2" : "SIM 1", text(row, R.id.simId));
			assertEquals(View.VISIBLE, row.findViewById(R.id.simId).getVisibility());
		}
		View row = list.getAdapter().getView(3, null, list);
		// Day-month and 12-hour time of 1700000000000 ms, read in UTC.
		assertEquals("14-11 10:13 PM", text(row, R.id.arr_time));
		// The row shows the raw seconds, 65, not minutes and seconds.
		assertEquals("65", text(row, R.id.arr_duration));
	}

	@Test
	public void oneSimHidesTheSimLabelAndTheSimChoice()
	{
		TestPhone.setUp(READ_CALL_LOG, WRITE_CALL_LOG, READ_PHONE_STATE);
		TestPhone.setSims(11);
		TestPhone.addCall("5550001", CallLog.Calls.INCOMING_TYPE, 1000, 5, null, "11");
		log_manager activity = start();
		ListView list = activity.findViewById(R.id.logListView);
		// With one SIM, the row label becomes invisible but keeps its space, while the dialog's
		// SIM choice is removed from the layout.
		assertEquals(View.INVISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.simId).getVisibility());
		assertEquals(View.GONE, edit(activity, 0).findViewById(R.id.simTypeContainer).getVisibility());
	}

	@Test
	public void updateWritesTheEditedCallReloadsAndRunsTheAd()
	{
		TestPhone.setUp(READ_CALL_LOG, WRITE_CALL_LOG, READ_PHONE_STATE);
		TestPhone.setSims(11, 12);
		TestPhone.addCall("5550001", CallLog.Calls.INCOMING_TYPE, 1000, 3725, null, "11");
		TestPhone.addCall("5550002", CallLog.Calls.OUTGOING_TYPE, 2000, 5, null, "11");
		TestPhone.addCall("5550003", CallLog.Calls.BLOCKED_TYPE, 500, 5, null, "11");
		log_manager activity = start();

		// Rows are newest first, so index 1 is the call dated 1000.
		AlertDialog dialog = edit(activity, 1);
		assertEquals("5550001", text(dialog, R.id.phonenumber));
		// 3725 seconds split as 1*3600 + 2*60 + 5.
		assertEquals(Arrays.asList("1", "2", "5"), Arrays.asList(text(dialog, R.id.duration_H), text(dialog, R.id.duration_M), text(dialog, R.id.duration_S)));
		assertTrue(((RadioButton) dialog.findViewById(R.id.incomeOption)).isChecked());
		// Id 11 is the first SIM, so SIM 1 is checked.
		assertTrue(((RadioButton) dialog.findViewById(R.id.sim1)).isChecked());

		((TextView) dialog.findViewById(R.id.phonenumber)).setText("5559999");
		((TextView) dialog.findViewById(R.id.duration_M)).setText("");
		((RadioButton) dialog.findViewById(R.id.missedOption)).setChecked(true);
		((RadioButton) dialog.findViewById(R.id.sim2)).setChecked(true);
		// The minutes field is now empty and counts as 0, so the duration becomes 3600 + 5 = 3605.
		click(dialog, AlertDialog.BUTTON_POSITIVE);

		// Only the edited call changes: new number, missed type 3, duration 3605, an empty cached
		// name and SIM id 12, with its date kept.
		assertEquals(Arrays.asList("5550002,2,2000,5,null,11", "5559999,3,1000,3605,,12", "5550003,6,500,5,null,11"), TestPhone.calls("number,type,date,duration,name,subscription_id"));
		assertEquals("Call updated.", ShadowToast.getTextOfLatestToast());
		// After updating, the activity starts log_manager again to reload the list.
		assertEquals(log_manager.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// runAd has stored a load time.
		assertTrue(activity.getSharedPreferences("AdPrefs", Context.MODE_PRIVATE).getLong("lastAdLoadTime", 0) > 0);

		// A blocked call has no type button: updating it keeps its type.
		click(edit(activity, 2), AlertDialog.BUTTON_POSITIVE);
		// Type 6 is blocked.
		assertEquals("6", TestPhone.calls("type").get(2));
	}

	@Test
	public void theAdRunsAtMostOncePer90Seconds()
	{
		TestPhone.setUp(READ_CALL_LOG, WRITE_CALL_LOG);
		log_manager activity = start();
		SharedPreferences prefs = activity.getSharedPreferences("AdPrefs", Context.MODE_PRIVATE);
		// 80 seconds ago is inside the 90 second limit, so runAd must leave the stored time alone.
		long lastAd = System.currentTimeMillis() - 80000;
		prefs.edit().putLong("lastAdLoadTime", lastAd).commit();
		activity.runAd(activity);
		assertEquals(lastAd, prefs.getLong("lastAdLoadTime", 0));

		// 100 seconds ago is past the limit, so runAd stores a newer time.
		prefs.edit().putLong("lastAdLoadTime", lastAd - 20000).commit();
		activity.runAd(activity);
		assertTrue(prefs.getLong("lastAdLoadTime", 0) > lastAd);
	}

	@Test
	public void deleteRemovesExactlyThatCallAfterConfirming()
	{
		TestPhone.setUp(READ_CALL_LOG, WRITE_CALL_LOG);
		TestPhone.addCall("5550001", CallLog.Calls.INCOMING_TYPE, 1000, 5, null, null);
		TestPhone.addCall("5550002", CallLog.Calls.INCOMING_TYPE, 2000, 5, null, null);
		log_manager activity = start();

		// The neutral button only opens a confirmation; nothing is deleted yet.
		click(edit(activity, 0), AlertDialog.BUTTON_NEUTRAL);
		assertEquals(2, TestPhone.calls("number").size());
		click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
		// Index 0 was the newest call, 5550002, and only that call is gone.
		assertEquals(Arrays.asList("5550001"), TestPhone.calls("number"));
	}

	@Test
	public void pickFromContactsAsksFirstThenFillsTheNumberAndCachesTheName()
	{
		TestPhone.setUp(READ_CALL_LOG, WRITE_CALL_LOG);
		TestPhone.addCall("5550001", CallLog.Calls.INCOMING_TYPE, 1000, 5, null, null);
		ContentValues contact = new ContentValues();
		contact.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "5557777");
		contact.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "Ann");
		Uri picked = TestPhone.app().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, contact);
		ActivityController<log_manager> controller = Robolectric.buildActivity(log_manager.class).setup();
		log_manager activity = controller.get();
		AlertDialog dialog = edit(activity, 0);

		dialog.findViewById(R.id.fromContacts).performClick();
		// Without READ_CONTACTS, the first tap only asks for it.
		assertArrayEquals(new String[]{READ_CONTACTS}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		// The permission request counts as a started activity, so it is cleared before the picker
		// intent is read.
		shadowOf(activity).clearNextStartedActivities();

		shadowOf(TestPhone.app()).grantPermissions(READ_CONTACTS);
		dialog.findViewById(R.id.fromContacts).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picker covers the list; coming back, the host restarts the list before it hands on the result.
		controller.pause().stop().restart();
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		controller.resume();
		// The result must not close the list.
		assertFalse(activity.isFinishing());
		assertEquals("5557777", text(dialog, R.id.phonenumber));

		click(dialog, AlertDialog.BUTTON_POSITIVE);
		// The positive button writes the picked number, and the contact's name as the cached name.
		assertEquals(Arrays.asList("5557777,Ann"), TestPhone.calls("number,name"));
	}

	@Test
	public void newRecordOpensOnlyWithBothCallLogPermissions()
	{
		TestPhone.setUp(READ_CALL_LOG, WRITE_CALL_LOG);
		log_manager activity = start();
		View newRecord = activity.findViewById(R.id.newrecord);
		newRecord.performClick();
		// With both call log permissions, the button opens call_log_new.
		assertEquals(call_log_new.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		shadowOf(TestPhone.app()).denyPermissions(WRITE_CALL_LOG);
		newRecord.performClick();
		// After write is denied, the tap asks for write, read and READ_PHONE_NUMBERS instead.
		assertArrayEquals(new String[]{WRITE_CALL_LOG, READ_CALL_LOG, READ_PHONE_NUMBERS}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
	}
}
