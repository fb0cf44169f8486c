/*
 * Builds the rows of an Android settings list: getView picks a row layout by its fixed position,
 * fills it from AppContext state and preferences, and wires the interactive widgets to send
 * Messages to the Handler given to the constructor. Rows 0 to 23 are laid out by hard-coded cases,
 * and the divider rows sit at 1, 5, 8, 13, 17 and 20. Only the size of the data map decides how
 * many rows the list asks for; its keys and values are never read. The alarm volume seek bar,
 * vibrate toggle and temperature spinner report changes as messages with what codes 4, 2 and 5,
 * each carrying a "VALUE" entry in its Bundle.
 */
package com.WelveRel.BabyMat.settings;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.WelveRel.BabyMat.AppContext;
import com.WelveRel.BabyMat.R;
import com.WelveRel.BabyMat.SettingFragment;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class SettingsLazyAdapter extends BaseAdapter 
{
	private static final String TAG = "LazyAdapter";

	/**
	 * Row positions used by getView; the gaps between them are divider rows, three of which are
	 * matched as offsets of these constants (13 = MAT_VOLUME - 1, 17 = MAT_TEMPERATURE + 1, 20 =
	 * FEEDING_INTERVAL + 1), so moving a constant also moves its neighbouring divider.
	 */
	private static final int ROW_INDEX_NOTICE = 0;
	private static final int ROW_INDEX_MONITOR = 2;
	private static final int ROW_INDEX_MONITOR_VOLUME = 3;
	private static final int ROW_INDEX_VIBRATE = 4;
	private static final int ROW_INDEX_BABYNAME = 6;
	private static final int ROW_INDEX_BABYBIRTHDAY = 7;
	private static final int ROW_INDEX_ALERT_SLOWBREATH = 9;
	private static final int ROW_INDEX_ALERT_RAPIDBREATH = 10;
	private static final int ROW_INDEX_ALERT_ABSENCE = 11;
	private static final int ROW_INDEX_ALERT_WAKEUP = 12;
	private static final int ROW_INDEX_MAT_VOLUME = 14;
	private static final int ROW_INDEX_MAT_SENSITIVITY = 15;
	private static final int ROW_INDEX_MAT_TEMPERATURE = 16;
	private static final int ROW_INDEX_FEEDING_SWITCH = 18;
	private static final int ROW_INDEX_FEEDING_INTERVAL = 19;
	private static final int ROW_INDEX_GENERAL_DAYTIME = 21;
	private static final int ROW_INDEX_GENERAL_FACTORYRESET = 22;
	private static final int ROW_INDEX_GENERAL_VERSION = 23;
	
	/**
	 * Only its size is used, as the row count; it stays null when the constructor gets null.
	 */
	HashMap<String, Integer> listData = null;
	
	/**
	 * Source of the parallel value and label string arrays; the lookups that use it skip filling
	 * the value text when it is null.
	 */
	Resources r = null;
	/**
	 * May be null, in which case every send helper and the spinner listener send nothing.
	 */
	private Handler msgHandler = null;
	private ToggleButton monitorBtn = null;
	private ToggleButton vibrateBtn = null;
	private Spinner temperatureSpinner = null;
	private ArrayAdapter<CharSequence> temperatureFormatListAdapter = null;
	private SeekBar alarmVolume = null;

	/**
	 * Filled by loadLocalizedStrings in the constructor and used as the on/off value text of the
	 * alert and feeding rows.
	 */
	private String strOn = "";
	private String strOff = "";
	
	private Activity parentActivity;
	
	public SettingsLazyAdapter(Activity activity, Handler handler, HashMap <String,Integer> data) 
	{
		// Must be assigned before loadLocalizedStrings runs, because that method reads its strings
		// through parentActivity.
		this.parentActivity = activity;
		loadLocalizedStrings();
		
		r = parentActivity.getResources();
		
		this.msgHandler = handler;

		// Stored in a static field, so every instance shares the inflater set by the last
		// constructor call.
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if(data != null)
		{
			listData = data;
		}
	}
	
	@Override
	public int getCount() 
	{
		// A map with more than 24 entries makes the list ask for positions that no case in getView
		// matches.
		return (listData != null) ? (listData.size()) : 0; 
	}

	@Override
	public Object getItem(int position) 
	{
		// Rows carry no item objects; both the item and the id are the position itself.
		return position;
	}
	
	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	/**
	 * Holds the last row built; a position with no matching case returns whatever this held from
	 * the previous call.
	 */
	private View vi = null;
	
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) 
	{		
		
		// convertView is ignored, so every call inflates a fresh layout with a null root instead
		// of recycling one.
		switch(position)
		{
			case ROW_INDEX_NOTICE: /******************* Notice ********************************************/
			{
				vi = inflater.inflate(R.layout.settings_list_row_navigate, null);
				TextView title = (TextView)vi.findViewById(R.id.title); 
				title.setText(SettingFragment.SETTINGLIST_INSTRUCTIONS);		
			}
			break;
			
			case 1: /******************* Monitor Divider ********************************************/
			{
				vi = inflater.inflate(R.layout.settings_list_row_divider, null);
				TextView title = (TextView)vi.findViewById(R.id.title);
				title.setText(SettingFragment.SETTINGLIST_GROUP_MONITOR); 
			}
			break;
			
			case ROW_INDEX_MONITOR: /******************* Monitor ********************************************/
			{
				vi = inflater.inflate(R.layout.settings_list_row_navigate, null);
				TextView title = (TextView)vi.findViewById(R.id.title); 
				title.setText(SettingFragment.SETTINGLIST_MONITOR_MONITOR);
				TextView monitorConnectedTv = (TextView) vi.findViewById(R.id.value);
				// The value text is Yes or No by the isSppConnected flag at the time the row is
				// built.
				if(AppContext.getInstance().getSystemState().isSppConnected)
				{
					monitorConnectedTv.setText(R.string.button_text_yes);
				}
				else
				{
					monitorConnectedTv.setText(R.string.button_text_no);
				}
			}
			break;
			
			case ROW_INDEX_MONITOR_VOLUME: /******************* Alarm volume ********************************************/
			{
				vi = inflater.inflate(R.layout.settings_list_row_volumebar, null);
				
				alarmVolume = (SeekBar)vi.findViewById(R.id.seekbar);
				// The stored sound value is read scaled by 10 onto the 0 to 10 range, e.g. 0.5
				// gives progress 5 and 0.55 truncates to 5; a result outside 0 to 10 leaves the
				// progress at the bar's default.
				alarmVolume.setMax(10);
				
				int value = (int) (AppContext.getInstance().getPreferenceSoundValue() * 10);
				
				if((value >= 0) && (value <= alarmVolume.getMax()))
				{
					alarmVolume.setProgress(value);
				}
				
				// Only onStopTrackingTouch acts, so a drag sends a single what=4 message at
				// release rather than one per step.
				alarmVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
				{  
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) 
					{  
						Log.d(TAG, "alarmVolume onStopTrackingTouch " + seekBar.getProgress());
						
						// The handler is told first, then the raw progress is stored as the sound
						// preference.
						onAlarmVolumeChanged(seekBar.getProgress());  	
						
						AppContext.getInstance().setPreferenceSoundValue(seekBar.getProgress());
					} 
	
					@Override 
					public void onStartTrackingTouch(SeekBar seekBar) 
					{
					} 
	
					@Override 
					public void onProgressChanged(SeekBar seekBar, 
	                     int progress, boolean fromUser) 
					{ 
					} 
				}); 
			}
			break;
			
			case ROW_INDEX_VIBRATE: /******************* Vibrate ********************************************/
			{
				vi = inflater.inflate(R.layout.settings_list_row_togglebtn, null);
				TextView title = (TextView)vi.findViewById(R.id.title); 
				title.setText(SettingFragment.SETTINGLIST_MONITOR_VIBRATE);
				
				vibrateBtn = (ToggleButton)vi.findViewById(R.id.toggleButton);
				vibrateBtn.setTextOff(parentActivity.getString(R.string.button_text_off));
				vibrateBtn.setTextOn(parentActivity.getString(R.string.button_text_on));
				// The toggle is shown on for every alarmType except 2.
				vibrateBtn.setChecked(AppContext.getInstance().getSystemState().alarmType != 2);
				
				vibrateBtn.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						Log.i(TAG, "getView() vibrateBtn OnClickListener");
						// ToggleButton flips its checked state before calling onClick, so
						// isChecked is the new state; it reads the field, so it sees the toggle
						// from the most recent build of this row.
						onVibrateBtnClicked(vibrateBtn.isChecked());
					}
				});
			}
			break;
			
			case 5: /******************* Baby Info Divider ********************************************/
			{
				vi = inflater.inflate(R.layout.settings_list_row_divider, null);
				TextView title = (TextView)vi.findViewById(R.id.title); 
				title.setText(SettingFragment.SETTINGLIST_GROUP_BABYINFO);
			}
			break;
			
			case ROW_INDEX_BABYNAME: /******************* BabyName ********************************************/
			{
				vi = inflater.inflate(R.layout.settings_list_row_navigate, null);
				TextView title = (TextView)vi.findViewById(R.id.title); 
				title.setText(SettingFragment.SETTINGLIST_BABYINFO_NAME);
				
				TextView babyNameTv = (TextView)vi.findViewById(R.id.value);
				babyNameTv.setText(AppContext.getInstance().getBabyInfoName());
			}
			break;
			
			case ROW_INDEX_BABYBIRTHDAY: /*************************** BABY BIRTHDAY ****************************/
			{
				vi = inflater.inflate(R.layout.settings_list_row_navigate, null);
				TextView title = (TextView)vi.findViewById(R.id.title);
				title.setText(SettingFragment.SETTINGLIST_BABYINFO_BIRTHDAY); 
				
				// Month abbreviation follows the default locale; with no birthday stored the value
				// text stays empty.
				SimpleDateFormat dateformatDaily = new SimpleDateFormat("MMM dd,yyyy");
				String dateStr = "";
				
				if(AppContext.getInstance().getBabyInfoBirthday() != null)
				{
					dateStr = dateformatDaily.format(AppContext.getInstance().getBabyInfoBirthday().getTime());
				}
				
				TextView babyBirthdayTv = (TextView) vi.findViewById(R.id.value);
				babyBirthdayTv.setText(dateStr);
			}
			break;
			
			case 8: /******************* Alert Divider ********************************************/
			{
				vi = inflater.inflate(R.layout.settings_list_row_divider, null);
				TextView title = (TextView)vi.findViewById(R.id.title); 
				title.setText(SettingFragment.SETTINGLIST_GROUP_ALERT);
			}
			break;
			
			case ROW_INDEX_ALERT_SLOWBREATH: /************************** SlowBreath *********************************/
			{
				// The slow-breath row is replaced by an empty layout when the mat Bluetooth
				// version is below 10 and the mat name is one of the listed names or empty; e.g.
				// version 9 with a listed name hides it, while version 10 shows it whatever the
				// name.
				if(	(10 > AppContext.getInstance().getMatBluetoothVersion())
						&&((AppContext.MAT_BLUETOOTH_NAME.equals("SmartBabyMat"))
								|| (AppContext.MAT_BLUETOOTH_NAME.equals("iSNOOZE"))
								|| (AppContext.MAT_BLUETOOTH_NAME.equals(""))))
				{
					vi = inflater.inflate(R.layout.settings_list_empty_row, null);
				}
				else
				{
					vi = inflater.inflate(R.layout.settings_list_row_navigate, null);
					TextView title = (TextView)vi.findViewById(R.id.title); 
					title.setText(SettingFragment.SETTINGLIST_ALERT_SLOWBREATH);
					
					TextView slowBreathTv = (TextView) vi.findViewById(R.id.value);
					slowBreathTv.setText(AppContext.getInstance().getSystemState().isAbnormalSlowAlarmEnable 
							? strOn : strOff);
				}
			}
			break;
			
			case ROW_INDEX_ALERT_RAPIDBREATH: /******************************** RapidBreath *****************************/
			{
				// Same hiding rule as the slow-breath row; the two conditions must be kept in
				// step.
				if( (10 > AppContext.getInstance().getMatBluetoothVersion())
						&& (	(AppContext.MAT_BLUETOOTH_NAME.equals("SmartBabyMat"))
								 || (AppContext.MAT_BLUETOOTH_NAME.equals("iSNOOZE"))
								 || (AppContext.MAT_BLUETOOTH_NAME.equals(""))))
				{
					vi = inflater.inflate(R.layout.settings_list_empty_row, null);
				}
				else
				{
					vi = inflater.inflate(R.layout.settings_list_row_navigate, null);
					TextView title = (TextView)vi.findViewById(R.id.title); 
					title.setText(SettingFragment.SETTINGLIST_ALERT_RAPIDBREATH);
					
					TextView rapidBreathTv = (TextView) vi.findViewById(R.id.value);
					rapidBreathTv.setText(AppContext.getInstance().getSystemState().isAbnormalRapidAlarmEnable 
							? strOn : strOff);
					
				}
			}			
			break;
			
			case ROW_INDEX_ALERT_ABSENCE: /******************************* Absence *****************************/
			{
				vi = inflater.inflate(R.layout.settings_list_row_navigate, null);
				TextView title = (TextView)vi.findViewById(R.id.title); 
				title.setText(SettingFragment.SETTINGLIST_ALERT_ABSENCE);
				
				TextView absenceTv = (TextView)vi.findViewById(R.id.value);
				absenceTv.setText(AppContext.getInstance().getSystemState().isAbsenceAlarmEnable 
						? strOn : strOff);
			}
			break;
			
			case ROW_INDEX_ALERT_WAKEUP: /********************************* Wakeup ********************************/
			{
				vi = inflater.inflate(R.layout.settings_list_row_navigate, null);
				TextView title = (TextView)vi.findViewById(R.id.title); 
				title.setText(SettingFragment.SETTINGLIST_ALERT_WAKEUP);
				
				TextView wakeupTv = (TextView)vi.findViewById(R.id.value);
				wakeupTv.setText(AppContext.getInstance().getSystemState().isWakeupAlarmEnable 
						? strOn : strOff);
			}
			break;
			
			case ROW_INDEX_MAT_VOLUME - 1: /******************* WelveRel Divider ********************************************/
			{
				vi = inflater.inflate(R.layout.settings_list_row_divider, null);
				TextView title = (TextView)vi.findViewById(R.id.title); 
				title.setText(SettingFragment.SETTINGLIST_GROUP_WELVEREL);
			}
			break;
			
			case ROW_INDEX_MAT_VOLUME: /************************* MAT VOLUME *********************************/
			{
				vi = inflater.inflate(R.layout.settings_list_row_navigate, null);
				TextView title = (TextView)vi.findViewById(R.id.title); 
				title.setText(SettingFragment.SETTINGLIST_WELVEREL_VOLUME);					
				
				// When not connected the value text keeps the layout's default.
				if(AppContext.getInstance().getSystemState().isSppConnected)
				{
					TextView valueTv = (TextView) vi.findViewById(R.id.value);
					if(r != null)
					{
						String[] matVolumeValArray = r.getStringArray(R.array.var_mat_volume_array_value);
						String[] matVolumeArray = r.getStringArray(R.array.mat_volume_array);
						// The int volume is turned into a string and matched against the value
						// array; the label at the same index is shown, so the two arrays must be
						// parallel. If the value array held "3" at index 2, a volume of 3 would
						// show label 2; no match falls back to index 0.
						String matVolumeValue = Integer.toString(AppContext.getInstance().getSystemState().matVolume); 
							
						int volumeSelection = 0;
						if(matVolumeValArray != null)
						{
							for(int i = 0; i < matVolumeValArray.length; ++i )
							{
								if(matVolumeValue.equals(matVolumeValArray[i]))
								{
									volumeSelection = i;
									break;
								}
							}
						}
						
						// volumeSelection is never negative here; the length check guards a label
						// array shorter than the value array.
						if(volumeSelection >= 0 && volumeSelection < matVolumeArray.length)
						{
							String str = matVolumeArray[volumeSelection];
							if(str != null)
								valueTv.setText(str);
						}
					}
				}
			}
			break;
			
			case ROW_INDEX_MAT_SENSITIVITY: /********************** SENSITIVITY *********************************/
			{
				vi = inflater.inflate(R.layout.settings_list_row_navigate, null);
				TextView title = (TextView)vi.findViewById(R.id.title); 
				title.setText(SettingFragment.SETTINGLIST_WELVEREL_SENSITIVITY);
				
				if(AppContext.getInstance().getSystemState().isSppConnected)
				{
					TextView valueTv = (TextView) vi.findViewById(R.id.value);
					if(r != null)
					{
						String[] matSensitivityValArray = r.getStringArray(R.array.var_mat_sensitivity_array_value);
						String[] matSensitivityArray = r.getStringArray(R.array.mat_sensitivity_array);
						// Same parallel-array lookup as the mat volume row, falling back to the
						// first label when no value matches.
						String sensitivityValue = Integer.toString(AppContext.getInstance().getSystemState().sensitivity); 
						
						int matSensitivitySelection = 0;
						if(matSensitivityValArray != null)
						{
							for(int i = 0; i < matSensitivityValArray.length; ++i )
							{
								if(sensitivityValue.equals(matSensitivityValArray[i]))
								{
									matSensitivitySelection = i;
									break;
								}
							}
						}
						
						if(matSensitivitySelection >= 0 && matSensitivitySelection < matSensitivityArray.length)
						{
							String str = matSensitivityArray[matSensitivitySelection];
							if(str != null)
								valueTv.setText(str);
						}
					}
				}
			}
			break;
			
			case ROW_INDEX_MAT_TEMPERATURE: /******************* MAT TEMPERATURE ********************************/
			{
				vi = inflater.inflate(R.layout.settings_list_row_spinner, null);
				
				TextView listTextView = (TextView) vi.findViewById(R.id.title);
				listTextView.setText(SettingFragment.SETTINGLIST_WELVEREL_TEMPERATURE);
												
				temperatureSpinner = (Spinner) vi.findViewById(R.id.spinner);
				// A new adapter and listener are created on every build of this row, and the
				// fields point at the latest ones.
				temperatureFormatListAdapter = ArrayAdapter.createFromResource(parent.getContext(), R.array.temperature_format_array,
									android.R.layout.simple_spinner_item);
				temperatureFormatListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				
				temperatureSpinner.setAdapter(temperatureFormatListAdapter);
				// The listener is attached before setSelection below, so the selection made while
				// building the row can also reach the handler as a what=5 message.
				temperatureSpinner.setOnItemSelectedListener(new OnTemperatureFormatItemSelectedListener());
				
				String[] temperatureFormatValArray = parent.getResources()
							.getStringArray(R.array.var_temperature_format_array_value);
				
				int temperatureValue = AppContext.getInstance().getSystemState().temperatureFormat;
				int temperaturePosition = 0;

				if(temperatureFormatValArray != null)
				{
					for(int i = 0; i < temperatureFormatValArray.length; ++i )
					{
						// Compares as ints, so each entry of the value array must parse as an
						// integer or parseInt throws NumberFormatException.
						if(temperatureValue == Integer.parseInt(temperatureFormatValArray[i]))
						{
							temperaturePosition = i;
							break;
						}
					}
				}
				// With no matching value the spinner shows position 0.
				temperatureSpinner.setSelection(temperaturePosition);
			}
			break;
			
			/******************* FEEDING DIVIDER *****************************/
			case ROW_INDEX_MAT_TEMPERATURE + 1:
			{
				vi = inflater.inflate(R.layout.settings_list_row_divider, null);
				
				TextView title = (TextView)vi.findViewById(R.id.title);
				
				title.setText(SettingFragment.SETTINGLIST_GROUP_FEEDING);
			}
			break;
			
			/******************* FEEDINGREMINDER SWITCH *****************************/
			case ROW_INDEX_FEEDING_SWITCH:
			{
				vi = inflater.inflate(R.layout.settings_list_row_navigate, null);
				
				TextView title = (TextView)vi.findViewById(R.id.title);
				
				title.setText(SettingFragment.SETTINGLIST_FEEDING_SWITCH);
				
				TextView feedingTv = (TextView)vi.findViewById(R.id.value);
				feedingTv.setText(AppContext.getInstance().getSystemState().isFeedingAlarmEnable 
						? strOn : strOff);
			}
			break;
					
			/********************* FEEDINGREMINDER INTERVAL **************************/
			case ROW_INDEX_FEEDING_INTERVAL:
			{
				vi = inflater.inflate(R.layout.settings_list_row_navigate, null);
				
				TextView title = (TextView)vi.findViewById(R.id.title);
				title.setText(SettingFragment.SETTINGLIST_FEEDING_INTERVAL);
				
				TextView valueTv = (TextView) vi.findViewById(R.id.value);
			
				if(r != null)
				{
					String[] intervalValArray = r.getStringArray(R.array.var_feedingremindertimmer_array_value);
					String[] intervalArray = r.getStringArray(R.array.feedingremindertimmer_array);
					
					// The stored interval is in milliseconds; integer division truncates, e.g.
					// 5400000 ms gives 90 minutes and 90000 ms gives 1.
					long interval = AppContext.getInstance().getPreferenceFeedingReminderInterval();
					
					// milliseconds to minutes
					interval = interval / (60 * 1000);
					
					int intervalMins = (int)interval;
					
					{
						int intervalPosition = 0;
						
						for(int i = 0; i < intervalValArray.length; ++i )
						{
							// Matches the minute count against the parsed value array and shows
							// the label at the same index, defaulting to index 0 when nothing
							// matches.
							if(intervalMins == Integer.parseInt(intervalValArray[i]))
							{
								intervalPosition = i;
								break;
							}
						}
						
						if(intervalPosition >= 0 && intervalPosition < intervalArray.length)
						{
							String str = intervalArray[intervalPosition];
							if(str != null)
								valueTv.setText(str);
						}
					}
					
				}
			}        
			break;
			
			/********************* GENERAL DIVIDER **********************************/
			case ROW_INDEX_FEEDING_INTERVAL + 1:
			{
				vi = inflater.inflate(R.layout.settings_list_row_divider, null);
				
				TextView title = (TextView)vi.findViewById(R.id.title);    	    
				title.setText(SettingFragment.SETTINGLIST_GROUP_GENERAL);
			}
			break;

			/********************* GENERAL DAYTIME ************************************/	
			case ROW_INDEX_GENERAL_DAYTIME:
			{
				vi = inflater.inflate(R.layout.settings_list_row_navigate, null);
				
				TextView title = (TextView)vi.findViewById(R.id.title);
				title.setText(SettingFragment.SETTINGLIST_GENERAL_DAYTIME);
				
				TextView dayTimeSettingTv = (TextView)vi.findViewById(R.id.value);
				
				// Both preferences are minutes since midnight. For start 390 and end 1290: 390/60
				// = 6, so hour "06", minute "30", am; 1290/60 = 21, 21 % 12 = 9, so "09", "30",
				// pm, giving 06:30am~09:30pm with the localized markers.
				int dayStart = AppContext.getInstance().getPreferenceDaytimeStartMins();
				int dayEnd = AppContext.getInstance().getPreferenceDaytimeEndMins();
				
				String startHour = String.format("%02d", (dayStart / 60 % 12));
				String startMin = String.format("%02d", (dayStart % 60));
				String startZ = "";
				
				String endHour = String.format("%02d", (dayEnd / 60 % 12));
				String endMin = String.format("%02d", (dayEnd % 60));
				String endZ = "";
				
				// The am/pm choice uses the full hour before the modulo, so 720 (hour 12) is pm
				// and 0 is am.
				if((dayStart / 60) >= 12)
					startZ = (String) parentActivity.getText(R.string.historyview_pm);
				else
					startZ = (String) parentActivity.getText(R.string.historyview_am);
				
				if((dayEnd / 60) >= 12)
					endZ = (String) parentActivity.getText(R.string.historyview_pm);
				else
					endZ = (String) parentActivity.getText(R.string.historyview_am);
				
				// 12-hour clock shows midnight and noon as 12
				if(startHour.equals("00"))	startHour = "12";
				
				if(endHour.equals("00"))	endHour = "12";
				
				// Markers are appended with no space, and the two times are joined by "~".
				String timeRange = startHour + ":" + startMin + startZ + "~" + endHour + ":" + endMin + endZ;
				
				dayTimeSettingTv.setText(timeRange);
			}       	    
			break;
			
			/********************* GENERAL FACTORYRESET *******************************/
			case ROW_INDEX_GENERAL_FACTORYRESET:
			{
				vi = inflater.inflate(R.layout.settings_list_row_navigate, null);
				
				TextView title = (TextView)vi.findViewById(R.id.title);
				title.setText(SettingFragment.SETTINGLIST_GENERAL_FACTORYRESET);
				
				TextView factoryresetTv = (TextView)vi.findViewById(R.id.value);
				// This row always shows the No text; it holds no reset state.
				factoryresetTv.setText(R.string.button_text_no);
				
			}
			break;
			
			/********************* GENERAL VERSION *************************************/
			case ROW_INDEX_GENERAL_VERSION:
			{
				vi = inflater.inflate(R.layout.settings_list_row_text, null); 
				
				TextView title = (TextView)vi.findViewById(R.id.title);
				title.setText(SettingFragment.SETTINGLIST_GENERAL_VERSION);
				
				TextView version = (TextView)vi.findViewById(R.id.version);
				
				String versionName = "";
				
				try 
				{
					// The version name comes from the package manager for this app's own package;
					// if the lookup fails the text shows only the label.
					versionName = parentActivity.getPackageManager()
							.getPackageInfo(parentActivity.getPackageName(), 0)
							.versionName;
				}
				catch (PackageManager.NameNotFoundException e) 
				{
					e.printStackTrace();
				}
				
				version.setText(parentActivity.getText(R.string.version) + versionName);
				
				// Setting a click listener, even null, makes the view clickable, so taps on this
				// row are taken by the row and do not reach the list's item-click handling.
				vi.setOnClickListener(null);
			}
			break;
		}
        
        return vi;
    }
	
	private static LayoutInflater inflater = null;
	
	
	/**
	 * Sends what=1 with no Bundle.
	 */
	private void onMonitorClicked()
	{
		if(msgHandler != null)
		{
			Message msg = new Message();
			msg.what = 1;
			msgHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Sends what=2 with the toggle's new checked state as the boolean "VALUE".
	 */
	private void onVibrateBtnClicked(boolean bnOn)
	{
		if(msgHandler != null)
		{
			Message msg = new Message();
			msg.what = 2;
			Bundle bundle = new Bundle();
			bundle.putBoolean("VALUE", bnOn);
			msg.setData(bundle);
			msgHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Sends what=4 with the seek bar progress, 0 to 10, as the int "VALUE".
	 */
	private void onAlarmVolumeChanged(int progress)
	{
		if(msgHandler != null)
		{
			Message msg = new Message();
			msg.what = 4;
			Bundle bundle = new Bundle();
			bundle.putInt("VALUE", progress);
			msg.setData(bundle);
			msgHandler.sendMessage(msg);
		}
	}
	
	private void loadLocalizedStrings()
	{
		// getText returns a String only for a resource without styling markup, which the casts
		// here and in the daytime row depend on.
		strOn = (String) parentActivity.getText(R.string.button_text_on);
		strOff = (String) parentActivity.getText(R.string.button_text_off);
	}
	
	/**
	 * Reports spinner picks as what=5 messages; the "VALUE" is the position in the label list, not
	 * the matching entry of the value array, so the receiver must map it.
	 */
	private class OnTemperatureFormatItemSelectedListener implements AdapterView.OnItemSelectedListener
	{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id)
		{
			if(msgHandler != null)
			{
				Message msg = new Message();
				msg.what = 5;
				Bundle bundle = new Bundle();
				bundle.putInt("VALUE", pos);
				msg.setData(bundle);
				msgHandler.sendMessage(msg);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
			
		}
	}

}
