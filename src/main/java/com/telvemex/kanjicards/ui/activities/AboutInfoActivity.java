/*
 * Shows a fixed screen built from the about_app_activity layout, with no other logic or state.
 */
package com.telvemex.kanjicards.ui.activities;

import android.app.Activity;
import android.os.Bundle;

import com.telvemex.kanjicards.R;

public class AboutInfoActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_app_activity);
	}
}
