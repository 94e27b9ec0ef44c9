/*
 * Fragment that hosts a KanjiDrawingInputView for review answers and keeps its stroke count in
 * step with a text view and the hosting ReviewActivity. It subscribes to the drawing view's stroke
 * count changes. Each change, clear or undo rereads the count from the view and shows it; changes
 * from drawing are also forwarded to the activity.
 */
package com.telvemex.kanjicards.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvemex.kanji.KanjiDrawingInputView;
import com.telvemex.kanjicards.R;
import com.telvemex.kanjicards.ui.activities.ReviewActivity;

public class ReviewHandwritingFragment extends Fragment implements KanjiDrawingInputView.IStrokeCountChangedListener {
    private int strokeCount = 0;

    public ReviewHandwritingFragment() {
        // Retaining the instance keeps this object, and its strokeCount field, across activity
        // recreation; the views are still rebuilt in onCreateView.
        this.setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.review_fragment_handwriting, container, false);
        KanjiDrawingInputView view = (KanjiDrawingInputView)inflatedView.findViewById(R.id.ReviewQuestionKanjiDrawingInputView);
        // Registered on each new view so that stroke changes reach onStrokeCountChanged.
        view.addOnStrokeCountChangedListener(this);
        return inflatedView;
    }

    /**
     * Used to aid in clearing the KanjiDrawingInputView from outside of the fragment.
     */
    public void clear() {
        // getView() is dereferenced directly, so this must only be called while the fragment has a
        // view.
        KanjiDrawingInputView view = (KanjiDrawingInputView)this.getView().findViewById(R.id.ReviewQuestionKanjiDrawingInputView);
        if(view != null) {
            view.clear();
            updateStrokeCount();
        }
    }

    public void undoLastStroke() {
        KanjiDrawingInputView view = (KanjiDrawingInputView)this.getView().findViewById(R.id.ReviewQuestionKanjiDrawingInputView);
        if(view != null) {
            view.undoLastStroke();
            updateStrokeCount();
        }
    }

    @Override
    public void onStrokeCountChanged() {
        updateStrokeCount();

        // Null once the fragment is detached; the cast requires the host to be a ReviewActivity.
        ReviewActivity activity = (ReviewActivity)getActivity();
        if(activity != null) {
            activity.onStrokeCountChanged(this.strokeCount);
        }
    }

    public void updateStrokeCount() {
        TextView strokeCountTextView = ((TextView)this.getView().findViewById(R.id.HandwritingFragmentStrokeCountTextView));
        KanjiDrawingInputView kanjiDrawingInputView = (KanjiDrawingInputView)this.getView().findViewById(R.id.ReviewQuestionKanjiDrawingInputView);
        // The drawing view holds the real count; the field only mirrors it for the activity
        // callback.
        this.strokeCount = kanjiDrawingInputView.getStrokeCount();

        if(strokeCountTextView != null) {
            strokeCountTextView.setText(String.valueOf(this.strokeCount));
        }
    }
}
