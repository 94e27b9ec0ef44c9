/*
 * Fragment that only inflates the drawing instructions layout for the review screen, with no state
 * or listeners of its own.
 */
package com.telvemex.kanjicards.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvemex.kanjicards.R;

public class ReviewDrawingInstructionsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.review_fragment_drawing_instructions, container, false);
    }
}
