/*
 * Lists up to 500 of the newest call-log rows and lets the user edit or delete any of them, or
 * open the separate screen for adding a call. onCreate queries the call log, turns each row into a
 * logEntry for the adapter, and wires a click listener that builds an edit dialog for the tapped
 * row. The dialog writes its changes back to the row by _id and then restarts the activity to
 * requery the list. The fields contactName, txtv_phonenumber and callTypeInt are shared between
 * the open dialog and onActivityResult, so a contact picked during a dialog lands in that dialog.
 * The onRestartReload flag decides whether coming back to this screen reloads it.
 */
package com.pridevik.welog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class log_manager extends AppCompatActivity
{

	/**
	 * Request code for the contact picker; onActivityResult acts only on results carrying this
	 * code.
	 */
	private static final int REQUEST_CODE = 1;
	/**
	 * Call type written on update; set when a dialog opens and changed by the radio listener, so
	 * it always belongs to the most recently opened dialog.
	 */
	public int callTypeInt;
	TextView txtv_phonenumber;
	public List<String> sims = new ArrayList<>();
	/**
	 * True only when exactly two SIM ids were loaded; one or three or more give false.
	 */
	public boolean isDual()
	{
		return sims.size() == 2;
	}
	/**
	 * When true, every restart relaunches this activity through its own intent and finishes the
	 * old one, so the list is requeried after returning from another screen.
	 */
	public boolean onRestartReload;
	@Override
	public void onRestart()
	{
		super.onRestart();
		if(onRestartReload)
		{
			this.startActivity(this.getIntent());
			this.finish();
		}

	}
	public String contactName = "";

	/**
	 * Reads the first row of the picked contact's URI for its number and display name; any other
	 * request code, or a result other than RESULT_OK, changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode)
		{
			case REQUEST_CODE: {
				if (resultCode == RESULT_OK)
				{
					Uri contactData = data.getData();
					String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
					Cursor cursor = getContentResolver().query(contactData, projection, null, null, null);

					cursor.moveToFirst();
					String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					// Stored in the field, not per row. It becomes CACHED_NAME when this dialog updates.
					contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					cursor.close();


					// txtv_phonenumber points at the number view of the last dialog built in
					// onItemClick, so the picked number replaces the one shown there and is saved
					// on update.
					txtv_phonenumber.setText(number);
				}
			}
			break;
		}
	}
	/**
	 * Shows at most one interstitial per 90 seconds across launches, using a timestamp kept in the
	 * AdPrefs preferences.
	 */
	void runAd(Activity activity){
		// run ad
		final SharedPreferences prefs = activity.getSharedPreferences("AdPrefs", Context.MODE_PRIVATE);
		long lastAdLoadTime = prefs.getLong("lastAdLoadTime", 0);
		long currentTime = System.currentTimeMillis();
		// 1.5 × 60000 = 90000 ms; for example, a last load at time T and a call at T + 60000 gives
		// 60000 < 90000, so the method returns without loading.
		double adDelay = 1.5 * 60000; // Milliseconds in 90 seconds
		if (currentTime - lastAdLoadTime < adDelay)
		{
			return;
		}
		// The time is saved before the load starts, so a load that never completes still starts a
		// new 90-second wait.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("lastAdLoadTime", currentTime);
		editor.apply();
		// Initialize the Google Mobile Ads SDK.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {}
		});

		// Load and show the interstitial ad.
		InterstitialAd.load(
				this,
				"YOUR_INTERSTITIAL_AD_UNIT_ID",
				new AdRequest.Builder().build(),
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
						// The ad is shown only from the load callback, so nothing appears if
						// loading fails.
						interstitialAd.show(activity); // Show the ad.
					}
				});
		// end ad
	}


	/**
	 * Resets the picked name, loads the SIM list before the layout is built, and then builds the
	 * list and its click handling.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		contactName = "";
		Sims.loadSims(getBaseContext());
		// This assigns the same list object as Sims.sims, not a copy, so isDual reflects whatever
		// that list holds.
		sims = Sims.sims;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_log_manager);
		
		//insert new button. to go to new call insert menu
		Button newRecord = findViewById(R.id.newrecord);
		// Set on every create. Starting a contact pick is the only place that clears it.
		onRestartReload = true;
		newRecord.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// The add screen opens only when both call-log permissions are granted; otherwise,
				// on 5.1 and later, they are requested together with the phone-number permission,
				// and the user must tap again after granting them.
				if(ActivityCompat.checkSelfPermission(log_manager.this.getBaseContext(), Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(log_manager.this.getBaseContext(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED){
					startActivity(new Intent(getBaseContext(), call_log_new.class));

				}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
					// READ_PHONE_STATE is requested up to Android Q, and READ_PHONE_NUMBERS after
					// it.
					String readPhoneNumbers = (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q)?Manifest.permission.READ_PHONE_STATE:Manifest.permission.READ_PHONE_NUMBERS;
					requestPermissions(new String[]{
							
							Manifest.permission.WRITE_CALL_LOG, 
							Manifest.permission.READ_CALL_LOG,
							readPhoneNumbers
					}, 5);
				}

			}
		}
		);


		final ListView logListView = findViewById(R.id.logListView);
		final ArrayList<logEntry> logEntrys = new ArrayList<logEntry>();

		Cursor cursor;
		// Below Android R the 500-row cap is added to the sort order; if the provider rejects
		// that, the query is retried with the limit query parameter. From R onward only the
		// parameter form is used.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
			try{
				cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
						null, null,
						null, "DATE DESC LIMIT 500");
			}catch(Exception e){
				//fall back to the limit query parameter
				Uri uri = CallLog.Calls.CONTENT_URI.buildUpon().appendQueryParameter("limit", "500").build();
				cursor = getContentResolver().query(uri,
					null, null,
					null, "date DESC");
			}

		}else{
			Uri uri = CallLog.Calls.CONTENT_URI.buildUpon().appendQueryParameter("limit", "500").build();
			cursor = getContentResolver().query(uri,
				null, null,
				null, "DATE DESC");
		}
		// Column indexes are looked up once, before the loop, and reused for every row; the SIM id
		// and name columns are found by their raw column names.
		int number = cursor.getColumnIndex(CallLog.Calls.NUMBER);
		int type = cursor.getColumnIndex(CallLog.Calls.TYPE);
		int date = cursor.getColumnIndex(CallLog.Calls.DATE);
		int duration = cursor.getColumnIndex(CallLog.Calls.DURATION);
		int calllogID = cursor.getColumnIndex(CallLog.Calls._ID);
		int sub_id_column = cursor.getColumnIndex("subscription_id");
		int name_id = cursor.getColumnIndex("name");

		while (cursor.moveToNext())
        {
			String phoneNumber = cursor.getString(number);
			String callType = cursor.getString(type);
			String callDate = cursor.getString(date);
			String callId = cursor.getString(calllogID);
			String simId = cursor.getString(sub_id_column);
			// This local name hides the field of the same name, so reading the list leaves the
			// field untouched.
			String contactName = cursor.getString(name_id);

			String callDateString = "";
			//process call date
			final String str = callDate.replaceAll("[^0-9]", "");
			// The digits-only text is read as epoch milliseconds and shown as day-month and
			// 12-hour time; if parsing fails, the entry's date text stays empty.
			try
			{
				final long epoch = Long.parseLong(str);
				final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM hh:mm a", new Locale("en"));
				final Date date1 = new Date(epoch);
				callDateString = sdf.format(date1);
			}
			catch ( Exception e ) { }

			String strDuration = cursor.getString(duration);
			long durationSeconds;
			// An empty duration counts as 0 seconds; any other value must be a whole number.
			if(strDuration.matches("")){
				durationSeconds = 0;
			}
			else{
				durationSeconds = Long.parseLong(strDuration);
			}

			// Types other than these four keep a null type string, so no type button is checked
			// for them later.
			String typeString = null;
			switch (Integer.parseInt(callType))
			{
				case CallLog.Calls.INCOMING_TYPE:
					typeString = "INCOMING";
					break;

				case CallLog.Calls.OUTGOING_TYPE:
					typeString = "OUTGOING";
					break;

				case CallLog.Calls.MISSED_TYPE:
					typeString = "MISSED";
					break;

				case CallLog.Calls.REJECTED_TYPE:
					typeString = "REJECTED";
					break;
			}
            logEntrys.add(new logEntry(contactName, phoneNumber, strDuration, callDateString, typeString, durationSeconds, callDate, callId, simId,sims));
        }
		cursor.close();
		AdpterEditorLog advAdpter = new AdpterEditorLog(log_manager.this, logEntrys);
		logListView.setAdapter(advAdpter);

		// Each tap builds a new dialog from the tapped entry; the values it needs later are held
		// in final locals so the button handlers use this entry even after other dialogs have been
		// opened.
		logListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, final int index, long l)
			{
				//Opens up a dialog to delete or edit the corresponding log
				// A name picked in an earlier dialog is not this entry's.
				contactName = "";
				LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
				View editCallLayout = inflater.inflate(R.layout.edit_dialog, adapterView, false);

				String phoneNumber = logEntrys.get(index).getPhoneNumber();
				final long durationSeconds = logEntrys.get(index).getDurationSeconds();
				final String callDateStamp = logEntrys.get(index).getCallDateStamp();
				final String type = logEntrys.get(index).getType();
				final String finalCallId = logEntrys.get(index).getCallId();
				final String sim_id = logEntrys.get(index).getSimId();

				txtv_phonenumber = editCallLayout.findViewById(R.id.phonenumber);
				txtv_phonenumber.setText(phoneNumber);//displays number to be editted

				// The stored seconds are split into hours, minutes and seconds; for example, 3725
				// gives 3725/3600 = 1, (3725%3600)/60 = 125/60 = 2 and 3725%60 = 5.
				final TextView txtv_duration_H = editCallLayout.findViewById(R.id.duration_H);
				txtv_duration_H.setText(String.valueOf(durationSeconds/3600));

				final TextView txtv_duration_M = editCallLayout.findViewById(R.id.duration_M);
				txtv_duration_M.setText(String.valueOf((durationSeconds%3600)/60));

				final TextView txtv_duration_S = editCallLayout.findViewById(R.id.duration_S);
				txtv_duration_S.setText(String.valueOf(durationSeconds%60));

				//Play with the radio groups
				RadioGroup rdb_call_type = editCallLayout.findViewById(R.id.callTypeRadio);
				final RadioButton rdb_outgoing = editCallLayout.findViewById(R.id.outgoneOption);
				RadioButton rdb_incoming = editCallLayout.findViewById(R.id.incomeOption);
				RadioButton rdb_missed = editCallLayout.findViewById(R.id.missedOption);
				RadioButton rdb_rejected = editCallLayout.findViewById(R.id.rejectedOption);

				final RadioButton rdb_sim1 = editCallLayout.findViewById(R.id.sim1);
				final RadioButton rdb_sim2 = editCallLayout.findViewById(R.id.sim2);

				// The SIM choice is shown only on a dual-SIM device when the entry's SIM id maps
				// to SIM 1 or SIM 2; otherwise the container is hidden and no SIM button is
				// checked.
				if(!Sims.isDualSim()){
					editCallLayout.findViewById(R.id.simTypeContainer).setVisibility(View.GONE);
				}else if(Sims.simNumberFromId(sim_id) == 1){
					rdb_sim1.setChecked(true);
				}else if(Sims.simNumberFromId(sim_id) == 2){
					rdb_sim2.setChecked(true);
				}else{
					editCallLayout.findViewById(R.id.simTypeContainer).setVisibility(View.GONE);
				}

				CardView fromContacts = editCallLayout.findViewById(R.id.fromContacts);
				fromContacts.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View view)
					{
						// Without contacts permission, the first tap only asks for it (on M and
						// later) and opens no picker.
						if (ActivityCompat.checkSelfPermission(log_manager.this.getBaseContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
						{
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
							{
								requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 5);
							}
						}
						else
						{
							Uri uri = Uri.parse("content://contacts");
							Intent intent = new Intent(Intent.ACTION_PICK, uri);
							intent.setDataAndType(uri, ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
							// REQUEST_CODE (1) is kept apart from the permission request code 5
							// used in this class.
							// Once a contact pick has started, restarts stop reloading until onCreate
							// sets the flag again: the host restarts this screen before it hands on
							// the pick, and a reload would throw away the open edit dialog that the
							// picked number is written into.
							onRestartReload = false;
							startActivityForResult(intent, REQUEST_CODE);
						}
					}

				});


				// entries of other call types have no type string and no checked button; an update
				// keeps their type unless one is checked
				if(type != null)
				switch(type)
				{
					// The listener is attached only after this switch, so checking a button here
					// does not fire it, and callTypeInt has to be set directly.
					case "INCOMING":
						callTypeInt = CallLog.Calls.INCOMING_TYPE; rdb_incoming.setChecked(true); break;
					case "OUTGOING":
						callTypeInt = CallLog.Calls.OUTGOING_TYPE; rdb_outgoing.setChecked(true); break;
					case "MISSED":
						callTypeInt = CallLog.Calls.MISSED_TYPE; rdb_missed.setChecked(true); break;
					case "REJECTED":
						callTypeInt = CallLog.Calls.REJECTED_TYPE; rdb_rejected.setChecked(true); break;
				}


                rdb_call_type
					.setOnCheckedChangeListener(
						new RadioGroup.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(RadioGroup group, int checkedId) {
								if (checkedId == R.id.incomeOption)
								{callTypeInt = CallLog.Calls.INCOMING_TYPE;}
								else if (checkedId == R.id.missedOption)
								{callTypeInt = CallLog.Calls.MISSED_TYPE;}
								else if(checkedId == R.id.rejectedOption)
								{ callTypeInt = CallLog.Calls.REJECTED_TYPE;}
								else{
									//Outgoing
									callTypeInt = CallLog.Calls.OUTGOING_TYPE;
								}
							}
						});

				AlertDialog.Builder alert = new AlertDialog.Builder(log_manager.this);
				alert.setView(editCallLayout).setTitle(R.string.edit_call);
				alert.setNegativeButton(R.string.cancel, null);

				alert.setNeutralButton(R.string.delete, new DialogInterface.OnClickListener()
				{
						public void onClick(DialogInterface dialog,int which)
						{
							new AlertDialog.Builder(log_manager.this)
								.setTitle(R.string.delete_confirm)
								.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										// Deletes by the entry's _id, then finishes and relaunches
										// the activity so the list no longer shows the row.
										getContentResolver().delete(CallLog.Calls.CONTENT_URI, "_id=" + finalCallId, null);
										finish();
										startActivity(getIntent());//refreshes the activity
									}
								})
								.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
								{public void onClick(DialogInterface dialog, int which)
									{ //Close the prompt
										dialog.cancel();
									}
								})
								.setIcon(android.R.drawable.ic_dialog_alert).show();
						}
				});


					alert.setPositiveButton(R.string.update, new DialogInterface.OnClickListener()
					{
							
							public void onClick(DialogInterface dialog, int which)
							{
								// An empty field counts as 0, so the update rebuilds seconds as
								// hours*3600 + minutes*60 + seconds; for example, 1, 2 and 5 give
								// 3725. Non-numeric text is not handled.
								String hours = txtv_duration_H.getText().toString().matches("")?"0":txtv_duration_H.getText().toString();
								String minutes = txtv_duration_M.getText().toString().matches("")?"0":txtv_duration_M.getText().toString();
								String seconds = txtv_duration_S.getText().toString().matches("")?"0":txtv_duration_S.getText().toString();
								int totalDuration = Integer.parseInt(hours)*3600+
								Integer.parseInt(minutes)*60+
								Integer.parseInt(seconds);

								ContentValues values = new ContentValues();
								values.put(CallLog.Calls.NUMBER, txtv_phonenumber.getText().toString());
								// The date is written back unchanged, as the raw stamp read from
								// the row.
								values.put(CallLog.Calls.DATE, callDateStamp);
								values.put(CallLog.Calls.DURATION, String.valueOf(totalDuration));
								// The type is written only when some type button is checked, so
								// the rows with a null type string keep their stored type.
								if(rdb_call_type.getCheckedRadioButtonId() != View.NO_ID)
									values.put(CallLog.Calls.TYPE, callTypeInt);
								values.put(CallLog.Calls.NEW, 1);
								// Empty unless a contact was picked while this dialog was open,
								// because onItemClick clears the field each time a dialog opens.
								values.put(CallLog.Calls.CACHED_NAME, contactName);

								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
									values.put(CallLog.Calls.CACHED_PHOTO_URI, "");

								// The cached lookup columns are overwritten with empty strings so
								// that no values tied to the old number stay on the row.
								values.put(CallLog.Calls.CACHED_MATCHED_NUMBER, "");
								values.put(CallLog.Calls.CACHED_NORMALIZED_NUMBER, "");
								values.put(CallLog.Calls.CACHED_FORMATTED_NUMBER, "");
								values.put(CallLog.Calls.CACHED_LOOKUP_URI, "");
								values.put(CallLog.Calls.CACHED_NUMBER_LABEL, "");
								values.put(CallLog.Calls.CACHED_PHOTO_ID, "");

								// A checked SIM button on a dual-SIM device picks the first or
								// second loaded SIM id; otherwise the row's original SIM id is
								// written back when it is non-empty.
								if(rdb_sim1.isChecked() && Sims.isDualSim()){
									
									values.put("subscription_id",Sims.sims.get(0));
								}
								else if(rdb_sim2.isChecked() && Sims.isDualSim()){
									
									values.put("subscription_id",Sims.sims.get(1));
								}else if(sim_id != null && !sim_id.matches("")){
									
									values.put("subscription_id",sim_id);
								}

								// Updates only the row whose _id matches the tapped entry.
								getContentResolver().update(CallLog.Calls.CONTENT_URI, values, CallLog.Calls._ID + "=" + finalCallId, null);
								Toast.makeText(log_manager.this, R.string.update_success, Toast.LENGTH_SHORT).show();
								dialog.cancel(); //Close the edit dialog
								finish();//Restart the activity to reload the log
								startActivity(getIntent());
								// The ad check runs after the relaunch has been started; runAd
								// shows an ad only when 90 seconds have passed since the last one.
								runAd(log_manager.this);
							}
					}).show();
			}
		});
    }


}
