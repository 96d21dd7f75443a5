/*
 * Lets the user make up a call and inserts it as one row of the system call log. onCreate fills
 * the shared Sims list before wiring the views. The contact button starts a picker whose result
 * comes back through onActivityResult into the number field and contactName, and the date and time
 * dialogs change callDate in place. The add button reads every field, builds one row from them,
 * contactName and callDate, inserts it and finishes the screen.
 */
package com.pridevik.welog;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Adds a new call to the call log. The number, contact pick, duration, type and SIM use the edit
 * dialog's views and rules; the date and the time are picked here and start at now.
 */
public class call_log_new extends AppCompatActivity
{
	/**
	 * Ties the contact picker started below to the result check in onActivityResult.
	 */
	private static final int REQUEST_CODE = 1;
	TextView txtv_phonenumber;
	/**
	 * Stays empty unless a contact is picked, and it is always written as the cached name, so a
	 * typed number gets an empty name.
	 */
	public String contactName = "";
	/**
	 * Starts at the moment the screen is made. Only the time dialog zeroes seconds and
	 * milliseconds, so unless a time is picked the stored date keeps the creation time's seconds
	 * and milliseconds.
	 */
	final Calendar callDate = Calendar.getInstance();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result for any other request, leaves the number and name as they
		// were.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK)
		{
			String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
			Cursor cursor = getContentResolver().query(data.getData(), projection, null, null, null);
			cursor.moveToFirst();
			txtv_phonenumber.setText(cursor.getString(0));
			contactName = cursor.getString(1);
			cursor.close();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Runs before the dual SIM check below and the SIM choice on add, so both see this phone's
		// current SIMs. Without READ_PHONE_STATE the list stays empty and the choice is hidden.
		Sims.loadSims(getBaseContext());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newrecord);

		txtv_phonenumber = findViewById(R.id.phonenumber);
		final TextView txtv_duration_H = findViewById(R.id.duration_H);
		final TextView txtv_duration_M = findViewById(R.id.duration_M);
		final TextView txtv_duration_S = findViewById(R.id.duration_S);
		final RadioGroup rdb_call_type = findViewById(R.id.callTypeRadio);
		final RadioButton rdb_sim1 = findViewById(R.id.sim1);
		final RadioButton rdb_sim2 = findViewById(R.id.sim2);
		final Button in_date = findViewById(R.id.in_date);
		final Button in_time = findViewById(R.id.in_time);

		// Exactly two SIMs show the choice; none, one or three hide it.
		if (!Sims.isDualSim())
			findViewById(R.id.simTypeContainer).setVisibility(View.GONE);

		findViewById(R.id.fromContacts).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Without the contacts permission this tap only asks for it, and the picker opens
				// on a later tap.
				if (ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
					ActivityCompat.requestPermissions(call_log_new.this, new String[]{Manifest.permission.READ_CONTACTS}, 5);
				else
				{
					Uri uri = Uri.parse("content://contacts");
					Intent intent = new Intent(Intent.ACTION_PICK, uri);
					// Typing the intent with the phone item type makes the picker return a phone
					// row, which the projection in onActivityResult reads as number then display
					// name.
					intent.setDataAndType(uri, ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
					startActivityForResult(intent, REQUEST_CODE);
				}
			}
		});

		in_date.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				new DatePickerDialog(call_log_new.this, new DatePickerDialog.OnDateSetListener()
				{
					@Override
					public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth)
					{
						// Only the date fields change, so a time already picked is kept; the month
						// is zero-based, as the dialog gives it.
						callDate.set(year, month, dayOfMonth);
						in_date.setText(new SimpleDateFormat("dd-MM-yyyy", new Locale("en")).format(callDate.getTime()));
					}
				}, callDate.get(Calendar.YEAR), callDate.get(Calendar.MONTH), callDate.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		in_time.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				new TimePickerDialog(call_log_new.this, new TimePickerDialog.OnTimeSetListener()
				{
					@Override
					public void onTimeSet(TimePicker picker, int hourOfDay, int minute)
					{
						callDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
						callDate.set(Calendar.MINUTE, minute);
						// Zeroing seconds and milliseconds puts the stored date exactly on the
						// chosen minute, e.g. 9:30 becomes 09:30:00.000.
						callDate.set(Calendar.SECOND, 0);
						callDate.set(Calendar.MILLISECOND, 0);
						in_time.setText(new SimpleDateFormat("hh:mm a", new Locale("en")).format(callDate.getTime()));
					}
				}, callDate.get(Calendar.HOUR_OF_DAY), callDate.get(Calendar.MINUTE), false).show();
			}
		});

		findViewById(R.id.addTolog).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Empty fields count as 0, as in the edit dialog.
				String hours = txtv_duration_H.getText().toString().matches("")?"0":txtv_duration_H.getText().toString();
				String minutes = txtv_duration_M.getText().toString().matches("")?"0":txtv_duration_M.getText().toString();
				String seconds = txtv_duration_S.getText().toString().matches("")?"0":txtv_duration_S.getText().toString();
				// For example H "1", M empty and S "5" give 1*3600 + 0*60 + 5 = 3605 seconds.
				int totalDuration = Integer.parseInt(hours)*3600 + Integer.parseInt(minutes)*60 + Integer.parseInt(seconds);

				// As in the edit dialog, a type other than incoming, missed or rejected is outgoing.
				int checkedId = rdb_call_type.getCheckedRadioButtonId();
				// With no type button checked the id is -1, so the call is saved as outgoing.
				int callTypeInt = checkedId == R.id.incomeOption ? CallLog.Calls.INCOMING_TYPE : checkedId == R.id.missedOption ? CallLog.Calls.MISSED_TYPE
						: checkedId == R.id.rejectedOption ? CallLog.Calls.REJECTED_TYPE : CallLog.Calls.OUTGOING_TYPE;

				String number = txtv_phonenumber.getText().toString();
				ContentValues values = new ContentValues();
				values.put(CallLog.Calls.NUMBER, number);
				values.put(CallLog.Calls.DATE, callDate.getTimeInMillis());
				values.put(CallLog.Calls.DURATION, totalDuration);
				values.put(CallLog.Calls.TYPE, callTypeInt);
				values.put(CallLog.Calls.CACHED_NAME, contactName);
				// An empty number is a private call.
				if (number.isEmpty())
					values.put(CallLog.Calls.NUMBER_PRESENTATION, CallLog.Calls.PRESENTATION_RESTRICTED);
				// A SIM id is written only when there are exactly two SIMs. The first button takes
				// the first id in Sims order and the second button the next id; with neither
				// checked the column is left unset.
				if (rdb_sim1.isChecked() && Sims.isDualSim())
					values.put("subscription_id", Sims.sims.get(0));
				else if (rdb_sim2.isChecked() && Sims.isDualSim())
					values.put("subscription_id", Sims.sims.get(1));

				getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
				Toast.makeText(call_log_new.this, "Call added to call log.", Toast.LENGTH_SHORT).show();
				// log_manager reloads its list when it comes back to the front.
				finish();
			}
		});
	}
}
