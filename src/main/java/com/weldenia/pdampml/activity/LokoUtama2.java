/*
 * Fetches a list from INFO_URL in the background and shows it in a ListView through
 * EventListAdapter. LoadInfoTask turns each object of the JSON infosuplai array into a string map
 * appended to infoItems; the adapter and the row click handler share that list, so a row position
 * picks the matching map. A tapped row opens DetailLoko2 with its id and gambar, and the refresh
 * menu item restarts the activity so the list is fetched again.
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

import app.core.EventListAdapter;
import app.core.JsonRequestParser;
import app.core.ServerConfig;

public class LokoUtama2 extends AppCompatActivity {
	JsonRequestParser infoParser = new JsonRequestParser();
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    /**
     * Built once from ServerConfig.HOST on port 5689; every load reads from here.
     */
    private static String INFO_URL = "http://" + ServerConfig.HOST + ":5689/cs/jsoninfo/info.php";
    
    ListView listView;
    EventListAdapter adapter;
    
    ArrayList infoItems = new ArrayList();
    JSONArray infoArray = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loko_utama2);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        infoItems = new ArrayList();
        
        // Started before listView is assigned; the list is only touched in onPostExecute, which
        // runs on the UI thread after onCreate returns.
        new LoadInfoTask().execute(new String[0]);
        
        listView = (ListView) findViewById(R.id.list);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes infoItems directly because the adapter was built from that same
				// list.
				HashMap<String, String> item = (HashMap<String, String>) infoItems.get(position);
				
				Intent intent = new Intent(getApplicationContext(), DetailLoko2.class);
				
				intent.putExtra("id", item.get("id"));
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
		adapter = new EventListAdapter(this, arraylist);
		listView.setAdapter(adapter);
		
	}
	
	class LoadInfoTask extends AsyncTask {

		/**
		 * Sends a GET with no parameters and stores id, judul, gambar and tglstart of each
		 * infosuplai element as one map. If an element lacks a key, JSONException stops the loop,
		 * so earlier entries are kept and later ones dropped. Always returns null.
		 */
		protected String fetchInfo(final String... args) {
			List params = new ArrayList();
			
			JSONObject json = infoParser.requestJson(INFO_URL, "GET", params);
			try {
				infoArray = json.getJSONArray("infosuplai");
				
				for(int i = 0; i < infoArray.length(); i++) {
					JSONObject c = infoArray.getJSONObject(i);
					
					String id = c.getString("id");
					String judul = c.getString("judul");
					String gambar = c.getString("gambar");
					String tglstart = c.getString("tglstart");
					
					HashMap<String, String> map = new HashMap<String, String>();
					
					map.put("id", id);
					map.put("judul", judul);
					map.put("gambar", gambar);
					map.put("tglstart", tglstart);
					
					infoItems.add(map);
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
		protected void showInfo(String file_url) {
            progressDialog.dismiss();
          
            runOnUiThread(new Runnable() {
				@Override
				public void run() {
					populateList(infoItems);	
				}
			});
            
        }

		@Override
		protected Object doInBackground(Object... params) {
			return fetchInfo((String[]) params);
		}
		@Override
		protected void onPostExecute(Object file_url) {
			showInfo((String)file_url);
        }
		@Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(LokoUtama2.this, R.style.CustomAlertDialog);
            progressDialog.setMessage("Memuat Data...");
            progressDialog.setIndeterminate(false);
            // Not cancelable, so the dialog blocks the screen until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.loko_utama2, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
		
		if(id == R.id.refresh) {
			// finish() then startActivity(getIntent()) swaps in a new instance of this activity,
			// whose onCreate runs a fresh load.
			finish();
			startActivity(getIntent());
			Toast.makeText(this, "Data Info Telah Diperbarui", Toast.LENGTH_SHORT).show();
			
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing here avoids a leaked window when the activity is destroyed while loading.
		if (progressDialog != null) progressDialog.dismiss();
		super.onDestroy();
	}
}
