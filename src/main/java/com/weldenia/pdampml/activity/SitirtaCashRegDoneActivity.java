/*
 * Shows the registration details passed as extras by the registration screen: the connection
 * number and PIN upper-cased, the phone number as given, and the email lower-cased. Its button
 * opens SitirtaCashActivity and closes this screen.
 */
package com.weldenia.pdampml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldenia.pdampml.R;

public class SitirtaCashRegDoneActivity extends AppCompatActivity implements View.OnClickListener {
	private Toolbar toolbar;

	public void openLogin() {
		Intent loginOpen = new Intent(SitirtaCashRegDoneActivity.this,SitirtaCashActivity.class);
		startActivity(loginOpen);
	}

	@Override
	public void onClick(View v) {

		v.getId();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_sitirta_cash_regdone);
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		final TextView text1 = (TextView) findViewById(R.id.textView1);
		// Requires the extras bundle and every key to be present; a missing string fails at the
		// case conversion.
		String nopel = getIntent().getExtras().getString("nopel");
		text1.setText(nopel.toUpperCase());

		final TextView text2 = (TextView) findViewById(R.id.textView2);
		String pin = getIntent().getExtras().getString("pin");
		text2.setText(pin.toUpperCase());

		final TextView text3 = (TextView) findViewById(R.id.textView3);
		String nohp = getIntent().getExtras().getString("nohp");
		text3.setText(nohp);

		final TextView text4 = (TextView) findViewById(R.id.textView4);
		String email = getIntent().getExtras().getString("email");
		text4.setText(email.toLowerCase());

		final Button backBtn = (Button) findViewById(R.id.backlogin);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openLogin();
				// Runs after the login screen has been started; the default finishFromChild
				// behaviour finishes this activity.
				finishFromChild(SitirtaCashRegDoneActivity.this);

			}
		});
	}
}
