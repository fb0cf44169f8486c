/*
 * Plain mutable holder of the mat's link, alarm and mat-setting values, shared through AppContext.
 * Its public fields are read and written directly, with no accessors or locking.
 */
package com.WelveRel.BabyMat;

/**
 * The mat's state as the app knows it. The mat fills it over Bluetooth; this project has no mat,
 * so every field keeps its Java default until the app changes it.
 */
public class SystemState 
{
	/**
	 * While false, the rows show "No" for the link and leave the mat volume and sensitivity values
	 * blank.
	 */
	public boolean isSppConnected = false;
	
	/** 2 means the alarm does not vibrate; any other value means it does. */
	public int alarmType = 0;
	
	public boolean isAbnormalSlowAlarmEnable = false;
	public boolean isAbnormalRapidAlarmEnable = false;
	public boolean isAbsenceAlarmEnable = false;
	public boolean isWakeupAlarmEnable = false;
	public boolean isFeedingAlarmEnable = false;
	
	/** Entries of var_mat_volume_array_value, var_mat_sensitivity_array_value and var_temperature_format_array_value. */
	public int matVolume = 0;
	public int sensitivity = 0;
	public int temperatureFormat = 0;
}
