/*
 * Sends one HTTP request and returns the reply body parsed as a JSON object. POST sends params
 * form-encoded in the body, GET appends them to the URL as a query string, and any other method
 * sends no request. The body is read into a string and then parsed. Each failure on the way is
 * logged, and the empty object set by the reset stays in place.
 */
package app.core;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequestParser {
    /**
     * These fields are static and shared by every instance and call. Each call resets them
     * first, so a failed request, read or parse gives an empty object, not an earlier reply.
     */
    static InputStream responseStream = null;
    static JSONObject json = null;
    static String result = "";

    public JsonRequestParser(){
    }

    public JSONObject requestJson(String url, String method, List params){
        responseStream = null;
        result = "";
        json = new JSONObject();
        try{
            if ("POST".equals(method)){
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                // params must hold NameValuePair elements, which the entity sends as
                // application/x-www-form-urlencoded pairs.
                httpPost.setEntity(new UrlEncodedFormEntity(params));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                responseStream = httpEntity.getContent();
            } else if ("GET".equals(method)){
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // Example: the pairs nopel=123 and q=a b give "nopel=123&q=a+b", so the url
                // "api/list" becomes "api/list?nopel=123&q=a+b".
                String paramString = URLEncodedUtils.format(params, "utf-8");
                url += "?" + paramString;
                HttpGet httpGet = new HttpGet(url);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                responseStream = httpEntity.getContent();
            }

        } catch (UnsupportedEncodingException e){
            e.printStackTrace();
        } catch (ClientProtocolException e){
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If no request was made because the method was neither POST nor GET, or if the request
        // failed, responseStream is null. The reader then throws, and result stays empty.
        try {
            // Reads the reply as UTF-8. readLine strips line endings, so each line gets "\n"
            // added back.
            BufferedReader reader = new BufferedReader( new InputStreamReader(responseStream, "utf-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n")  ;
            }
            responseStream.close();
            result = sb.toString();
        } catch (Exception e){
            Log.e("Buffer Error", "Error converting result "+e.toString());
        } finally {
            // Closing the reply frees its connection, also when reading it failed midway.
            try { if (responseStream != null) responseStream.close(); } catch (IOException e) { }
        }


        // An empty or non-JSON result throws here, so json keeps the empty object set at the
        // start.
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data "+e.toString());
        }

        return json;

    }
}
