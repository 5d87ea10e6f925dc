/*
 * Static helpers for an Android app: read the device's Android ID, open this app's store page,
 * format second counts and Unix-second timestamps as text, fetch a URL body with HTTP GET, and
 * check for an active network. The methods share no state and need no call order. The two
 * formatters treat empty input and the literal text "null" as missing.
 */
package com.allenia.Util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Util {

    /**
     * @param context
     * @return returns device id
     *
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    public static void rate(Context context) {
        // The market scheme URI targets this app's own package; if no installed app handles it,
        // startActivity throws ActivityNotFoundException.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        context.startActivity(i);
    }

    public static String convertToSeconds(String seconds) {
        String formattedtime = "";
        if (!TextUtils.isEmpty(seconds) && !seconds.equals("null")) {
            // Non-numeric text makes Integer.valueOf throw NumberFormatException.
            int totalTime = Integer.valueOf(seconds);
            if (totalTime == 0) {
                return "0";
            } else if (totalTime < 60) {
                formattedtime += totalTime + "sec";
            } else {
                // For example, "125" gives 2 from 125/60 and 5 from 125%60, so "2min 5sec"; "120"
                // gives "2min " with a trailing space and no seconds part.
                if ((totalTime / 60) > 0) {
                    formattedtime += (totalTime / 60) + "min ";
                }
                if ((totalTime % 60) > 0) {
                    formattedtime += (totalTime % 60) + "sec";
                }
            }
        } else {
            return "0";
        }
        return formattedtime;
    }

    public static String getDateFromTimestamp(String timestamp) {
        String dateString = "-";
        if (!TextUtils.isEmpty(timestamp) && !timestamp.equals("null")) {
            Calendar cal = Calendar.getInstance();
            // The input is in seconds, so it is scaled to milliseconds; only the time of day in
            // the device's default zone is kept and the date is dropped.
            cal.setTimeInMillis(Long.parseLong(timestamp) * 1000);
            Date date = cal.getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
            dateString = dateFormat.format(date);
        }
        return dateString;

    }

    public static String get(String url) {
        String responseBody = null;
        HttpURLConnection urlConnection = null;

        try {
            URL urlObj = new URL(url);
            try {
                urlConnection = (HttpURLConnection) urlObj.openConnection();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            urlConnection.setRequestMethod("GET");
            urlConnection.setUseCaches(false);
            urlConnection.setAllowUserInteraction(false);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(15000);
            urlConnection.connect();

            int status = urlConnection.getResponseCode();
            // Only 200 and 201 read the body; any other status leaves responseBody null, so the
            // caller gets null just as on an IO failure.
            switch (status) {
                case HttpURLConnection.HTTP_OK:
                case HttpURLConnection.HTTP_CREATED:
                    // The body is decoded as ISO-8859-1, and each line gets a newline appended, so
                    // a non-empty result always ends with one.
                    BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "ISO-8859-1"));

                    StringBuilder sb = new StringBuilder();
                    String line;

                    while ((line = br.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    br.close();

                    responseBody = sb.toString();
                    break;
            }

        } catch (MalformedURLException ex) {
            return null;
        } catch (IOException ex) {
            return null;
        } finally {
            // Runs on success and on every failure path, so the connection is released either way.
            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception ex) {
                }
            }
        }
        return responseBody;

    }

    public static boolean isNetworkAvailable(Context c) {
        ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // True only means a default network exists, not that it reaches the internet.
        return (networkInfo != null);

    }
}
