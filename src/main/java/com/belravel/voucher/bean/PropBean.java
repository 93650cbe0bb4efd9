/*
 * Supplies web-service settings read from a properties file at a fixed absolute path under
 * /data/voucher/. Each public getter goes through getProp, which loads the shared static
 * Properties on first use, then checks its own key and throws a plain Exception when the value is
 * absent.
 */
package com.belravel.voucher.bean;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class PropBean {

    private static final String FILE_PATH = "/data/voucher/";
    private static final String PROPERTIES_FILE = FILE_PATH + "service.properties";
    /**
     * Shared by every getter; stays empty until a load fills it.
     */
    private static Properties prop = new Properties();

    private static Properties getProp() {
        // Loading happens only while the table is empty, so a file that could not be opened is
        // tried again on the next call. The error is only printed, and the calling getter then
        // throws for its missing key.
        if (prop.isEmpty()) {
            try (FileInputStream fis = new FileInputStream(PROPERTIES_FILE)) {
                prop.load(fis);
            } catch (FileNotFoundException e) {
                System.err.println(e);
            } catch (IOException e) {
                System.err.println(e);
            }
        }
        return prop;
    }

    public static String getJsonURL() throws Exception {
        String jsonUrl = getProp().getProperty("json.url");
        // A missing key gives null and is caught first; the equalsIgnoreCase test against an empty
        // string rejects a blank value.
        if (jsonUrl == null || jsonUrl.equalsIgnoreCase("")) {
            throw new Exception("Json URL cannot be empty!");
        }
        return jsonUrl;
    }

    public static String getJsonKey() throws Exception {
        String jsonKey = getProp().getProperty("json.key");
        if (jsonKey == null || jsonKey.equalsIgnoreCase("")) {
            throw new Exception("Json Key cannot be empty!");
        }
        return jsonKey;
    }

    public static int getConnectionTimeout() throws Exception {
        String connectionTimeout = getProp().getProperty("connection.timeout");
        // Only a missing key is checked here. An empty or non-numeric value goes on to
        // Integer.parseInt, which throws NumberFormatException.
        if (connectionTimeout == null) {
            throw new Exception("connection timeout cannot be empty!");
        }
        return Integer.parseInt(connectionTimeout);
    }

    public static int getReadTimeout() throws Exception {
        String readTimeout = getProp().getProperty("connection.read.timeout");
        if (readTimeout == null) {
            throw new Exception("connection read timeout cannot be empty!");
        }
        return Integer.parseInt(readTimeout);
    }

}
