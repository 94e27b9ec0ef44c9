package com.telvemex.kanjicards.ui.activities;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.telvemex.kanjicards.R;
import com.telvemex.kanjicards.ui.fragments.ConfirmResetProgressDialog;
import com.telvemex.kanjicards.ui.fragments.MainMenuUpperFragment;

/**
 * The drawer is wired by the base class in onPostCreate, so main_menu_activity must contain
 * drawer_layout.
 */
public class MainMenuActivity extends NavigationDrawerBaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu_activity);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings)
		{
			return true;
		}

		return super.onOptionsItemSelected(item);
	}


	public void onStudyButtonClicked(View view){
		ReviewActivity.Launch(this);
	}

	public void onAddCardsButtonClicked(View view){
		Intent intent = new Intent(this, SelectLessonActivity.class);
		startActivity(intent);
	}

	public void onKanjiListMenuItemClicked(MenuItem item){
		Intent intent = new Intent(this, LessonListActivity.class);
		startActivity(intent);
	}

	public void onAboutActivityMenuItemClicked(MenuItem item){
		Intent intent = new Intent(this, AboutInfoActivity.class);
		startActivity(intent);
	}

	public void onResetProgressClicked(MenuItem item){
		// The tag names this dialog in the fragment manager.
		DialogFragment dialog = new ConfirmResetProgressDialog();
		dialog.show(getFragmentManager(), ConfirmResetProgressDialog.DIALOG_TAG);
	}

	/**
	 * Does nothing when no fragment tagged UpperFragment is attached, so it can be called whatever
	 * layout is shown.
	 */
	public void updateExpiredCardCount()
	{
		// Get the fragment. See if it exists. If so, call
		// its method.
		MainMenuUpperFragment fragment =
				(MainMenuUpperFragment)getFragmentManager().findFragmentByTag("UpperFragment");
		if(fragment != null)
		{
			fragment.updateExpiredCardCountText();
		}
	}
}
