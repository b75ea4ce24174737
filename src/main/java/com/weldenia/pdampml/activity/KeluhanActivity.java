/*
 * Collects a complaint from four text fields and a type spinner, checks them on the UI thread, and
 * posts them with the last GPS position to a server endpoint. onCreate wires the views and
 * registers two GPS listeners whose callbacks do nothing; the position is read later through
 * getLastKnownLocation when the background task builds the POST parameters. The submit tap starts
 * SendComplaintTask only after every check passes. A reply with success equal to 1 opens
 * Keluhan2Activity with the same values and closes this screen. onDestroy dismisses the dialog and
 * unregisters the listeners.
 */
package com.weldenia.pdampml.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldenia.pdampml.R;

import java.util.ArrayList;
import java.util.List;

import app.core.JsonRequestParser;
import app.core.ServerConfig;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class KeluhanActivity extends AppCompatActivity implements View.OnClickListener {
	private Toolbar toolbar;
	protected LocationManager locationManager;
	EditText namaField;
	EditText alamatField;
	EditText nohpField;
	EditText keteranganField;
	Spinner jenisSpinner;
	JsonRequestParser jsonParser = new JsonRequestParser();
	private ProgressDialog progressDialog;
	private LocationListener locationListener;
	private LocationListener updatesListener;
	Button submitButton;
	/**
	 * Index 0 is a prompt rather than a type, so the submit handler treats a selection at position
	 * 0 as nothing chosen.
	 */
	String[] jenisOptions = {"Jenis Pengaduan:", "Air Macet", "Kebocoran", "Kerusakan Meter", "Pemakaian", "Lainnya"};
	/**
	 * Built once from ServerConfig.HOST on port 5689; every submission is posted here.
	 */
	private static String ADD_KELUHAN_URL = "http://" + ServerConfig.HOST + ":5689/cs/api/add_keluhan.php";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keluhan);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        jenisSpinner = (Spinner) findViewById(R.id.pilihan);
        
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, jenisOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        jenisSpinner.setAdapter(adapter);
        
        submitButton = (Button) findViewById(R.id.button);
        namaField = (EditText) findViewById(R.id.editText);
		alamatField = (EditText) findViewById(R.id.editText2);
		nohpField = (EditText) findViewById(R.id.editText3);
		keteranganField = (EditText) findViewById(R.id.editText4);
        
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE); 
        
        // When GPS is off this listener is never created, so locationListener stays null and
        // onDestroy checks it before removing updates.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) { 
            locationListener = new GpsLocationListener(); 
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        }else { 
            // The dialog offers the location settings screen or closes this activity.
            showGpsDisabledDialog(); 
        }
        
        updatesListener = new GpsLocationListener();
        // A second registration on the same provider, asking for updates at most once per 1000 ms
        // and per 1 metre moved; it is made whether or not GPS was enabled, and because
        // updatesListener is always assigned here onDestroy removes it without a null check.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, updatesListener);
        
        submitButton.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
            	// Fields are checked in form order and only the first empty one is flagged per
            	// tap, by replacing its hint with a red message; trim() makes a field holding only
            	// spaces count as empty.
            	if(namaField.getText().toString().trim().equals("")) {
            		namaField.setHint("Nama Belum Anda Isi");
            		namaField.setHintTextColor(Color.parseColor("#ee0000"));	
            	} else if(alamatField.getText().toString().trim().equals("")){
            		alamatField.setHint("Alamat Belum Anda Isi");
            		alamatField.setHintTextColor(Color.parseColor("#ee0000"));
            	} else if(nohpField.getText().toString().trim().equals("")) {
            		nohpField.setHint("No.Handphone Belum Diisi");
            		nohpField.setHintTextColor(Color.parseColor("#ee0000"));
            	} else if(keteranganField.getText().toString().trim().equals("")){
            		keteranganField.setHint("Pengaduan Belum Anda Isi");
            		keteranganField.setHintTextColor(Color.parseColor("#ee0000"));
            	} else if(jenisSpinner.getSelectedItemPosition() == 0) {
            		Toast.makeText(getApplicationContext(), "Jenis Pengaduan Belum Dipilih", Toast.LENGTH_LONG).show();
            	} else {
            		// Reached only after all five checks pass; the task reads the views itself, so
            		// it is given no arguments.
            		new SendComplaintTask().execute(new String[0]);
            	}
            }
        });
	}
	
	/**
	 * Raw AsyncTask: onPreExecute shows a progress dialog, doInBackground calls sendComplaint, and
	 * onPostExecute dismisses the dialog.
	 */
	class SendComplaintTask extends AsyncTask {
		/**
		 * Builds the POST parameters from the views and the last GPS fix, sends them, and on
		 * success moves to the next screen; it always returns null.
		 */
		protected String sendComplaint( final String... args) {
			 
			String nama = namaField.getText().toString();
			String alamat = alamatField.getText().toString();
			String nohp = nohpField.getText().toString();
			String keterangan = keteranganField.getText().toString();
			String jenis = (String) jenisSpinner.getSelectedItem();
			
			// With no fix yet this is null, which is sent as the position "0|0" below.
			Location loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("nama", nama));
			params.add(new BasicNameValuePair("alamat", alamat));
			params.add(new BasicNameValuePair("nohp", nohp));
			params.add(new BasicNameValuePair("ket", keterangan));
			params.add(new BasicNameValuePair("jenis", jenis));
			if(loc != null) {
				// Longitude comes first: a fix at latitude -7.98 and longitude 112.63 is sent as
				// "112.63|-7.98".
				String currentPosition = String.format("%1$s|%2$s", loc.getLongitude(), loc.getLatitude());
				params.add(new BasicNameValuePair("latlng", currentPosition));
			} else {
				params.add(new BasicNameValuePair("latlng", "0|0"));
			}

			// Sends the five form values plus latlng as a POST and waits for the parsed JSON
			// reply.
			JSONObject json = jsonParser.requestJson(ADD_KELUHAN_URL, "POST", params);
			
			Log.d("Mengirim Pengaduan", json.toString());
			
			try {
				
				// A reply without an integer success key throws JSONException, which is only
				// printed, so the user stays on the form.
				int success = json.getInt("success");
				
				// Any value other than 1 leaves the user on the form; on 1 the values are read
				// again from the views, passed to Keluhan2Activity under the same keys as the
				// POST, and finish() removes this form from the back stack.
				if(success == 1) {
					Intent i = new Intent(getApplicationContext(), Keluhan2Activity.class);
					
					i.putExtra("nama", namaField.getText().toString());
					i.putExtra("alamat", alamatField.getText().toString());
					i.putExtra("nohp", nohpField.getText().toString());
					i.putExtra("ket", keteranganField.getText().toString());
					i.putExtra("jenis", jenisSpinner.getSelectedItem().toString());
					
					startActivity(i);
					finish();
				} 
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
		/**
		 * The argument is ignored; it is always null because sendComplaint returns null.
		 */
		protected void hideProgressDialog(String file_url) {
            progressDialog.dismiss();
        }

		@Override
		protected Object doInBackground(Object... params) {
			return sendComplaint((String[])params);
		}
		@Override
		protected void onPostExecute(Object file_url) {
			hideProgressDialog((String)file_url);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in a field so onDestroy can dismiss it if the activity goes away while the task
            // runs.
            progressDialog = new ProgressDialog(KeluhanActivity.this, R.style.CustomAlertDialog);
            progressDialog.setMessage("Mengirim Pengaduan..");
            progressDialog.setIndeterminate(false);
            // Cancelable, so back closes the dialog, but no cancel listener is set and the request
            // keeps running.
            progressDialog.setCancelable(true);
            progressDialog.show();
            
        }
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing here avoids a leaked window when the activity is destroyed with the dialog
		// still showing.
		if (progressDialog != null) progressDialog.dismiss();
		if (locationListener != null) locationManager.removeUpdates(locationListener);
		locationManager.removeUpdates(updatesListener);
		super.onDestroy();
	}
	
	/**
	 * Non-cancelable: Settings opens the system location settings and leaves this activity open,
	 * while Cancel closes the dialog and finishes the activity.
	 */
	private void showGpsDisabledDialog() { 
        AlertDialog.Builder builder = new AlertDialog.Builder(this); 
builder.setMessage("GPS Belum Aktif. Mohon Aktifkan GPS Anda!") 
                .setCancelable(false) 
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() { 
                    public void onClick(final DialogInterface dialog, final int id) { 
                        Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS); 
                        startActivity(settingsIntent); 
                    } 
                        }); 
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() { 
            public void onClick(final DialogInterface dialog, final int id) { 
                dialog.cancel(); 
                finish();
            } 
        }); 
         
        final AlertDialog alert = builder.create(); 
             alert.show(); 
    }
	
	/**
	 * Every callback is empty, so updates delivered here are dropped; sendComplaint reads the
	 * position through getLastKnownLocation instead.
	 */
	private class GpsLocationListener implements LocationListener { 

        public void onLocationChanged(Location location) { 
     
        } 

        public void onProviderDisabled(String provider) { 
     
        } 

        public void onProviderEnabled(String provider) { 
     
        } 

        public void onStatusChanged(String provider, int status, Bundle extras) { 
     
        } 

    } 

	/**
	 * The submit button has its own anonymous listener set in onCreate, and this handler's button
	 * case does nothing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button:
			break;
		}
	}
	
}
