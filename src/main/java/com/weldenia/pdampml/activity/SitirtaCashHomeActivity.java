/*
 * Shows the logged-in customer's stored details and routes to the three services. onCreate leaves
 * at once if no session exists; otherwise it copies the session values into fields and text views.
 * The pay and token buttons each refuse one meter type, then start their web screen with the
 * customer number currently displayed, passed as the "nosamb" extra. The history button does the
 * same with no check. The logout menu item clears the session and closes the task's activities.
 */
package com.weldenia.pdampml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldenia.pdampml.R;

import java.util.HashMap;

import org.json.JSONArray;

import app.core.JsonRequestParser;
import app.core.SessionManager;

public class SitirtaCashHomeActivity extends AppCompatActivity {
    Button payButton,tokenButton,historyButton;
    SessionManager session;
    String nopelExtra,nopel,name,address,tariffCode,tariffName,meterType;
    TextView customerNumberView;
    private Toolbar toolbar;

    JSONArray loginArray = null,transactions = null;
    JsonRequestParser jsonClient = new JsonRequestParser();

    private Boolean loggedIn = false;

    public SitirtaCashHomeActivity(){}

    /**
     * The parent handler finishes this screen, and MainActivity is started explicitly, so back
     * returns to the main menu rather than to the login screen.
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
        setContentView(R.layout.activity_sitirta_cash_home);

        // Setting up toolbar
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        session = new SessionManager(getApplicationContext());
        session.redirectIfNotLoggedIn();
        // Without a session there is nothing to display, and returning keeps the code below from
        // reading empty session values.
        if (!session.isLoggedIn()) {
            // The login screen is on its way, and there is no session to show.
            finish();
            return;
        }

        // The keys match the JSON field names that the login screen saved.
        HashMap<String, String> user = session.getSession();
        nopel = user.get("nopel");
        name = user.get("nama");
        address = user.get("alamat");
        tariffCode = user.get("tarif_kode");
        tariffName = user.get("tarif_nama");
        meterType = user.get("jenismeter");

        ((TextView) findViewById(R.id.nosamb)).setText(Html.fromHtml(nopel));
        ((TextView) findViewById(R.id.namapel)).setText(Html.fromHtml(name));
        ((TextView) findViewById(R.id.alamatpel)).setText(Html.fromHtml(address));
        ((TextView) findViewById(R.id.tarif)).setText(Html.fromHtml(tariffCode + " (" + tariffName + ")"));
        ((TextView) findViewById(R.id.jenismeter)).setText(Html.fromHtml(meterType));

        payButton = (Button)findViewById(R.id.btnbayartagihan);
        // This is the same view filled with nopel above. Its text, after HTML rendering, is what
        // the buttons forward.
        customerNumberView = (TextView)findViewById(R.id.nosamb);

        tokenButton = (Button)findViewById(R.id.btnbelitoken);

        historyButton = (Button)findViewById(R.id.btnriwayat);

        nopelExtra = getIntent().getStringExtra("nopel");

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact value "Prabayar" is refused. Any other meter type, including one
                // outside the two known values, opens bill payment.
                if(meterType.equals("Prabayar")){
                    Toast.makeText(getApplicationContext(),"Maaf, Anda Bukan Pelanggan Pascabayar",Toast.LENGTH_LONG).show();
                }
                else {
                    String nosamb = customerNumberView.getText().toString();
                    Intent i=new Intent(getApplication(),SitirtaCashBayarTagihan.class);
                    i.putExtra("nosamb",nosamb);
                    startActivity(i);
                }
            }
        });

        tokenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact value "Pascabayar" is refused, so every other meter type may buy
                // tokens.
                if(meterType.equals("Pascabayar")){
                    Toast.makeText(getApplicationContext(),"Maaf, Anda Bukan Pelanggan Prabayar",Toast.LENGTH_LONG).show();
                }
                else {
                    String nosamb = customerNumberView.getText().toString();
                    Intent i=new Intent(getApplication(),SitirtaCashBeliToken.class);
                    i.putExtra("nosamb",nosamb);
                    startActivity(i);
                }
            }
        });

        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History has no meter-type check and is open to every customer.
                String nosamb = customerNumberView.getText().toString();
                Intent i=new Intent(getApplication(),SitirtaRiwayatTransaksi.class);
                i.putExtra("nosamb",nosamb);
                startActivity(i);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main3, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The session is cleared before finishAffinity closes this activity and the ones below it
        // in the same task.
        if (id == R.id.action_logout) {
            session.logout();
            finishAffinity();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
