/*
 * Reads a customer number from a text field and, when the button is tapped, opens the bill
 * information screen with that number attached as the "nopel" extra. A blank or whitespace-only
 * entry starts nothing; it swaps in a prompt as the hint, shown in red.
 */
package app.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.weldenia.pdampml.R;
import com.weldenia.pdampml.activity.InfoTagihanActivity;

public class BillInquiryFragment extends Fragment {
    Button submitButton;
    EditText customerNumberField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_two, container, false);
        submitButton = (Button) view.findViewById(R.id.button);
        customerNumberField = (EditText) view.findViewById(R.id.editText);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // trim() makes input of only spaces count as empty, but the value sent below is
                // read again without trimming, so leading or trailing spaces reach the next
                // screen.
                if (customerNumberField.getText().toString().trim().equals("")) {
                    customerNumberField.setHint("Masukkan No.Sambung");
                    customerNumberField.setHintTextColor(Color.parseColor("#ee0000"));
                } else {
                    String nopel = customerNumberField.getText().toString();
                    Intent intent = new Intent(getActivity(), InfoTagihanActivity.class);
                    intent.putExtra("nopel", nopel);
                    startActivity(intent);
                }
            }
        });
        return view;
    }
}
