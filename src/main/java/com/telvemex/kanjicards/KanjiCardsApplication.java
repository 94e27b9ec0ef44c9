/*
 * Runs once when the process starts and gives the application context to the database manager and
 * then the study manager, before any screen can use either.
 */
package com.telvemex.kanjicards;

import android.app.Application;
import android.content.Context;

import com.telvemex.kanjicards.domain.StudyManager;
import com.telvemex.kanjicards.storage.database.DatabaseManager;

public class KanjiCardsApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        Context context = getApplicationContext();

        //initialize the database
        DatabaseManager.init(context);

        //initialize the study manager
        StudyManager.init(context);

    }
}
