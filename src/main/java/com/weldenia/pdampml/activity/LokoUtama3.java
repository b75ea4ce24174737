/*
 * Fetches a list from KANTOR_URL in the background and shows it in a ListView through
 * OfficeListAdapter. LoadKantorTask turns each object of the JSON kantor array into a map of seven
 * strings appended to kantorItems, and the adapter and row click handler read that same list. A
 * tapped row opens DetailLoko3 with its id, lat, lng and gambar, and the refresh menu item
 * restarts the activity to load again.
 */
package com.weldenia.pdampml.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldenia.pdampml.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.JsonRequestParser;
import app.core.OfficeListAdapter;
import app.core.ServerConfig;

public class LokoUtama3 extends AppCompatActivity {
	JsonRequestParser jsonParser = new JsonRequestParser();
	private Toolbar toolbar;
    /**
     * Built once from ServerConfig.HOST on port 5689; every load reads from here.
     */
    private static String KANTOR_URL = "http://" + ServerConfig.HOST + ":5689/cs/jsonkantor/info.php";
    private ProgressDialog progressDialog;
    
    ListView listView;
    OfficeListAdapter adapter;
    
    ArrayList kantorItems = new ArrayList();
    JSONArray kantorArray = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loko_utama3);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        kantorItems = new ArrayList();
        
        // Started before listView is assigned; the list is filled only in onPostExecute, which
        // runs on the UI thread after onCreate returns.
        new LoadKantorTask().execute(new String[0]);
        
        listView = (ListView) findViewById(R.id.list);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes kantorItems directly because the adapter was built from that
				// same list.
				HashMap<String, String> item = (HashMap<String, String>) kantorItems.get(position);
				
				Intent intent = new Intent(getApplicationContext(), DetailLoko3.class);
				
				intent.putExtra("id", item.get("id"));
				// lat and lng are passed on as the strings received from the server, without
				// parsing.
				intent.putExtra("lat", item.get("lat"));
				intent.putExtra("lng", item.get("lng"));
				intent.putExtra("gambar", item.get("gambar"));
				
				startActivity(intent);
			}
        });
	}
	
	/**
	 * Creates a new adapter over the given list each time; each load calls it once, after parsing
	 * ends.
	 */
	public void populateList(ArrayList arraylist) {
		adapter = new OfficeListAdapter(this, arraylist);
		listView.setAdapter(adapter);
		
	}
	
	class LoadKantorTask extends AsyncTask {

		/**
		 * Sends a GET with no parameters and stores id, judul, gambar, alamat, telp, lat and lng
		 * of each kantor element as one map. A missing key in any element throws JSONException,
		 * which ends the loop: earlier offices stay in the list and later ones are skipped. Always
		 * returns null.
		 */
		protected String fetchKantor(final String... args) {
			List params = new ArrayList();
			
			JSONObject json = jsonParser.requestJson(KANTOR_URL, "GET", params);
			try {
				kantorArray = json.getJSONArray("kantor");
				
				for(int i = 0; i < kantorArray.length(); i++) {
					JSONObject c = kantorArray.getJSONObject(i);
					
					String id = c.getString("id");
					String judul = c.getString("judul");
					String gambar = c.getString("gambar");
					String alamat = c.getString("alamat");
					String telp = c.getString("telp");
					String lat = c.getString("lat");
					String lng = c.getString("lng");
					
					HashMap<String, String> map = new HashMap<String, String>();
					
					map.put("id", id);
					map.put("judul", judul);
					map.put("gambar", gambar);
					map.put("alamat", alamat);
					map.put("telp", telp);
					map.put("lat", lat);
					map.put("lng", lng);
					
					kantorItems.add(map);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
		/**
		 * Runs from onPostExecute on the UI thread, so runOnUiThread executes populateList
		 * immediately; file_url is always null.
		 */
		protected void showKantor(String file_url) {
            progressDialog.dismiss();
          
            runOnUiThread(new Runnable() {
				@Override
				public void run() {
					populateList(kantorItems);	
				}
			});
            
        }

		@Override
		protected Object doInBackground(Object... params) {
			return fetchKantor((String[]) params);
		}
		@Override
		protected void onPostExecute(Object file_url) {
			showKantor((String)file_url);
        }
		@Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(LokoUtama3.this, R.style.CustomAlertDialog);
            progressDialog.setMessage("Memuat Data...");
            progressDialog.setIndeterminate(false);
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the same menu resource as LokoUtama; its refresh item is handled below.
		getMenuInflater().inflate(R.menu.loko_utama, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
		
		if(id == R.id.refresh) {
			// finish() then startActivity(getIntent()) replaces this screen with a new instance
			// whose onCreate starts a fresh load.
			finish();
			startActivity(getIntent());
			Toast.makeText(this, "Data Kantor Pelayanan Telah Diperbarui", Toast.LENGTH_SHORT).show();
			
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing here avoids a leaked window if the activity is destroyed while the load is
		// running.
		if (progressDialog != null) progressDialog.dismiss();
		super.onDestroy();
	}
}
