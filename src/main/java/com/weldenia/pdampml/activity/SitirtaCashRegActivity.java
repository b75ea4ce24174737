/*
 * Registers a customer from a form. The fields are checked in a fixed order when the button is
 * pressed, and only when all checks pass is a RegisterTask started. The task reads the four
 * values, posts them to REG_URL through JsonRequestParser, and branches on the integer "success"
 * in the reply. A value of 1 opens SitirtaCashRegDoneActivity with the values and finishes this
 * screen; 2 and 3 show specific failure toasts; any other value reports the number as already
 * registered. A shared ProgressDialog field is shown before the request and dismissed in
 * onPostExecute or onDestroy.
 */
package com.weldenia.pdampml.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.core.JsonRequestParser;
import app.core.ServerConfig;

import com.weldenia.pdampml.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SitirtaCashRegActivity extends AppCompatActivity implements View.OnClickListener {
	private ProgressDialog progressDialog;
	JsonRequestParser jsonParser = new JsonRequestParser();
	EditText nopelField, pinField, nohpField, emailField, pin2Field;
	Button btnRegister;
	private Toolbar toolbar;

	/**
	 * Built once when the class loads, from ServerConfig.HOST on port 1984.
	 */
	private static String REG_URL = "http://" + ServerConfig.HOST + ":1984/sitirta/customerRegistration.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sitirta_cash_reg);
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		btnRegister = (Button) findViewById(R.id.btndaftar);
		nopelField = (EditText) findViewById(R.id.nopel);
		pinField = (EditText) findViewById(R.id.pin);
		nohpField = (EditText) findViewById(R.id.nohp);
		emailField = (EditText) findViewById(R.id.email);
		pin2Field = (EditText) findViewById(R.id.pin2);

		// One validator is reused for every click.
		final EmailValidator emailValidation = new EmailValidator();
		btnRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks stop at the first failing field. Empty fields get a red hint, while other
				// failures get a toast.
				if (nopelField.getText().toString().trim().equals("")) {
					nopelField.setHint("No.Sambung Belum Anda Isi");
					nopelField.setHintTextColor(Color.parseColor("#ee0000"));
				} else {
					// Only values shorter than 8 characters are rejected, and untrimmed spaces
					// count. For example, "1234567" fails and "12345678" or longer passes.
					if (nopelField.getText().toString().length() < 8) {
						Toast.makeText(getApplicationContext(), "No.Sambung Harus 8 Karakter", Toast.LENGTH_LONG).show();
					} else {
						if (pinField.getText().toString().trim().equals("")) {
							pinField.setHint("PIN Belum Anda Isi");
							pinField.setHintTextColor(Color.parseColor("#ee0000"));
						} else {
							// Same minimum-length rule for the PIN: fewer than 6 characters is
							// rejected.
							if (pinField.getText().toString().length() < 6) {
								Toast.makeText(getApplicationContext(), "PIN Harus 6 Digit", Toast.LENGTH_LONG).show();
							} else {
								// Both PIN entries are compared exactly, without trimming.
								if (!pinField.getText().toString().equals(pin2Field.getText().toString())) {
									Toast.makeText(getApplicationContext(), "Masukkan PIN Kembali Tidak Sama", Toast.LENGTH_LONG).show();
								}else {
									if (nohpField.getText().toString().trim().equals("")) {
										nohpField.setHint("No.Handphone Belum Diisi");
										nohpField.setHintTextColor(Color.parseColor("#ee0000"));
									} else {
										if (emailField.getText().toString().trim().equals("")) {
											emailField.setHint("Email Belum Anda Isi");
											emailField.setHintTextColor(Color.parseColor("#ee0000"));
										} else {
											if (!emailValidation.isValidEmail(emailField.getText().toString())) {
												Toast.makeText(getApplicationContext(), "Email Tidak Valid",
														Toast.LENGTH_LONG).show();
												// The invalid address is cleared so the user types
												// it again.
												emailField.setText("");
											} else {
												// Every check passed: a new task is started for each
												// such click.
												new RegisterTask().execute();
											}
										}
									}
								}
							}
						}
					}
				}
			}
		});
	}
	@Override
	public void onClick(View v) {

		v.getId();

	}

	class RegisterTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Kept in the activity field so onDestroy can close it if the activity goes away
			// mid-request.
			progressDialog = new ProgressDialog(SitirtaCashRegActivity.this,R.style.CustomAlertDialog);
			progressDialog.setMessage("Mengirim Data...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		/**
		 * Runs on the worker thread from doInBackground. The passed args are not used; the values
		 * are read straight from the form fields.
		 */
		protected String sendRegistration(String... args) {
				String nopel = nopelField.getText().toString();
				String pin = pinField.getText().toString();
				String nohp = nohpField.getText().toString();
				String email = emailField.getText().toString();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("nopel", nopel));
			params.add(new BasicNameValuePair("pin", pin));
			params.add(new BasicNameValuePair("nohp", nohp));
			params.add(new BasicNameValuePair("email", email));

			// Blocks until the server replies, and the parsed reply is logged.
			JSONObject json = jsonParser.requestJson(REG_URL, "POST", params);
			Log.d("Mengirim Data", json.toString());

			try {
				// If "success" is missing or not numeric, a JSONException goes to the catch below
				// and only a stack trace is printed, with no toast.
				int success = json.getInt("success");

				if (success == 1) {
					// The same four values are read again from the fields and passed as extras for
					// the confirmation screen.
					Intent i = new Intent(getApplicationContext(), SitirtaCashRegDoneActivity.class);
					i.putExtra("nopel", nopelField.getText().toString());
					i.putExtra("pin", pinField.getText().toString());
					i.putExtra("nohp", nohpField.getText().toString());
					i.putExtra("email", emailField.getText().toString());
					startActivity(i);
					finish();
				}
				else if (success == 2) {
					// Toasts are posted through runOnUiThread because this code runs on the
					// background thread.
					runOnUiThread(new Runnable()
					{
						public void run()
						{ Toast.makeText(getApplicationContext(), "GAGAL: No.Sambung Tidak Ditemukan", Toast.LENGTH_LONG).show();
						}});
				}

				else if (success == 3) {
					runOnUiThread(new Runnable()
					{
						public void run()
						{Toast.makeText(getApplicationContext(), "GAGAL: No.Sambung TS / Bongkar / Belum Aktif", Toast.LENGTH_LONG).show();}});
				}
				else {
					// Any other code, for example 0 or 4, is reported as an already registered
					// number.
					runOnUiThread(new Runnable()
					{
						public void run() {
							Toast.makeText(getApplicationContext(), "GAGAL: No.Sambung Sudah Terdaftar",
									Toast.LENGTH_LONG).show();
						}
					});
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Always returns null; the result is only forwarded to dismissProgress.
			return null;
		}

		protected void dismissProgress(String file_url) {
			progressDialog.dismiss();
		}

		@Override
		protected String doInBackground(String... args) {
			return sendRegistration(args);
		}

		/**
		 * After completing background task Hide progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// Runs on the UI thread after the request, whatever its outcome.
			dismissProgress(file_url);
		}
	}

	public class EmailValidator {

		private Pattern emailPattern;
		private Matcher matcher;

		/**
		 * [_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)* soll im Anfang der Mailadresse vorkommen.
		 * @:: @gefolgt von [A-Za-z0-9]+ also min. 1 Zeichen
		 * (\\.[A-Za-z0-9]+)* optional Punkt gefolgt von min. 1 Zeichen
		 * (\\.[A-Za-z]{2,}) . gefolgt von min. 2 Buchstaben
		 */
		private final String EMAIL_PATTERN =
				"^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

		public EmailValidator(){
			emailPattern = Pattern.compile(EMAIL_PATTERN);
		}

		/**
		 * Validiert die gegebene Mailadresse auf das definierte pattern.
		 *
		 * @param email zu pruefende Mailadresse
		 * @return true wenn die Mailadresse konform ist ansonsten false
		 */
		public boolean isValidEmail(final String email){
			matcher = emailPattern.matcher(email);
			return matcher.matches();
		}

	}

	@Override
	protected void onDestroy() {
		// Closes a dialog that is still showing, for example when the activity is destroyed while
		// a request is running.
		if (progressDialog != null) progressDialog.dismiss();
		super.onDestroy();
	}
}
