/*
 * Robolectric tests of the main screen: its buttons and ad view, the call log backup file and its
 * restore, the permission requests before each, and the store links. Each test grants only the
 * permissions it passes to start, which sets up the phone before the activity is built; backup
 * taps the button and reads back the file it writes.
 */
package com.pridevik.welog;

import static android.Manifest.permission.READ_CALL_LOG;
import static android.Manifest.permission.READ_PHONE_NUMBERS;
import static android.Manifest.permission.WRITE_CALL_LOG;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.provider.CallLog;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private MainActivity start(String... permissions)
	{
		TestPhone.setUp(permissions);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private List<String> backup(MainActivity activity) throws Exception
	{
		activity.findViewById(R.id.backupBtn).performClick();
		return Files.readAllLines(new File(activity.getFilesDir(), "call_log.backup").toPath());
	}

	@Test
	public void opensWithItsSevenButtonsAndTheAdView()
	{
		MainActivity activity = start();
		// All seven must be buttons and shown, not merely present in the layout.
		int[] buttons = {R.id.backupBtn, R.id.restoreBtn, R.id.existingrecord, R.id.rate_btn, R.id.sms_editor, R.id.sms_editor_1, R.id.advanced_backup};
		for (int id : buttons)
			assertTrue(activity.findViewById(id) instanceof Button && activity.findViewById(id).isShown());
		assertEquals("Backup", ((Button) activity.findViewById(R.id.backupBtn)).getText().toString());
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
	}

	@Test
	public void backupWritesTheNewest1000CallsAndReplacesTheLastBackup() throws Exception
	{
		MainActivity activity = start(READ_CALL_LOG);
		// Makes 1001 calls, where call i has date 1000*i and duration i, so each line's values are
		// easy to check.
		for (int i = 1; i <= 1001; i++)
			TestPhone.addCall("555" + i, CallLog.Calls.INCOMING_TYPE, 1000L * i, i, null, null);
		List<String> lines = backup(activity);
		// Only the 1000 newest calls are written, newest first, and call 1 is dropped. Each line
		// holds number, type, date, duration and the call's id.
		assertEquals(1000, lines.size());
		assertEquals("5551001,1,1001000,1001,1001", lines.get(0));
		assertEquals("5552,1,2000,2,2", lines.get(999));

		// Deleting all but id 1 and backing up again leaves one line, so a backup replaces the
		// file rather than adding to it.
		TestPhone.app().getContentResolver().delete(CallLog.Calls.CONTENT_URI, "_id > ?", new String[]{"1"});
		assertEquals(Arrays.asList("5551,1,1000,1,1"), backup(activity));
	}

	@Test
	public void backupAndRestoreAskForTheCallLogPermissionsWithoutThem()
	{
		MainActivity activity = start();
		TestPhone.addCall("5550001", CallLog.Calls.INCOMING_TYPE, 1000, 10, null, null);
		// Each button asks for both call log permissions, and no backup file gets written.
		for (int id : new int[]{R.id.backupBtn, R.id.restoreBtn})
		{
			activity.findViewById(id).performClick();
			assertArrayEquals(new String[]{READ_CALL_LOG, WRITE_CALL_LOG}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		}
		assertFalse(new File(activity.getFilesDir(), "call_log.backup").exists());
	}

	@Test
	public void restorePutsBackedUpCallsBackOnceAndLeavesOtherCalls() throws Exception
	{
		MainActivity activity = start(READ_CALL_LOG, WRITE_CALL_LOG);
		TestPhone.addCall("5550001", CallLog.Calls.INCOMING_TYPE, 1000, 10, null, null);
		TestPhone.addCall("5550002", CallLog.Calls.OUTGOING_TYPE, 2000, 20, null, null);
		backup(activity);
		// Removes one backed-up call so that restore has something to put back.
		TestPhone.app().getContentResolver().delete(CallLog.Calls.CONTENT_URI, "number = ?", new String[]{"5550001"});

		activity.findViewById(R.id.restoreBtn).performClick();
		// 5550001 is back and 5550002 is not doubled.
		assertEquals(Arrays.asList("5550002,2,2000,20", "5550001,1,1000,10"), TestPhone.calls("number,type,date,duration"));
		assertEquals("Backup Successfully restored.", ShadowToast.getTextOfLatestToast());

		// Again, with a line from another phone whose id 3 is this phone's 5550002 by now.
		Files.write(new File(activity.getFilesDir(), "call_log.backup").toPath(), "5550003,3,500,0,3\n".getBytes(), StandardOpenOption.APPEND);
		activity.findViewById(R.id.restoreBtn).performClick();
		// The foreign line is added even though its id matches a call already here, and the
		// earlier lines are still not doubled.
		assertEquals(Arrays.asList("5550002,2,2000,20", "5550001,1,1000,10", "5550003,3,500,0"), TestPhone.calls("number,type,date,duration"));
	}

	@Test
	public void restoreWithoutABackupFileSaysSo()
	{
		// Only the write permission is granted, and no backup was made first.
		MainActivity activity = start(WRITE_CALL_LOG);
		activity.findViewById(R.id.restoreBtn).performClick();
		assertEquals("Backup file is not found..", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logManagerOpensOnlyWithBothCallLogPermissions()
	{
		MainActivity activity = start(READ_CALL_LOG);
		View logManager = activity.findViewById(R.id.existingrecord);
		logManager.performClick();
		// Robolectric records the permission request as a started activity with this action.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
		assertArrayEquals(new String[]{WRITE_CALL_LOG, READ_CALL_LOG, READ_PHONE_NUMBERS}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

		// Granting write is enough: READ_PHONE_NUMBERS is still denied, yet the list opens.
		shadowOf(TestPhone.app()).grantPermissions(WRITE_CALL_LOG);
		logManager.performClick();
		assertEquals(log_manager.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void storeButtonsOpenTheirStorePages()
	{
		MainActivity activity = start();
		int[] buttons = {R.id.rate_btn, R.id.sms_editor, R.id.sms_editor_1, R.id.advanced_backup};
		// Two of the buttons lead to the same store page.
		String[] apps = {"com.pridevik.welog", "com.editor.smsbackup", "com.editor.smsbackup", "com.calllog.backup"};
		for (int i = 0; i < buttons.length; i++)
		{
			activity.findViewById(buttons[i]).performClick();
			assertEquals(Uri.parse("market://details?id=" + apps[i]), shadowOf(activity).getNextStartedActivity().getData());
		}
	}
}
