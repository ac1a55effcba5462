package com.AlleRo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyWebRequest {

    public void GetUrlOfNew(MainActivity act)
    {

        HttpURLConnection connection = null;

        String appName = act.getPackageName();

        try {

            URL url = new URL("http://games.example/games/gameNameNew.asp?appName=" + appName);
            connection = (HttpURLConnection) url.openConnection();
            String val = getStringFromStream(connection.getInputStream()) + "";
            final String[] vals = val.split("_split_");
            act.webView.post(new Runnable() {
                public void run() {
                    try{
                        act.webView.loadUrl("javascript:setImageAndHtml("+ vals[0] + ","+ vals[1] + ","+ vals[2] + ")");}catch(Exception ex){}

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


    String getStringFromStream(InputStream is) {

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
            try {
                c = inputStreamReader.read(BUFFER, 0, BUFFER.length);
            } catch (IOException e) {
                e.printStackTrace();
                // stop reading and keep what was read so far
                c = -1;
            }
            if (c < 0) {
                break;
            }

            sb.append(BUFFER, 0, c);
        }
        return sb.toString();
    }
}
