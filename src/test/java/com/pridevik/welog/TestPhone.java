/*
 * Sets up the phone that each test runs on, through static helpers. setUp registers one provider
 * class for both the call log and contacts authorities and grants permissions, setSims sets the
 * active SIMs, addCall inserts a call, and calls reads the calls back as text. setUp must run
 * before an activity is built, so that the app's queries reach that provider.
 */
package com.pridevik.welog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.util.ArrayList;
import java.util.List;

import phone.PhoneProvider;

/** The phone that the tests run on: its call log and contacts in the stand-in, its SIMs and permissions. */
class TestPhone
{
	static Application app()
	{
		return RuntimeEnvironment.getApplication();
	}

	static ContentResolver setUp(String... permissions)
	{
		Robolectric.setupContentProvider(PhoneProvider.class, CallLog.AUTHORITY);
		Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
		// Only the listed permissions are granted; all others stay denied.
		shadowOf(app()).grantPermissions(permissions);
		return app().getContentResolver();
	}

	static void setSims(int... ids)
	{
		SubscriptionInfo[] infos = new SubscriptionInfo[ids.length];
		// The order of ids becomes the order Sims reads, so setSims(11, 12) makes "11" SIM 1 and
		// "12" SIM 2.
		for (int i = 0; i < ids.length; i++)
			infos[i] = SubscriptionInfoBuilder.newBuilder().setId(ids[i]).buildSubscriptionInfo();
		shadowOf(app().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(infos);
	}

	static void addCall(String number, int type, long date, int duration, String name, String simId)
	{
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NUMBER, number);
		values.put(CallLog.Calls.TYPE, type);
		values.put(CallLog.Calls.DATE, date);
		values.put(CallLog.Calls.DURATION, duration);
		values.put(CallLog.Calls.CACHED_NAME, name);
		// A null name or SIM id is stored as null, which calls() prints as "null".
		values.put("subscription_id", simId);
		app().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
	}

	/** Each call, newest first, as its given columns joined by commas. */
	static List<String> calls(String columns)
	{
		List<String> rows = new ArrayList<>();
		Cursor cursor = app().getContentResolver().query(CallLog.Calls.CONTENT_URI, columns.split(","), null, null, "date DESC");
		while (cursor.moveToNext())
		{
			List<String> row = new ArrayList<>();
			// String.join turns a null cell into the text "null", and the tests' expected rows
			// rely on this.
			for (int i = 0; i < cursor.getColumnCount(); i++)
				row.add(cursor.getString(i));
			rows.add(String.join(",", row));
		}
		cursor.close();
		return rows;
	}
}
