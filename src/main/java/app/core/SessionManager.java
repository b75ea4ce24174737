/*
 * Keeps the customer's login session in the private "Sesi" preferences. saveSession writes a
 * logged-in flag and six profile strings in one commit, and getSession reads those strings back.
 * isLoggedIn reads the flag and defaults to false. redirectIfNotLoggedIn and logout both start
 * SitirtaCashActivity with CLEAR_TOP and NEW_TASK, and logout first wipes every key.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.weldenia.pdampml.activity.SitirtaCashActivity;

import java.util.HashMap;

public class SessionManager {
    SharedPreferences prefs;
    /**
     * One editor is made in the constructor and reused by saveSession and logout. Its commit
     * writes to storage before returning.
     */
    SharedPreferences.Editor editor;
    Context context;
    int retries = 0;

    public SessionManager(Context context){
        this.context = context;
        // Every session key lives in the "Sesi" file.
        this.prefs = context.getSharedPreferences("Sesi", Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    /**
     * Does nothing while IsLoggedIn is true. Otherwise it opens the login screen, SitirtaCashActivity.
     */
    public void redirectIfNotLoggedIn(){
        if (!isLoggedIn()){
            Intent logoutIntent = new Intent(this.context, SitirtaCashActivity.class);
            logoutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // NEW_TASK lets the start succeed when context is not an Activity, since Android
            // requires it for starts from a non-Activity context.
            logoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(logoutIntent);

        }
    }

    public void saveSession(String nopel, String nama, String alamat, String tarifKode, String tarifNama, String jenisMeter){
        // Storing login value as TRUE
        editor.putBoolean("IsLoggedIn", true);

        editor.putString("nopel", nopel);

        editor.putString("nama", nama);

        editor.putString("alamat", alamat);

        editor.putString("tarif_kode", tarifKode);

        editor.putString("tarif_nama", tarifNama);

        editor.putString("jenismeter", jenisMeter);

        editor.commit();
    }

    public HashMap<String, String> getSession(){
        HashMap<String, String> session = new HashMap<String, String>();
        // A key that was never saved comes back as a null value rather than a missing entry, so
        // the map always holds these six keys.
        session.put("nopel", this.prefs.getString("nopel", null));
        session.put("nama", this.prefs.getString("nama", null));
        session.put("alamat", this.prefs.getString("alamat", null));
        session.put("tarif_kode", this.prefs.getString("tarif_kode", null));
        session.put("tarif_nama", this.prefs.getString("tarif_nama", null));
        session.put("jenismeter", this.prefs.getString("jenismeter", null));

        return session;
    }

    public boolean isLoggedIn(){
        return this.prefs.getBoolean("IsLoggedIn", false);
    }

    public void logout(){
        // clear all data
        editor.clear();
        editor.commit();

        Intent logoutIntent = new Intent(this.context, SitirtaCashActivity.class);
        logoutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        logoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(logoutIntent);
    }

}
