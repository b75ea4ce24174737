/*
 * Fetches a list from BERITA_URL in the background and shows it in a ListView through
 * ArticleListAdapter. LoadBeritaTask turns each object of the JSON berita array into a string map
 * appended to beritaItems, and both the adapter and the row click handler read that same list, so
 * a row position indexes the matching map. A tapped row opens DetailLoko with its id and gambar,
 * and the refresh menu item restarts the activity to load again.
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

import app.core.ArticleListAdapter;
import app.core.JsonRequestParser;
import app.core.ServerConfig;

public class LokoUtama extends AppCompatActivity {
	JsonRequestParser jsonParser = new JsonRequestParser();
	private Toolbar toolbar;
    private static String BERITA_URL = ServerConfig.BERITA + "/jsonberita/berita.php";
    private ProgressDialog progressDialog;
    
    ListView listView;
    ArticleListAdapter adapter;
    ArrayList beritaItems = new ArrayList();
    JSONArray beritaArray = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loko_utama);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        beritaItems = new ArrayList();
        
        // The task starts before listView is looked up; this works because populateList is reached
        // only from onPostExecute, which runs on the UI thread after onCreate has returned.
        new LoadBeritaTask().execute(new String[0]);
        
        listView = (ListView) findViewById(R.id.list);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position maps straight into beritaItems because populateList builds the adapter
				// from that same list.
				HashMap<String, String> item = (HashMap<String, String>) beritaItems.get(position);
				
				Intent intent = new Intent(getApplicationContext(), DetailLoko.class);
				
				intent.putExtra("id", item.get("id"));
				intent.putExtra("gambar", item.get("gambar"));
				
				startActivity(intent);
			}
        });
	}
	
	/**
	 * Replaces the adapter on every call; each load calls it once, after all items are added.
	 */
	public void populateList(ArrayList arraylist) {
		adapter = new ArticleListAdapter(this, arraylist);
		listView.setAdapter(adapter);
		
	}
	
	class LoadBeritaTask extends AsyncTask {

		/**
		 * Sends a GET with no parameters and appends one map per element of the berita array with
		 * id, judul, gambar and tanggal. A missing key throws JSONException, which ends the loop:
		 * entries already added stay and the rest are skipped. Always returns null.
		 */
		protected String fetchBerita(final String... args) {
			List params = new ArrayList();
			
			JSONObject json = jsonParser.requestJson(BERITA_URL, "GET", params);
			try {
				beritaArray = json.getJSONArray("berita");
				
				for(int i = 0; i < beritaArray.length(); i++) {
					JSONObject c = beritaArray.getJSONObject(i);
					
					String id = c.getString("id");
					String judul = c.getString("judul");
					String gambar = c.getString("gambar");
					String tanggal = c.getString("tanggal");
					
					HashMap<String, String> map = new HashMap<String, String>();
					
					map.put("id", id);
					map.put("judul", judul);
					map.put("gambar", gambar);
					map.put("tanggal", tanggal);
					
					beritaItems.add(map);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
		/**
		 * Called from onPostExecute on the UI thread, so runOnUiThread runs populateList at once;
		 * file_url is always null.
		 */
		protected void showBerita(String file_url) {
            progressDialog.dismiss();
          
            runOnUiThread(new Runnable() {
				@Override
				public void run() {
					populateList(beritaItems);	
				}
			});
            
        }

		@Override
		protected Object doInBackground(Object... params) {
			return fetchBerita((String[]) params);
		}
		@Override
		protected void onPostExecute(Object file_url) {
			showBerita((String)file_url);
        }
		@Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(LokoUtama.this, R.style.CustomAlertDialog);
            progressDialog.setMessage("Memuat Berita...");
            progressDialog.setIndeterminate(false);
            // Not cancelable, so the dialog stays until the load finishes and onPostExecute
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.loko_utama, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
		
		if(id == R.id.refresh) {
			// finish() followed by startActivity(getIntent()) replaces this screen with a new
			// instance whose onCreate starts a fresh load.
			finish();
			startActivity(getIntent());
			Toast.makeText(this, "Data Berita Telah Diperbarui", Toast.LENGTH_SHORT).show();
			
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing here avoids a leaked window if the activity is destroyed while the load is
		// still running.
		if (progressDialog != null) progressDialog.dismiss();
		super.onDestroy();
	}
}
