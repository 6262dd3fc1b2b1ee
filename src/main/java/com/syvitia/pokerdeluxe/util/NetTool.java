/*
 * Encodes each map entry as key=value with URLEncoder, writes them as a UTF-8 body over
 * HttpURLConnection and reads the whole reply; every exception is logged with the URL and turns
 * into null.
 */
package com.syvitia.pokerdeluxe.util;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class NetTool
{
    /**
     * Posts params as a form; returns the response body, or null on failure.
     */
    public static String httpPost(String url, Map<String, String> params)
    {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() > 0) {
                    // The separator goes only between pairs: {a=1, b=x y} gives a=1&b=x+y, in the
                    // map's iteration order.
                    body.append('&');
                }
                // String.valueOf turns a null value into the text null instead of failing.
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
            try {
                // An HTTP error status makes getInputStream throw, which lands in the catch and
                // yields null; the finally still disconnects.
                return new String(connection.getInputStream().readAllBytes(), "UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            DebugUtil.error("httpPost %s: %s", url, e);
            return null;
        }
    }
}
