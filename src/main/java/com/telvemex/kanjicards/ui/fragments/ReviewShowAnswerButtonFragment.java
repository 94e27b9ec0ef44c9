/*
 * Provides the show-answer buttons by inflating review_fragment_show_answer_buttons with
 * attachToRoot false, so the framework adds the view to the container; the class keeps no state
 * and wires no clicks.
 */
package com.telvemex.kanjicards.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvemex.kanjicards.R;

public class ReviewShowAnswerButtonFragment extends Fragment {

    public ReviewShowAnswerButtonFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.review_fragment_show_answer_buttons, container, false);
    }

}
