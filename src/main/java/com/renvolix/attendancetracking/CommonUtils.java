package com.renvolix.attendancetracking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtils
{
	// The preferences file that holds the signed-in user (USERID, USERROLEID, ...).
	public static String PREFERENCE_NAME = "AttendanceTrackingPreferences";

	/*Ask the system's connectivity service whether a network is connected*/
	public static boolean isInternelAvailable(Context context)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}
}
