package com.AlleRo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class MyWebRequest {

    public void GetUrlOfNew(MainActivity act)
    {

        HttpURLConnection connection = null;

        String appName = act.getPackageName();

        try {

            URL url = new URL("http://games.example/games/gameNameNew.asp?appName=" + appName);
            connection = (HttpURLConnection) url.openConnection();
            String val = getStringFromStream(connection.getInputStream());
            final String[] vals = val.split("_split_");
            act.webView.post(new Runnable() {
                public void run() {
                    try{
                        act.webView.loadUrl("javascript:setImageAndHtml("+ quote(vals[0]) + ","+ quote(vals[1]) + ","+ quote(vals[2]) + ")");}catch(Exception ex){}

                }
            });


        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally{
            if(connection != null) {
                connection.disconnect();
            }
        }

    }


    // Each part comes as a quoted JavaScript string. It is read as text and quoted again, so that
    // the page gets it as a value and runs none of it. A javascript: URL is percent-decoded before
    // it runs, so % is escaped as well.
    static String quote(String part) {
        if (part.matches("(?s)(['\"]).*\\1"))
            part = part.substring(1, part.length() - 1).replaceAll("\\\\(.)", "$1");
        return JSONObject.quote(part).replace("%", "\\u0025");
    }

    String getStringFromStream(InputStream is) throws IOException {

        int c = 0;
        char[] BUFFER = new char[1024];

        StringBuilder sb = new StringBuilder();
        InputStreamReader inputStreamReader = null;


        try {
            inputStreamReader = new InputStreamReader(is, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        while (true) {
            c = inputStreamReader.read(BUFFER, 0, BUFFER.length);
            if (c < 0) {
                break;
            }

            sb.append(BUFFER, 0, c);
        }
        return sb.toString();
    }
}
