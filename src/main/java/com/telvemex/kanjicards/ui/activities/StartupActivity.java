/*
 * Shows the startup layout while the kanji table is populated on a background thread, then opens
 * the main menu once population completes.
 */
package com.telvemex.kanjicards.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.telvemex.kanjicards.R;
import com.telvemex.kanjicards.storage.database.DatabaseManager;

public class StartupActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startup_activity);

		final DatabaseIntializerTask databaseInitializerTask = new DatabaseIntializerTask();
		databaseInitializerTask.execute();
	}

	private void nextActivity() {
		final Intent intent = new Intent(this, MainMenuActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP reuses a main menu already in the task and closes any activities
		// above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	class DatabaseIntializerTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			final DatabaseManager db = DatabaseManager.getInstance();
			// Runs on the AsyncTask worker thread, so the population work stays off the UI thread.
			db.populateKanjiTable();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute runs on the UI thread only after doInBackground returns, so the menu
			// opens once the table is populated.
			StartupActivity.this.nextActivity();
		}
	}

}
