/*
 * Top part of the main menu. On view creation and on every resume it looks up the
 * MainMenuStudyProgressFragment by its container id and makes it reload its statistics, doing
 * nothing if that fragment is not present.
 */
package com.telvemex.kanjicards.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvemex.kanjicards.R;

public class MainMenuUpperFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View returnView = inflater.inflate(R.layout.main_menu_fragment_top, container, false);
        // getView() is still null at this point, so the freshly inflated view is passed to the
        // private overload directly.
        updateExpiredCardCountText(returnView);
        return returnView;
    }

    @Override
    public void onResume() {
        super.onResume();

        updateExpiredCardCountText();
    }

    private void updateExpiredCardCountText(View rootView) {
        MainMenuStudyProgressFragment fragment = (MainMenuStudyProgressFragment) getFragmentManager().findFragmentById(R.id.MainMenuStudyProgressFragment);

        if(fragment != null) {
            fragment.refreshStudyProgressStatistcs();
        }
    }

    public void updateExpiredCardCountText() {
        View view = this.getView();

        // Before the view exists, or after it is destroyed, the refresh is skipped.
        if(view != null) {
            updateExpiredCardCountText(view);
        }
    }

}
