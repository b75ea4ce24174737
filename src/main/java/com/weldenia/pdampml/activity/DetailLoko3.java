package com.weldenia.pdampml.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.weldenia.pdampml.R;

import app.core.ServerConfig;

/**
 * One office, fetched by the id that LokoUtama3 hands over; its button opens the office's place
 * from lat and lng.
 */
public class DetailLoko3 extends DetailLoko {
	@Override
	protected String detailUrl() {
		return "http://" + ServerConfig.HOST + ":5689/cs/jsonkantor/detailkantor.php";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String place = getIntent().getStringExtra("lat") + "," + getIntent().getStringExtra("lng");
		Button lokasiButton = (Button) findViewById(R.id.lokasi);
		lokasiButton.setVisibility(View.VISIBLE);
		lokasiButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + place + "?q=" + place)));
			}
		});
	}
}
