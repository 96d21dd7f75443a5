/*
 * Runs the home screen: it loads a banner ad, opens store pages for this and other apps, and opens
 * log_manager once call-log permissions are held. Backup queries up to 1000 of the newest call-log
 * rows and writes each one as a line "number,type,date,duration,id" to the private file
 * call_log.backup. Restore reads that file back and, for each line with exactly five fields,
 * replaces the matching call-log row with a newly inserted one. Backup and restore share only that
 * file name and line format. When a permission is missing, each gated button only requests it, or
 * does nothing on older API levels, so the action needs another tap after granting.
 */
package com.pridevik.welog;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class MainActivity extends AppCompatActivity {
    /**
     * Tries the market: scheme first, which a store app handles; if no activity can take it, the
     * same package id is opened as a web URL instead.
     */
    void openApp(String packageName){
        Uri marketUri = Uri.parse("market://details?id="+packageName);

        Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
        // NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The empty listener means nothing waits for initialization; the ad request below is
        // issued right away.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        final Context context = getApplicationContext();
        Button bkbtn = findViewById(R.id.backupBtn);
        final Button restoreBtn = findViewById(R.id.restoreBtn);
        Button exrecbtn = findViewById(R.id.existingrecord);
        Button ratebtn = findViewById(R.id.rate_btn);
        Button smsEditor = findViewById(R.id.sms_editor);
        Button smsEditor1 = findViewById(R.id.sms_editor_1);
        Button advanceBackup = findViewById(R.id.advanced_backup);

        exrecbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both READ_CALL_LOG and WRITE_CALL_LOG must be granted to open log_manager;
                // otherwise the call-log permissions and a phone permission are requested, and
                // below API 22 nothing happens.
                if (ActivityCompat.checkSelfPermission(MainActivity.this.getBaseContext(), Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(MainActivity.this.getBaseContext(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MainActivity.this.getBaseContext(), log_manager.class);
                    startActivity(intent);
                } else
                // Multiple permissions can be requested here
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        String selectedPermission;
                        // Up to API 29 the phone permission is READ_PHONE_STATE; above it,
                        // READ_PHONE_NUMBERS is requested instead.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q)
                            selectedPermission = Manifest.permission.READ_PHONE_STATE;
                        else
                            selectedPermission = Manifest.permission.READ_PHONE_NUMBERS;

                        String[] requiredPermis = {Manifest.permission.WRITE_CALL_LOG,
                                Manifest.permission.READ_CALL_LOG,
                                selectedPermission};
                        // Every permission request in this activity uses request code 5.
                        ActivityCompat.requestPermissions(MainActivity.this, requiredPermis, 5);
                    }
            }
        });

        ratebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openApp(context.getPackageName());
            }
        });

        smsEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openApp("com.editor.smsbackup");
            }
        });
        smsEditor1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openApp("com.editor.smsbackup");
            }
        });

        advanceBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openApp("com.calllog.backup");
            }
        });

        bkbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Backup checks only READ_CALL_LOG, the one permission its query needs.
                int generalPermis = ActivityCompat.checkSelfPermission(MainActivity.this.getBaseContext(), Manifest.permission.READ_CALL_LOG);


                if (generalPermis != PackageManager.PERMISSION_GRANTED) {
                    // Below API 23 permissions are granted at install, so the runtime request only
                    // applies from M on.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] permissions = {Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG};

                        ActivityCompat.requestPermissions(MainActivity.this, permissions, 5);
                    }
                } else {

                    // This path is the same file that openFileOutput writes below, since both sit
                    // in getFilesDir.
                    String backupPath = MainActivity.this.getApplicationContext().getFilesDir().getAbsolutePath() +
                            File.separator +
                            "call_log.backup";
                    File file = new File(backupPath);

                    Cursor managedCursor;
                    // Before API 30 the 1000-row limit rides in the sort-order string; from API 30
                    // it is passed as the provider's limit query parameter. Either way rows come
                    // newest first.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)

                        managedCursor = MainActivity.this.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                                null, null, null,
                                "DATE DESC LIMIT 1000");
                    else {
                        Uri uriCallLog = CallLog.Calls.CONTENT_URI
                                .buildUpon()
                                .appendQueryParameter(ContactsContract.LIMIT_PARAM_KEY, "1000")
                                .build();

                        managedCursor = MainActivity.this.getContentResolver().query(uriCallLog, null, null, null,
                                "DATE DESC");
                    }

                    // The projection is null, so all columns are returned and these indexes come
                    // from that full set.
                    int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
                    int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
                    int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
                    int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
                    int idGet = managedCursor.getColumnIndex(CallLog.Calls._ID);

                    // Each row adds one line, e.g. number 5551234, type 1, date 1700000000000,
                    // duration 42 and id 17 give "5551234,1,1700000000000,42,17\n". A null column
                    // is written as the text "null" by string concatenation.
                    String s = "";
                    while (managedCursor.moveToNext()) {
                        s = s + managedCursor.getString(number) +
                                ',' + managedCursor.getString(type) +
                                ',' + managedCursor.getString(date) +
                                ',' + managedCursor.getString(duration) +
                                ',' + managedCursor.getString(idGet) +
                                '\n';
                    }
                    managedCursor.close();
                    // Any previous backup is removed first, and the DELETED toast shows only when
                    // one existed.
                    if (file.exists()) {
                        file.delete();
                        Toast.makeText(MainActivity.this.getBaseContext(), "DELETED", Toast.LENGTH_LONG).show();
                    }
                    // Encoded with the default charset, which matches the decoding in restore. The
                    // stream is closed when the write throws as well.
                    try (FileOutputStream fos = MainActivity.this.openFileOutput("call_log.backup", Context.MODE_PRIVATE)) {
                        fos.write(s.getBytes());
                        fos.close();
                        Toast.makeText(MainActivity.this.getBaseContext(), "Backup Successfully Created.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });//---------------- backup button click listener ends here---------------------


        restoreBtn.setOnClickListener(new View.OnClickListener() {
            // Counts rows inserted by restore; as a field of this listener it lasts across clicks
            // and is never reset.
            int i = 0;

            @Override
            public void onClick(View view) {

                // Restore checks only WRITE_CALL_LOG before touching the provider.
                int generalPermis = ActivityCompat.checkSelfPermission(MainActivity.this.getBaseContext(), Manifest.permission.WRITE_CALL_LOG);

                if (generalPermis != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] permissions = {Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG};
                        ActivityCompat.requestPermissions(MainActivity.this, permissions, 5);
                    }
                } else {
                    // Making the button unclickable keeps a second tap from starting another
                    // restore, and nothing here makes it clickable again.
                    restoreBtn.setClickable(false);
                    FileInputStream fis;
                    try {
                        File backupFile = new File(MainActivity.this.getApplicationContext().getFilesDir().getAbsolutePath() +
                                File.separator +
                                "call_log.backup");
                        // The buffer is sized from the file length. A missing file makes the
                        // FileInputStream throw and shows the not-found toast; any other
                        // exception in this block shows that the restore failed.
                        byte[] inputBuffer = new byte[(int) backupFile.length()];
                        fis = new FileInputStream(backupFile);
                        // Read the whole backup, a single read may return fewer bytes
                        int offset = 0;
                        int count;
                        while (offset < inputBuffer.length
                                && (count = fis.read(inputBuffer, offset, inputBuffer.length - offset)) > 0) {
                            offset += count;
                        }
                        fis.close();
                        // Only the offset bytes actually read are decoded, so a short read leaves
                        // no trailing zero bytes in the text.
                        String s = new String(inputBuffer, 0, offset);
                        // split drops trailing empty strings, so the final newline adds no extra
                        // line; an empty file yields one empty line, which has a single field and
                        // is skipped.
                        String[] lines = s.split("\n");
                        String phNumber, callType, callDate, callDuration;
                        for (String line : lines) {
                            String[] fields = line.split(",");
                            // Lines that do not split into exactly five fields are skipped: a
                            // number such as "1,234" gives six, and an empty trailing id gives
                            // four because split drops it. The id in fields[4] is not used.
                            if (fields.length == 5) {

                                phNumber = fields[0];
                                callType = fields[1];
                                callDate = fields[2];
                                callDuration = fields[3];

                                // Replace the existing entry for the same call, found by its number
                                // and date: the backed-up id may belong to another call by now, and
                                // the inserted row gets whatever id the provider assigns.
                                MainActivity.this.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER + "=? AND " + CallLog.Calls.DATE + "=?", new String[]{phNumber, callDate});

                                // The row is marked as already seen through NEW = 0, and the
                                // cached contact fields are blanked.
                                ContentValues values = new ContentValues();
                                values.put(CallLog.Calls.NUMBER, phNumber);
                                values.put(CallLog.Calls.DATE, callDate);
                                values.put(CallLog.Calls.DURATION, callDuration);
                                values.put(CallLog.Calls.TYPE, callType);
                                values.put(CallLog.Calls.NEW, 0);
                                values.put(CallLog.Calls.CACHED_NAME, "");
                                values.put(CallLog.Calls.CACHED_NUMBER_TYPE, 0);
                                values.put(CallLog.Calls.CACHED_NUMBER_LABEL, "");
                                MainActivity.this.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
                                i++;
                            }
                        }
                        // The toast depends on i, so after any earlier successful restore it
                        // appears even when this file added no rows.
                        if (i >= 1)
                            Toast.makeText(MainActivity.this.getApplicationContext(), "Backup Successfully restored.", Toast.LENGTH_SHORT).show();
                    } catch (FileNotFoundException e) {
                        // File.length returns 0 for a missing file, so the empty buffer is
                        // allocated first and this catch runs only when the stream fails to open.
                        Toast.makeText(MainActivity.this.getBaseContext(), "Backup file is not found..", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        // Rows inserted before a failure in the loop stay in the call log.
                        Toast.makeText(MainActivity.this.getBaseContext(), "Backup restore failed.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }
}
