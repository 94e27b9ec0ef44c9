/*
 * Builds the navigation drawer as a ListView of five entries, each pairing a title string with an
 * Intent for one screen. onCreateView inflates the list, builds the entries through newItem and
 * installs an ArrayAdapter whose rows show each entry's title. A tap starts that entry's Intent,
 * then closes the drawers of the host activity. The host must be a NavigationDrawerBaseActivity
 * that exposes drawerLayout.
 */
package com.telvemex.kanjicards.ui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvemex.kanjicards.R;
import com.telvemex.kanjicards.ui.NavigationDrawerItem;
import com.telvemex.kanjicards.ui.activities.AboutInfoActivity;
import com.telvemex.kanjicards.ui.activities.LessonListActivity;
import com.telvemex.kanjicards.ui.activities.MainMenuActivity;
import com.telvemex.kanjicards.ui.activities.NavigationDrawerBaseActivity;
import com.telvemex.kanjicards.ui.activities.ReviewActivity;
import com.telvemex.kanjicards.ui.activities.SelectLessonActivity;

/**
 * The drawer itself: a list of the app's screens. A tapped item starts its screen and closes the
 * drawer of the host activity.
 */
public class NavigationDrawerFragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The inflated root is cast directly and returned as the fragment's view, so it must be a
		// ListView; attachToRoot is false, which leaves attaching to the fragment manager.
		ListView drawerListView = (ListView) inflater.inflate(R.layout.navigation_drawer_fragment, container, false);

		Activity activity = getActivity();
		// Final so the click listener can index it; its order is the list order, so position 0
		// opens the home screen and position 4 the about screen.
		final NavigationDrawerItem[] items = new NavigationDrawerItem[] {
				newItem(R.string.title_mainmenu_home, MainMenuActivity.class),
				newItem(R.string.title_mainmenu_review, ReviewActivity.class),
				newItem(R.string.title_mainmenu_kanjilist, LessonListActivity.class),
				newItem(R.string.title_mainmenu_updateprogress, SelectLessonActivity.class),
				newItem(R.string.title_mainmenu_about, AboutInfoActivity.class)
		};

		drawerListView.setAdapter(new ArrayAdapter<NavigationDrawerItem>(activity,
				R.layout.navigation_drawer_row_layout, R.id.navigationDrawerItemTextView, items)
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				// The row layout's root must itself be a TextView for this cast to hold; setting
				// the text again makes rows show getTitle rather than whatever the base adapter
				// wrote.
				TextView rowView = (TextView) super.getView(position, convertView, parent);
				rowView.setText(getItem(position).getTitle());
				return rowView;
			}
		});

		drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Position indexes items directly, which holds because the adapter was built from
				// this same array with no header rows.
				startActivity(items[position].getIntent());
				((NavigationDrawerBaseActivity) getActivity()).drawerLayout.closeDrawers();
			}
		});

		return drawerListView;
	}

	/**
	 * Depends on the fragment being attached, since getString and getActivity need the host; it is
	 * called only from onCreateView.
	 */
	private NavigationDrawerItem newItem(int titleId, Class<?> activityClass)
	{
		return new NavigationDrawerItem(getString(titleId), new Intent(getActivity(), activityClass));
	}
}
