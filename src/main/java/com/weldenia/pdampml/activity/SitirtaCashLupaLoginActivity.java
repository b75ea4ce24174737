/*
 * Handles a forgotten login by sending the customer's phone or WhatsApp number to the server. The
 * send button rejects blank input and otherwise starts ForgotLoginTask. That task shows a progress
 * dialog, POSTs the number as "nohp" through JsonRequestParser off the UI thread, and acts on the
 * integer "success" code. Code 1 shows a confirmation and opens SitirtaCashLupaLoginFinish with
 * the number, code 2 reports it was not found, and any other code does nothing visible. The dialog
 * is dismissed when the task finishes or when the activity is destroyed.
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

import com.weldenia.pdampml.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.JsonRequestParser;
import app.core.ServerConfig;

public class SitirtaCashLupaLoginActivity extends AppCompatActivity implements View.OnClickListener{
    Button sendButton;
    EditText phoneInput;

    /**
     * Built once, when the class is initialised, from the host value at that moment.
     */
    private static String lupaLoginUrl = "http://" + ServerConfig.HOST + ":1984/sitirta/lupaLogin.php";
    private Toolbar toolbar;

    JsonRequestParser jsonClient = new JsonRequestParser();

    private ProgressDialog progressDialog;

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sitirta_cash_lupalogin);

        // Setting up toolbar
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sendButton  = (Button)findViewById(R.id.btnkirim);
        phoneInput  = (EditText)findViewById(R.id.nohp);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Whitespace-only input counts as empty. The field shows a red hint in place of
                // sending anything.
                if(phoneInput.getText().toString().trim().equals("")){
                    phoneInput.setHint("No.HP / WA Belum Diisi");
                    phoneInput.setHintTextColor(Color.parseColor("#ee0000"));
                }
                else{
                    new ForgotLoginTask().execute(new String[0]);
                }
            }
        });
    }

    class ForgotLoginTask extends AsyncTask {

        protected String sendPhoneNumber(String... args) {
            // The text is captured in a final local so the UI-thread runnable below can pass the
            // same value on. It is sent untrimmed.
            final String nohp = phoneInput.getText().toString();

            List params = new ArrayList();
            params.add(new BasicNameValuePair("nohp", nohp));

            //sending the phone number
            JSONObject json = jsonClient.requestJson(lupaLoginUrl,"POST", params);
            // checking log for json response
            Log.d("Mengirim Data", json.toString());
            // success tag for json
            try {
                // Any code other than 1 or 2 falls through the switch with no feedback. A missing
                // or non-numeric "success" throws JSONException, which is only printed.
                int i = json.getInt("success");
                switch (i) {
                    case 1:
                        // Toast and startActivity are posted to the UI thread because this method
                        // runs on the background thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // no.hp/WA ditemukan
                                Toast.makeText(getApplicationContext(), "Data Login Berhasil Dikirim",Toast.LENGTH_LONG).show();
                                Intent finishIntent = new Intent(getApplicationContext(), SitirtaCashLupaLoginFinish.class);
                                // The finish screen receives the number that was sent.
                                finishIntent.putExtra("nohp", nohp);
                                startActivity(finishIntent);
                            }
                        });
                        break;
                    case 2:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // no.hp/WA tidak ditemukan
                                Toast.makeText(getApplicationContext(), "GAGAL: No.HP Tidak Ditemukan",Toast.LENGTH_LONG).show();
                            }
                        });
                        break;
                }

            }
            catch (JSONException e){
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The result is ignored; only the dialog created in onPreExecute is closed.
         */
        protected void dismissProgress(String result) {
            progressDialog.dismiss();
        }

        @Override
        protected Object doInBackground(Object[] args) {
            // At this point we are already on background thread.
            return sendPhoneNumber((String[]) args);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Back on the UI thread with the result
            dismissProgress((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is kept in an activity field so that both the task and onDestroy can
            // dismiss it.
            progressDialog = new ProgressDialog(SitirtaCashLupaLoginActivity.this,R.style.CustomAlertDialog);
            progressDialog.setMessage("Mengirim Data...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();

        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destruction keeps a dialog that is still showing from outliving its
        // window when the activity closes mid-request.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }
}
