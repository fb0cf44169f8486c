/*
 * Application subclass that publishes itself through a static instance once created, owns the
 * single SystemState for the process, and reads and writes the user's settings in the default
 * SharedPreferences. Getters fall back to fixed defaults when a key was never written, so callers
 * always get a value, except for the birthday, which comes back null.
 */
package com.WelveRel.BabyMat;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

/**
 * The application: holds the mat's state and reads the stored preferences.
 */
public class AppContext extends Application 
{
	/** The Bluetooth name of the connected mat, empty while none is known. */
	public static String MAT_BLUETOOTH_NAME = "";
	
	static final String PREF_SOUND_VALUE = "sound_value";
	static final String PREF_BABY_NAME = "baby_name";
	static final String PREF_BABY_BIRTHDAY = "baby_birthday";
	static final String PREF_FEEDING_REMINDER_INTERVAL = "feeding_reminder_interval";
	static final String PREF_DAYTIME_START_MINS = "daytime_start_mins";
	static final String PREF_DAYTIME_END_MINS = "daytime_end_mins";
	
	/**
	 * Set in onCreate; getInstance returns null until the platform has created the Application.
	 */
	private static AppContext instance = null;
	
	/**
	 * Final, so every caller of getSystemState shares and changes this one object.
	 */
	private final SystemState systemState = new SystemState();
	private int matBluetoothVersion = 0;
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		instance = this;
	}
	
	public static AppContext getInstance() 
	{
		return instance;
	}
	
	public SystemState getSystemState() 
	{
		return systemState;
	}
	
	public int getMatBluetoothVersion() 
	{
		return matBluetoothVersion;
	}
	
	private SharedPreferences getPreferences() 
	{
		// Looked up on every call, so the next get sees a value written elsewhere through the same
		// default preferences.
		return PreferenceManager.getDefaultSharedPreferences(this);
	}
	
	/** The alarm volume, 0 to 1. */
	public float getPreferenceSoundValue() 
	{
		// Full volume, 1.0f, when the key was never written.
		return getPreferences().getFloat(PREF_SOUND_VALUE, 1.0f);
	}
	
	/** Takes the volume bar's position, 0 to 10, and stores it as 0 to 1. */
	public void setPreferenceSoundValue(int progress) 
	{
		// Example: progress 7 stores 0.7f. apply() writes to disk in the background, but the
		// in-memory value is readable at once.
		getPreferences().edit().putFloat(PREF_SOUND_VALUE, progress / 10f).apply();
	}
	
	public String getBabyInfoName() 
	{
		return getPreferences().getString(PREF_BABY_NAME, "");
	}
	
	/** The stored birthday, kept in milliseconds, or null while none is stored. */
	public Calendar getBabyInfoBirthday() 
	{
		// Without this check, getLong's fallback of 0 would read as a real birthday at the epoch.
		if(!getPreferences().contains(PREF_BABY_BIRTHDAY))
		{
			return null;
		}
		
		Calendar birthday = Calendar.getInstance();
		birthday.setTimeInMillis(getPreferences().getLong(PREF_BABY_BIRTHDAY, 0));
		return birthday;
	}
	
	/** In milliseconds; three hours while none is stored. */
	public long getPreferenceFeedingReminderInterval() 
	{
		// The default works out to 10,800,000 ms.
		return getPreferences().getLong(PREF_FEEDING_REMINDER_INTERVAL, 3 * 60 * 60 * 1000L);
	}
	
	/** Minutes since midnight; 07:00 while none is stored. */
	public int getPreferenceDaytimeStartMins() 
	{
		return getPreferences().getInt(PREF_DAYTIME_START_MINS, 7 * 60);
	}
	
	/** Minutes since midnight; 21:30 while none is stored. */
	public int getPreferenceDaytimeEndMins() 
	{
		// The default is 1290 minutes.
		return getPreferences().getInt(PREF_DAYTIME_END_MINS, 21 * 60 + 30);
	}
}
