package com.telvemex.kanjicards.ui.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

import com.telvemex.kanjicards.R;
import com.telvemex.kanjicards.ui.fragments.NavigationDrawerFragment;

/**
 * Subclasses must set a content view containing R.id.drawer_layout in onCreate. Drawer setup waits
 * for onPostCreate, when that view exists.
 */
public class NavigationDrawerBaseActivity extends Activity
{
	private ActionBarDrawerToggle drawerToggle;
	public DrawerLayout drawerLayout;
	private String originalActivityTitle;

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		// Get the drawer layout from the activity's content
		drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);

		// Add the navigation drawer to the layout dynamically
		addNavigationDrawerFragmentToLayout();

		// Setup the simple navigation drawer
		setupDrawerToggleInActionBar();

		// Perform post-creation logic
		super.onPostCreate(savedInstanceState);
		// Called after super.onPostCreate so the indicator matches any restored drawer state.
		drawerToggle.syncState();
	}

	private void setupDrawerToggleInActionBar()
	{
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				R.drawable.ic_drawer,
				0,
				0)
		{
			@Override
			public void onDrawerClosed(View drawerView)
			{
				// Restores the title captured during setup.
				getActionBar().setTitle(originalActivityTitle);
			}

			@Override
			public void onDrawerOpened(View drawerView)
			{
				getActionBar().setTitle("Menu");
			}
		};
		drawerLayout.setDrawerListener(drawerToggle);

		// Show the drawer button in the action bar.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		// The title is read once here, so a later title change by the activity is replaced when
		// the drawer closes.
		originalActivityTitle = getTitle().toString();
	}

	private void addNavigationDrawerFragmentToLayout()
	{
		NavigationDrawerFragment fragment = new NavigationDrawerFragment();
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Replace rather than add, so recreation does not stack a second drawer fragment on the
		// restored one.
		ft.replace(R.id.drawer_layout, fragment);
		ft.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (drawerToggle.onOptionsItemSelected(item))
		{
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// Keeps the drawer indicator consistent with the new configuration.
		drawerToggle.onConfigurationChanged(newConfig);
	}
}
