/*
 * Robolectric tests that launch the app's real launcher, build single rows from the list adapter
 * and check their views against SystemState and preferences set up beforehand. Each test stages
 * values, then calls start() to commit them and create the activity. Values may change afterwards,
 * because every row is built fresh. Interaction tests fire widget callbacks, then idle the main
 * looper so the fragment's Handler applies the message before the asserts run.
 */
package com.WelveRel.BabyMat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.WelveRel.BabyMat.settings.SettingsLazyAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

/** Starts the app the way Android does, from the manifest's launcher Activity, and reads its settings rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest 
{
	private ListView list;
	
	private final AppContext app = AppContext.getInstance();
	private final SystemState state = app.getSystemState();
	private final SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(app).edit();
	
	/**
	 * The field is static and survives from test to test, so a name set by one test would change
	 * which rows another test sees.
	 */
	@After
	public void resetMatName() 
	{
		AppContext.MAT_BLUETOOTH_NAME = "";
	}
	
	private void start() throws Exception 
	{
		// Writes the staged values synchronously, so the adapter reads them when it first builds
		// its rows.
		prefs.commit();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume, so the fragment has
		// attached and set its adapter before the list is looked up.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		list = activity.findViewById(android.R.id.list);
	}
	
	private View row(int position) 
	{
		// A null convertView makes the adapter inflate a new row that reads current state; the
		// tests that change values after start() rely on this.
		return list.getAdapter().getView(position, null, list);
	}
	
	private String text(int position, int id) 
	{
		return ((TextView) row(position).findViewById(id)).getText().toString();
	}
	
	private void idle() 
	{
		// Runs the messages queued on the main looper, which is where the fragment's Handler
		// updates SystemState.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	@Test
	public void startShowsAllRowsWithGroupTitles() throws Exception 
	{
		start();
		assertTrue(list.getAdapter() instanceof SettingsLazyAdapter);
		assertEquals(24, list.getAdapter().getCount());
		for(int i = 0; i < 24; ++i)
		{
			assertNotNull(row(i));
		}
		String[] groups = {"Monitor", "Baby info", "Alerts", "Mat", "Feeding reminder", "General"};
		// Row positions of the group titles, in the same order as groups.
		int[] dividers = {1, 5, 8, 13, 17, 20};
		for(int i = 0; i < dividers.length; ++i)
		{
			assertEquals(groups[i], text(dividers[i], R.id.title));
		}
	}
	
	@Test
	public void monitorGroupShowsLinkVolumeAndVibrate() throws Exception 
	{
		state.isSppConnected = true;
		state.alarmType = 2;
		// A stored 0.55 is expected to show as bar position 5.
		prefs.putFloat(AppContext.PREF_SOUND_VALUE, 0.55f);
		start();
		assertEquals("Yes", text(2, R.id.value));
		assertEquals(5, ((SeekBar) row(3).findViewById(R.id.seekbar)).getProgress());
		assertFalse(((ToggleButton) row(4).findViewById(R.id.toggleButton)).isChecked());
		
		state.isSppConnected = false;
		state.alarmType = 1;
		assertEquals("No", text(2, R.id.value));
		assertTrue(((ToggleButton) row(4).findViewById(R.id.toggleButton)).isChecked());
	}
	
	@Test
	public void releasedVolumeBarIsStoredAndShown() throws Exception 
	{
		start();
		SeekBar bar = row(3).findViewById(R.id.seekbar);
		bar.setProgress(7);
		// setProgress alone stores nothing; with no real touch, the stop-tracking callback is
		// called by hand. Position 7 must end as 0.7f.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		idle();
		assertEquals(7, ((SeekBar) row(3).findViewById(R.id.seekbar)).getProgress());
		assertEquals(0.7f, PreferenceManager.getDefaultSharedPreferences(app).getFloat(AppContext.PREF_SOUND_VALUE, 0), 1e-6);
	}
	
	@Test
	public void vibrateTapReachesAlarmType() throws Exception 
	{
		start();
		ToggleButton toggle = row(4).findViewById(R.id.toggleButton);
		// The default alarmType of 0 shows as checked. One click sends message 2 with false, which
		// stores 2.
		assertTrue(toggle.isChecked());
		toggle.performClick();
		idle();
		assertEquals(2, state.alarmType);
		assertFalse(((ToggleButton) row(4).findViewById(R.id.toggleButton)).isChecked());
		
		((ToggleButton) row(4).findViewById(R.id.toggleButton)).performClick();
		idle();
		// The second click stores 0 again; the test only requires a value other than 2.
		assertNotEquals(2, state.alarmType);
	}
	
	@Test
	public void babyInfoShowsNameAndBirthday() throws Exception 
	{
		prefs.putString(AppContext.PREF_BABY_NAME, "Mia");
		start();
		assertEquals("Mia", text(6, R.id.value));
		// No birthday is stored, so getBabyInfoBirthday returns null and the value is blank.
		assertEquals("", text(7, R.id.value));
		
		// GregorianCalendar months count from 0, so 2 is March. The direct commit shows up in the
		// next row built.
		prefs.putLong(AppContext.PREF_BABY_BIRTHDAY, new GregorianCalendar(2024, 2, 5).getTimeInMillis()).commit();
		assertEquals("Mar 05,2024", text(7, R.id.value));
	}
	
	@Test
	public void breathingAlertsHideForOldMatsOnly() throws Exception 
	{
		state.isAbnormalSlowAlarmEnable = true;
		state.isAbsenceAlarmEnable = true;
		start();
		// With an empty mat name, rows 9 and 10 have no title view.
		assertNull(row(9).findViewById(R.id.title));
		assertNull(row(10).findViewById(R.id.title));
		assertEquals("On", text(11, R.id.value));
		assertEquals("Off", text(12, R.id.value));
		
		AppContext.MAT_BLUETOOTH_NAME = "BabyMat2";
		assertEquals("On", text(9, R.id.value));
		assertEquals("Off", text(10, R.id.value));
	}
	
	@Test
	public void matSettingsShowMatchingLabelsWhileLinked() throws Exception 
	{
		start();
		assertEquals("", text(14, R.id.value));
		assertEquals("", text(15, R.id.value));
		
		state.isSppConnected = true;
		// Volume 3 is expected to show "High" and sensitivity 99 to show "Low".
		state.matVolume = 3;
		state.sensitivity = 99;
		assertEquals("High", text(14, R.id.value));
		assertEquals("Low", text(15, R.id.value));
	}
	
	@Test
	public void temperaturePickReachesSystemState() throws Exception 
	{
		start();
		Spinner spinner = row(16).findViewById(R.id.spinner);
		assertEquals(0, spinner.getSelectedItemPosition());
		// The selection goes through message 5 once the looper idles.
		spinner.setSelection(1);
		idle();
		assertEquals(1, state.temperatureFormat);
		assertEquals(1, ((Spinner) row(16).findViewById(R.id.spinner)).getSelectedItemPosition());
	}
	
	@Test
	public void feedingReminderShowsSwitchAndInterval() throws Exception 
	{
		state.isFeedingAlarmEnable = true;
		// 210 minutes is 12,600,000 ms, shown as "3.5 hours".
		prefs.putLong(AppContext.PREF_FEEDING_REMINDER_INTERVAL, 210 * 60 * 1000L);
		start();
		assertEquals("On", text(18, R.id.value));
		assertEquals("3.5 hours", text(19, R.id.value));
		
		prefs.putLong(AppContext.PREF_FEEDING_REMINDER_INTERVAL, 7 * 60 * 1000L).commit();
		// An interval of 7 minutes is expected to show as "2 hours".
		assertEquals("2 hours", text(19, R.id.value));
	}
	
	@Test
	public void generalShowsDaytimeResetAndVersion() throws Exception 
	{
		// 420 minutes is 07:00 and 1290 is 21:30, giving "07:00AM~09:30PM".
		prefs.putInt(AppContext.PREF_DAYTIME_START_MINS, 420).putInt(AppContext.PREF_DAYTIME_END_MINS, 1290);
		start();
		assertEquals("07:00AM~09:30PM", text(21, R.id.value));
		assertEquals("No", text(22, R.id.value));
		View version = row(23);
		assertEquals("Version 1.0", ((TextView) version.findViewById(R.id.version)).getText().toString());
		assertTrue(version.isClickable());
		
		// 0 minutes shows as 12:00AM and 720 as 12:00PM.
		prefs.putInt(AppContext.PREF_DAYTIME_START_MINS, 0).putInt(AppContext.PREF_DAYTIME_END_MINS, 720).commit();
		assertEquals("12:00AM~12:00PM", text(21, R.id.value));
	}
}
