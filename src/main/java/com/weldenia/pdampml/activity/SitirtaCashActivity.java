/*
 * Runs the login screen for the customer account. A tap on the login button builds a query URL
 * from the customer number and PIN, and LoginTask sends it through JsonPostParser off the UI
 * thread. Each returned row is stored with SessionManager.saveSession, and the reply's status code
 * then decides whether to open SitirtaCashHomeActivity or show an error toast. The click handler,
 * the background work and the result handler communicate only through the loginUrl and loginStatus
 * fields. If a session already exists, the home screen opens at once and this screen closes.
 */
package com.weldenia.pdampml.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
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

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.JsonPostParser;
import app.core.ServerConfig;
import app.core.SessionManager;

public class SitirtaCashActivity extends AppCompatActivity {
    Button regButton,loginButton,lupaloginButton;
    EditText nopelInput,pinInput;
    SessionManager session;

    private Toolbar toolbar;

    /**
     * The click handler writes loginUrl before the task starts. The background thread writes
     * loginStatus, and the UI thread reads it once the task has finished.
     */
    String loginUrl,loginStatus;

    private Boolean isLoggedIn = false;

    public SitirtaCashActivity(){}

    public void openRegister(){
        Intent openPageRegister = new Intent(this, SitirtaCashRegActivity.class);
        startActivity(openPageRegister);}

    public void openForgotLogin(){
        Intent openPageForgotLogin = new Intent(this, SitirtaCashLupaLoginActivity.class);
        startActivity(openPageForgotLogin);}

    /**
     * super.onBackPressed finishes this screen, and MainActivity is then started explicitly, so
     * back always leads to the main menu rather than to whatever screen was below.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent mainMenu = new Intent(this, MainActivity.class);
        finish();
        startActivity(mainMenu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sitirta_cash);

        // Setting up toolbar
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        session = new SessionManager(getApplicationContext());

        regButton = (Button)findViewById(R.id.reg);
        loginButton = (Button)findViewById(R.id.login);
        lupaloginButton = (Button)findViewById(R.id.lupalogin);

        nopelInput = (EditText)findViewById(R.id.nopel);
        pinInput = (EditText)findViewById(R.id.pin);

        // An existing session skips the form. This activity still finishes, at the end of
        // onCreate.
        if(session.isLoggedIn()){
            Intent homepage = new Intent(this, SitirtaCashHomeActivity.class);
            startActivity(homepage);
        }

        regButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRegister();
            }
        });

        lupaloginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openForgotLogin();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uri.encode percent-escapes each value, so a PIN such as "1&2" stays a single
                // parameter instead of splitting the query. The URL uses the untrimmed text even
                // though the check below trims it.
                loginUrl = "http://" + ServerConfig.HOST + ":1984/sitirta/login.php?nopel="+Uri.encode(nopelInput.getText().toString())+"&pin="+Uri.encode(pinInput.getText().toString());

                // Input made only of whitespace counts as empty: a PIN of "  " shows the toast and
                // sends no request.
                if(nopelInput.getText().toString().trim().length() > 0 && pinInput.getText().toString().trim().length() > 0){
                    new LoginTask().execute(new String[0]);
                }
                else{
                    Toast.makeText(getApplicationContext(),"No.Sambung / PIN Masih Kosong",Toast.LENGTH_LONG).show();
                }
            }
        });

        if(session.isLoggedIn()){
            finish();
        }
    }

    /**
     * The raw AsyncTask hooks hand off to loadLoginData and showLoginResult. The login outcome
     * travels through loginStatus, not through the task's return value.
     */
    public class LoginTask extends AsyncTask {

        ProgressDialog progressDialog;
        ArrayList rows = new ArrayList();

        protected String loadLoginData(String... args) {

            // create a JSON Object Parser
            JsonPostParser jsonParser = new JsonPostParser();

            // An earlier attempt's state must not stand for this one.
            loginStatus = null;

            // getting JSON string from parser
            JSONObject json = jsonParser.postJson(loginUrl);

            try{

                // The status is read before the array, so a code such as "2" is kept even when the
                // reply has no "login" key. Any exception in this block lands in the catch with
                // whatever status was already set.
                loginStatus = json.getString("success");
                Log.e("error","nilai sukses="+loginStatus);
                JSONArray login = json.getJSONArray("login");

                if(loginStatus.equals("1")){
                    // saveSession is called once for each row, in array order.
                    for(int i=0; i < login.length(); i++)
                    {
                        JSONObject obj = login.getJSONObject(i);

                        String nosamb = obj.getString("nopel").trim();
                        String namapel = obj.getString("nama").trim();
                        String alamatpel = obj.getString("alamat").trim();
                        String tarif = obj.getString("tarif_kode").trim();
                        String jenistarif = obj.getString("tarif_nama").trim();
                        String jenismeter = obj.getString("jenismeter").trim();

                        session.saveSession(
                                nosamb,
                                namapel,
                                alamatpel,
                                tarif,
                                jenistarif,
                                jenismeter
                        );
                        Log.e("ok"," ambil data");
                    }
                }
                else {
                    Log.e("erro","tidak bisa ambil data 0");
                }
            }catch(Exception e){
                Log.e("erro","tidak bisa ambil data 1");
            }

            // The return value is always null; the result handler reads loginStatus instead.
            return null;

        }

        /**
         * Runs on the UI thread. Status "1" opens the home screen, "2" means an inactive account
         * and "3" a closed customer; any other value, including null, is reported as a wrong
         * number or PIN. Writing "1".equals(...) keeps a null status from throwing.
         */
        protected void showLoginResult(String result) {
            super.onPostExecute(result);

            // Closing the ProgressDialog
            progressDialog.dismiss();

            if ("1".equals(loginStatus)) {
                Intent i = new Intent(getApplicationContext(), SitirtaCashHomeActivity.class);
                startActivity(i);
                // Finishing here means the login screen is not left underneath the home screen.
                finish();
            }
            else {
                if ("2".equals(loginStatus)) {
                    Toast.makeText(getApplicationContext(), "Akun Anda Belum Aktif", Toast.LENGTH_LONG).show();
                }
                else {
                    if("3".equals(loginStatus)) {
                        // status pelanggan sudah tutup
                        Toast.makeText(getApplicationContext(), "Status Pelanggan Anda Sudah Tidak Aktif / Tutup Sementara / Bongkar", Toast.LENGTH_LONG).show();
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "No.Sambung / PIN Anda Salah", Toast.LENGTH_LONG).show();
                    }
                }
            }

        }

        @Override
        protected Object doInBackground(Object[] args) {
            // At this point we are already on background thread.
            return loadLoginData((String[]) args);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Back on the UI thread with the result
            showLoginResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept on the task so that showLoginResult can dismiss it. Cancelling
            // the dialog only hides it, because no listener stops the task.
            progressDialog = new ProgressDialog(SitirtaCashActivity.this,R.style.CustomAlertDialog);
            progressDialog.setMessage("Loading...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

}
