/*
 * Shows the complaint that was just sent, copying the five string extras nama, alamat, nohp, ket
 * and jenis each into its own text view; nothing is fetched.
 */
package com.weldenia.pdampml.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldenia.pdampml.R;

/**
 * Shows the complaint that KeluhanActivity sent, once the server took it.
 */
public class Keluhan2Activity extends AppCompatActivity {
	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keluhan2);
		toolbar = findViewById(R.id.toolbar);
		// The toolbar has to be set as the action bar before getSupportActionBar() can show the up
		// arrow.
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		((TextView) findViewById(R.id.nama)).setText(getIntent().getStringExtra("nama"));
		((TextView) findViewById(R.id.alamat)).setText(getIntent().getStringExtra("alamat"));
		((TextView) findViewById(R.id.nohp)).setText(getIntent().getStringExtra("nohp"));
		((TextView) findViewById(R.id.ket)).setText(getIntent().getStringExtra("ket"));
		((TextView) findViewById(R.id.jenis)).setText(getIntent().getStringExtra("jenis"));
	}
}
