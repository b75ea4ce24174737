/*
 * Shows two buttons that lead to the complaint screens: one opens the complaint form, the other
 * opens the screen for monitoring complaints. Both openers build their intent from getActivity()
 * and the target class with no extras, so the target screens get no data from here.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.weldenia.pdampml.R;
import com.weldenia.pdampml.activity.KeluhanActivity;
import com.weldenia.pdampml.activity.MonitorKeluhan;

public class ComplaintFragment extends Fragment {
    public void openMonitorComplaint() {
        Intent intent = new Intent(getActivity(), MonitorKeluhan.class);
        startActivity(intent);
    }
    public void openComplaintForm() {
        Intent intent = new Intent(getActivity(), KeluhanActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_three, container, false);
        // Both buttons are looked up in the view just inflated, so these lookups and the listeners
        // below must come after the inflate; a layout without either id gives null, and
        // setOnClickListener would then throw.
        Button keluhanButton = (Button) view.findViewById(R.id.btnkeluhan);
        Button keluhanCekButton = (Button) view.findViewById(R.id.btnkeluhancek);


        keluhanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openComplaintForm();
            }
        });

        keluhanCekButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMonitorComplaint();
            }
        });

        return view;

    }
}
