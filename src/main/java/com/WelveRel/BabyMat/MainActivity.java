/*
 * Activity that hosts the settings fragment in its content view and adds it only on first
 * creation.
 */
package com.WelveRel.BabyMat;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher: shows the settings list.
 */
public class MainActivity extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// On recreation the fragment manager restores the fragment itself, so adding it again
		// would stack a second copy.
		if(savedInstanceState == null)
		{
			getFragmentManager().beginTransaction()
					.add(android.R.id.content, new SettingFragment())
					.commit();
		}
	}
}
