/*
 * Builds one page of a four-page tutorial, picking the background image and intro text from the
 * page position passed to newInstance.
 */
package renlato.ss.cleaningapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import renlato.ss.cleaningapp.R;

public class TutorialFragment extends Fragment {

    private static final String TAG = "TutorialFragment";
    private int position;

    /**
     * The position travels in the arguments, which a fragment recreated after a rotation or a
     * process restore gets back, and onCreateView sets it from them.
     */
    public static Fragment newInstance(int position) {
        TutorialFragment tutorialFragment = new TutorialFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        tutorialFragment.setArguments(args);
        return tutorialFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getArguments is null if the fragment was made with the bare constructor instead of
        // newInstance, so newInstance is the required way in.
        setPosition(getArguments().getInt("position"));
        View view = inflater.inflate(R.layout.fragment_tutorial,container,false);
        TextView text1 = (TextView) view.findViewById(R.id.tv_intro);

        // Positions 0 to 3 select a page; any other value leaves the inflated layout's own
        // background and text.
        if (position == 0) {
            view.setBackgroundResource(R.drawable.tutorial_1);
            text1.setText(getString(R.string.tutorial_1_text));
        } else if (position == 1) {
            view.setBackgroundResource(R.drawable.tutorial_2);
            text1.setText(getString(R.string.tutorial_2_text));
        } else if (position == 2) {
            view.setBackgroundResource(R.drawable.tutorial_3);
            text1.setText(getString(R.string.tutorial_3_text));
        } else if (position == 3) {
            view.setBackgroundResource(R.drawable.tutorial_4);
            text1.setText(getString(R.string.tutorial_4_text));
        }
        return view;
    }

    /**
     * This setter is public, but onCreateView overwrites the value from the arguments, so a
     * position set here before the view is built does not last.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
