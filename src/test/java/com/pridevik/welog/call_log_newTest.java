/*
 * Robolectric test that adds three calls through the new-call screen and checks the rows it
 * writes. open reaches the screen through log_manager's button. fill sets the date, time, seconds,
 * type and SIM, taps add and checks that the screen closes.
 */
package com.pridevik.welog;

import static android.Manifest.permission.READ_CALL_LOG;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_CALL_LOG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class call_log_newTest
{
	/** Opens the screen from log_manager's New record button, as a user does. */
	private call_log_new open()
	{
		log_manager logManager = Robolectric.buildActivity(log_manager.class).setup().get();
		logManager.findViewById(R.id.newrecord).performClick();
		return Robolectric.buildActivity(call_log_new.class, shadowOf(logManager).getNextStartedActivity()).setup().get();
	}

	private static void ok(AlertDialog dialog)
	{
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the callbacks posted by the button, so the picked value
		// reaches the screen before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void fill(call_log_new screen, int year, int month, int day, int hour, int minute, String seconds, int type, int sim)
	{
		screen.findViewById(R.id.in_date).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based, so 0 is January.
		date.updateDate(year, month, day);
		ok(date);
		screen.findViewById(R.id.in_time).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(hour, minute);
		ok(time);
		((TextView) screen.findViewById(R.id.duration_S)).setText(seconds);
		((RadioButton) screen.findViewById(type)).setChecked(true);
		((RadioButton) screen.findViewById(sim)).setChecked(true);
		screen.findViewById(R.id.addTolog).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void addsEachNewCallWithItsValuesAndAnEmptyNumberAsPrivate()
	{
		TestPhone.setUp(READ_CALL_LOG, WRITE_CALL_LOG, READ_PHONE_STATE, READ_CONTACTS);
		// Ids 11 and 12 make a dual SIM phone, and READ_PHONE_STATE above lets Sims see them.
		TestPhone.setSims(11, 12);
		ContentValues contact = new ContentValues();
		contact.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "5557777");
		contact.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "Ann");
		// The returned row's URI is what the picker hands back below.
		Uri picked = TestPhone.app().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, contact);

		call_log_new screen = open();
		((TextView) screen.findViewById(R.id.phonenumber)).setText("5550001");
		((TextView) screen.findViewById(R.id.duration_H)).setText("1");
		// Hours 1 and seconds 5 give 3605; missed is type 3, and SIM 2 is id 12.
		fill(screen, 2024, 0, 15, 9, 30, "5", R.id.missedOption, R.id.sim2);
		assertEquals("Call added to call log.", ShadowToast.getTextOfLatestToast());

		screen = open();
		screen.findViewById(R.id.fromContacts).performClick();
		// Hands back the contact, so the number becomes 5557777 and the cached name Ann.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
		fill(screen, 2024, 1, 20, 18, 45, "42", R.id.incomeOption, R.id.sim1);

		screen = open();
		// A screen left untouched: empty number, now as the date, and no type or SIM chosen.
		screen.findViewById(R.id.addTolog).performClick();

		long first = new GregorianCalendar(2024, 0, 15, 9, 30).getTimeInMillis();
		long second = new GregorianCalendar(2024, 1, 20, 18, 45).getTimeInMillis();
		// Newest first. The untouched call is outgoing (2) with duration 0, no SIM id, an empty
		// name and presentation 2, the restricted value; the other calls have no presentation.
		assertEquals(Arrays.asList(",2,0,null,,2", "5557777,1,42,11,Ann,null", "5550001,3,3605,12,,null"),
				TestPhone.calls("number,type,duration,subscription_id,name,presentation"));
		// The first row's date is the time its screen opened, so only the two picked dates are
		// compared.
		assertEquals(Arrays.asList("" + second, "" + first), TestPhone.calls("date").subList(1, 3));
	}
}
