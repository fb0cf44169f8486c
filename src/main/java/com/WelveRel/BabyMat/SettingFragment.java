/*
 * Builds the settings list. Once the activity exists, it fills a map with 24 entries, keys "0" to
 * "23" each mapped to the same number, and passes it with a main-thread Handler to
 * SettingsLazyAdapter. The adapter sends messages back, and the Handler writes the vibrate and
 * temperature choices into the SystemState shared through AppContext. Rows built later show those
 * values.
 */
package com.WelveRel.BabyMat;

import android.app.ListFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.WelveRel.BabyMat.settings.SettingsLazyAdapter;

import java.util.HashMap;

/**
 * The settings list. It applies the edits that SettingsLazyAdapter reports to its Handler.
 */
public class SettingFragment extends ListFragment 
{
	public static final String SETTINGLIST_INSTRUCTIONS = "Instructions";
	
	/**
	 * Group titles; the test expects these strings on the divider rows 1, 5, 8, 13, 17 and 20.
	 */
	public static final String SETTINGLIST_GROUP_MONITOR = "Monitor";
	public static final String SETTINGLIST_MONITOR_MONITOR = "Monitor connected";
	public static final String SETTINGLIST_MONITOR_VIBRATE = "Vibrate";
	
	public static final String SETTINGLIST_GROUP_BABYINFO = "Baby info";
	public static final String SETTINGLIST_BABYINFO_NAME = "Name";
	public static final String SETTINGLIST_BABYINFO_BIRTHDAY = "Birthday";
	
	public static final String SETTINGLIST_GROUP_ALERT = "Alerts";
	public static final String SETTINGLIST_ALERT_SLOWBREATH = "Slow breathing";
	public static final String SETTINGLIST_ALERT_RAPIDBREATH = "Rapid breathing";
	public static final String SETTINGLIST_ALERT_ABSENCE = "Absence";
	public static final String SETTINGLIST_ALERT_WAKEUP = "Wake-up";
	
	public static final String SETTINGLIST_GROUP_WELVEREL = "Mat";
	public static final String SETTINGLIST_WELVEREL_VOLUME = "Mat volume";
	public static final String SETTINGLIST_WELVEREL_SENSITIVITY = "Sensitivity";
	public static final String SETTINGLIST_WELVEREL_TEMPERATURE = "Temperature";
	
	public static final String SETTINGLIST_GROUP_FEEDING = "Feeding reminder";
	public static final String SETTINGLIST_FEEDING_SWITCH = "Reminder";
	public static final String SETTINGLIST_FEEDING_INTERVAL = "Interval";
	
	public static final String SETTINGLIST_GROUP_GENERAL = "General";
	public static final String SETTINGLIST_GENERAL_DAYTIME = "Daytime";
	public static final String SETTINGLIST_GENERAL_FACTORYRESET = "Factory reset";
	public static final String SETTINGLIST_GENERAL_VERSION = "Version";
	
	/** The adapter shows one fixed row for each of positions 0-23. */
	private static final int SETTINGLIST_ROW_COUNT = 24;
	
	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread whatever thread sends the
	 * message. Messages with any other what code fall through and are ignored.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			SystemState state = AppContext.getInstance().getSystemState();
			switch(msg.what)
			{
				case 2: // vibrate toggle
					// Checked means vibrate: true stores 0, and false stores 2, the value
					// SystemState reads as no vibration.
					state.alarmType = msg.getData().getBoolean("VALUE") ? 0 : 2;
					break;
					
				case 5: // temperature format, as a spinner position
					// VALUE is the spinner position, used as an index into this array; the entry
					// found there is parsed as the format. In the test, position 1 ends as format
					// 1. getResources needs the fragment to still be attached.
					String[] values = getResources().getStringArray(R.array.var_temperature_format_array_value);
					state.temperatureFormat = Integer.parseInt(values[msg.getData().getInt("VALUE")]);
					break;
			}
		}
	};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		
		HashMap<String, Integer> listData = new HashMap<String, Integer>();
		// The count must match the adapter's fixed rows; the test checks that getCount is 24.
		for(int i = 0; i < SETTINGLIST_ROW_COUNT; ++i)
		{
			listData.put(Integer.toString(i), i);
		}
		
		setListAdapter(new SettingsLazyAdapter(getActivity(), handler, listData));
	}
}
