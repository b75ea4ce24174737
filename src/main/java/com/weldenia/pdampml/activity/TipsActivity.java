/*
 * Loads one tip's HTML text for the menu id passed as the "id5" extra and shows it in a TextView.
 * TipsLoadTask sends "idmenu" as a GET parameter to detailtips.php on port 5689 and takes the
 * "menu5" array from the reply. It then posts to the UI thread a step that renders the "isi5"
 * field of the array's first element with Html.fromHtml. A ProgressDialog covers the request and
 * is dismissed in onPostExecute or onDestroy.
 */
package com.weldenia.pdampml.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.core.JsonRequestParser;
import app.core.ServerConfig;

import com.weldenia.pdampml.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipsActivity extends AppCompatActivity {
	private ProgressDialog progressDialog;
	String menuId;
	JSONArray menuItems  = null;
	private Toolbar toolbar;
	JsonRequestParser jsonParser = new JsonRequestParser();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tips);
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		menuId = getIntent().getStringExtra("id5");
		new TipsLoadTask().execute();
	}

	class TipsLoadTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... args) {

		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("idmenu", menuId));
			// Blocking request, run on the worker thread.
			JSONObject json = jsonParser.requestJson("http://" + ServerConfig.HOST + ":5689/cs/jsonmenu/detailtips.php", "GET", params);
			// Stored in a field so the UI-thread runnable can read it. A missing "menu5" key
			// throws, and the outer catch leaves the text unchanged.
			menuItems = json.getJSONArray("menu5");
					runOnUiThread(new Runnable()
					{
					public void run()
								{
									TextView text = (TextView) findViewById(R.id.content5);
									try {
										// Only the first element is used; an empty array throws
										// JSONException, which is printed, and the view stays
										// unchanged.
										text.setText(Html.fromHtml(menuItems.getJSONObject(0).getString("isi5")));
									}
									catch (JSONException e)
									{
										e.printStackTrace();
									}
								}
					});

				}


				catch (JSONException ej) { ej.printStackTrace();}

			// The result is unused apart from being passed to dismissProgress.
			return null;
		}

		@Override
		protected void onPreExecute() { super.onPreExecute();
			progressDialog = new ProgressDialog(TipsActivity.this,R.style.CustomAlertDialog);
			progressDialog.setMessage("Memuat Data...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		protected void dismissProgress(String file_url) { progressDialog.dismiss();	}

		@Override
		protected void onPostExecute(String file_url) { dismissProgress(file_url); }
	}

	@Override
	protected void onDestroy() {
		// Closes the dialog if the activity is destroyed while the load is still running.
		if (progressDialog != null) progressDialog.dismiss();
		super.onDestroy();
	}
}
