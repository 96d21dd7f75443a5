package com.pridevik.welog;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscription ids of the phone's active SIMs, as the call log's subscription_id column holds
 * them. The list is filled in place, so whoever holds it sees every reload.
 */
public class Sims
{
	public static final List<String> sims = new ArrayList<>();

	public static void loadSims(Context context)
	{
		sims.clear();
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
			return;
		List<SubscriptionInfo> infos = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
		if (infos != null)
			for (SubscriptionInfo info : infos)
				sims.add(String.valueOf(info.getSubscriptionId()));
	}

	public static boolean isDualSim()
	{
		return sims.size() == 2;
	}

	/** 1 or 2 for the id of the first or second SIM, 0 for any other. */
	public static int simNumberFromId(String id)
	{
		return sims.indexOf(id) + 1;
	}
}
