/*
 * Displays a fixed layout with no behaviour of its own: onCreateView inflates fragment_seven,
 * shared with SeventhPageAltFragment, without attaching it to the container, and onCreate just
 * calls the superclass.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.weldenia.pdampml.R;

public class SeventhPageFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_seven, container, false);
    }
}
