package com.telvemex.kanjicards.ui;

import android.content.Intent;

/**
 * Contains the information about a particular item in the
 * navigation drawer.
 */
public class NavigationDrawerItem
{
	private final Intent mIntent;
	private final String mTitle;
	
	public NavigationDrawerItem(String title, Intent intent)
	{
		mTitle = title;
		// Copying on the way in and out keeps callers from changing the stored intent.
		mIntent = new Intent(intent);
	}
	
	public String getTitle()
	{
		return mTitle;
	}
	
	public Intent getIntent()
	{
		return new Intent(mIntent);
	}
}
