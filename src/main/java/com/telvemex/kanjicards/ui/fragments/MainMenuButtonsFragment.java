/*
 * Fragment that only inflates the main menu button layout; it holds no state and adds no listeners
 * of its own.
 */
package com.telvemex.kanjicards.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvemex.kanjicards.R;

public class MainMenuButtonsFragment extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_menu_fragment_buttons, container, false);
    }

}
