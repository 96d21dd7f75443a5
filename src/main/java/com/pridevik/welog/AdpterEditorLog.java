/*
 * Shows call-log entries in a list, one inflated row per logEntry, with number, time, duration, a
 * name or a private-number fallback, and a SIM label. An icon beside the number shows the call
 * direction, picked by matching the entry's type string. Rows are built fresh on every getView
 * call and keep no state between calls.
 */
package com.pridevik.welog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class AdpterEditorLog extends ArrayAdapter<logEntry> {
    public AdpterEditorLog(Context context, List<logEntry> mList) {
        super(context, R.layout.edit_listview_row, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is ignored, so scrolling creates a
        // view for each position shown; attachToRoot is false because the list view adds the row
        // itself.
        View customView = mInflater.inflate(R.layout.edit_listview_row, parent, false);

        TextView textViewNumber = customView.findViewById(R.id.arr_number);
        TextView textViewTime = customView.findViewById(R.id.arr_time);
        TextView textViewDuration = customView.findViewById(R.id.arr_duration);
        TextView textViewName = customView.findViewById(R.id.arr_name);
        TextView simContainer = customView.findViewById(R.id.simId);

        logEntry entryLog = getItem(position);

        final String number = entryLog.getPhoneNumber();
        final String time = entryLog.getTime();
        String durationText = entryLog.getDuration();
        final String name = entryLog.getCachedName();
        final String type = entryLog.getType();
        String simNumber = entryLog.getSimNumber();

        textViewNumber.setText(number);
        textViewTime.setText(time);
        simContainer.setText("SIM " + simNumber);

        // The SIM label only matters on multi-SIM devices
        if (entryLog.getSims().size() < 2)
            simContainer.setVisibility(View.INVISIBLE);

        textViewDuration.setText(durationText);

        // A null or empty cached name, as for a call with no matching contact, shows the
        // private-number string instead.
        if (name != null && !name.matches(""))
            textViewName.setText(name);
        else
            textViewName.setText(R.string.private_number);

        // A null type skips the switch, since switching on a null String throws; types other than
        // the four cases leave the number without an icon.
        if (type != null) {
            //noinspection DataFlowIssue
            switch (type) {
                case "INCOMING":
                    textViewNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_call_received_24, 0, 0, 0);
                    break;
                case "OUTGOING":
                    textViewNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_call_made_24, 0, 0, 0);
                    break;
                case "MISSED":
                    textViewNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_phone_missed_24, 0, 0, 0);
                    break;
                case "REJECTED":
                    textViewNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_block_24, 0, 0, 0);
                    break;
            }
        }
        return customView;
    }
}
