/*
 * Sends one JSON POST through HttpURLConnection, with connect and read timeouts taken from
 * PropBean, and returns the reply body decoded as UTF-8; the connection is disconnected whether
 * the call returns or throws.
 */
package com.belravel.voucher.util;

import com.belravel.voucher.bean.PropBean;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpManager {

    // posts the JSON body and returns the answer's body
    public String httpPost(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(PropBean.getConnectionTimeout());
            connection.setReadTimeout(PropBean.getReadTimeout());
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            // The body has to be written before the input stream is asked for, since
            // getInputStream sends the request and the output stream can't be opened after that.
            try (OutputStream os = connection.getOutputStream()) {
                os.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // For an HTTP error status getInputStream throws an IOException, so the caller gets an
            // exception instead of the error body.
            try (InputStream is = connection.getInputStream()) {
                return new String(is.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

}
