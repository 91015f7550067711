/*
 * Stand-in for Google's GCM client library (com.google.android.gcm), which no package registry
 * serves. It holds only the calls the app makes and does for the app what the push service does
 * on registration: it makes a registration id for this install, keeps it, and hands it to the app
 * in the REGISTRATION broadcast that the app's receiver (RC2DMReceiver) listens for.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/** The device can always take push messages here. */
	public static void checkDevice(Context context) {
	}

	/** The manifest is taken as it is. */
	public static void checkManifest(Context context) {
	}

	/**
	 * Registers the app: the id made for this install (made and kept on the first call) goes to
	 * the app in a {@code com.google.android.c2dm.intent.REGISTRATION} broadcast with the extra
	 * {@code registration_id}, addressed to the app's package and carrying the package name as
	 * category, as the app's receiver declares.
	 */
	public static void register(Context context, String... senderIds) {
		String regId = getRegistrationId(context);
		if (regId.length() == 0) {
			regId = UUID.randomUUID().toString();
			getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
		}
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTRATION");
		intent.setPackage(context.getPackageName());
		intent.addCategory(context.getPackageName());
		intent.putExtra("registration_id", regId);
		context.sendBroadcast(intent);
	}

	/** The kept registration id, or "" before the first {@link #register}. */
	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
