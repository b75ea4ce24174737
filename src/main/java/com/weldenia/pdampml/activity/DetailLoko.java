/*
 * Shows one item's detail. onCreate loads the picture address passed as gambar into the image
 * view, then DetailLoadTask asks detailUrl() off the main thread for the id passed as id. The task
 * stores judul and isi in fields that onPostExecute reads back. The progress dialog it opens is
 * closed either there or in onDestroy. Subclasses change only detailUrl().
 */
package com.weldenia.pdampml.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;
import com.weldenia.pdampml.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.JsonRequestParser;
import app.core.ServerConfig;

/**
 * One news item, fetched by the id that LokoUtama hands over, with its picture gambar.
 * DetailLoko2 and DetailLoko3 show a supply info item and an office the same way.
 */
public class DetailLoko extends AppCompatActivity {
	private ProgressDialog progressDialog;
	private Toolbar toolbar;
	JsonRequestParser jsonParser = new JsonRequestParser();
	/**
	 * Written by doInBackground on a worker thread and read by onPostExecute; judul stays null
	 * when the reply has no detail entry.
	 */
	String itemId, judul, isi;

	/**
	 * The address that answers {"detail":[{judul, isi}]} for an id.
	 */
	protected String detailUrl() {
		return ServerConfig.BERITA + "/jsonberita/detailberita.php";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		itemId = getIntent().getStringExtra("id");
		Picasso.with(this).load(getIntent().getStringExtra("gambar")).placeholder(R.drawable.noimage)
				.into((ImageView) findViewById(R.id.gambar));
		new DetailLoadTask().execute();
	}

	class DetailLoadTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id", itemId));
			// Runs on the worker thread, so an override of detailUrl() must not touch views.
			JSONObject json = jsonParser.requestJson(detailUrl(), "GET", params);
			try {
				// Only the first entry is used. A reply without detail throws here and leaves
				// judul null; that includes the empty object a failed request gives.
				JSONObject item = json.getJSONArray("detail").getJSONObject(0);
				judul = item.getString("judul");
				isi = item.getString("isi");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() { super.onPreExecute();
			progressDialog = new ProgressDialog(DetailLoko.this,R.style.CustomAlertDialog);
			progressDialog.setMessage("Memuat Data...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String file_url) {
			progressDialog.dismiss();
			// With judul null the views keep their layout text, so an unknown id shows an empty
			// title.
			if (judul != null) {
				((TextView) findViewById(R.id.judul)).setText(judul);
				((TextView) findViewById(R.id.isi)).setText(Html.fromHtml(isi));
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The task may still be running when the screen goes; dismissing here keeps the dialog
		// from outliving its window.
		if (progressDialog != null) progressDialog.dismiss();
		super.onDestroy();
	}
}
