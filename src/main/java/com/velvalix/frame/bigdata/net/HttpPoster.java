/*
 * Sends a form-encoded POST and returns the body of a 200 reply as one string. post runs the
 * request in a FutureTask on a new thread and then blocks in get until it ends, so callers see a
 * plain synchronous call. The callable appends into a StringBuilder that post owns and returns its
 * text. A non-200 status gives "", and a failure while waiting gives null.
 */
package com.velvalix.frame.bigdata.net;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class HttpPoster {
    /**
     * TokenManager and UploadThread both use this instance; the class has no per-request fields,
     * so one object serves every call.
     */
    public static HttpPoster instance = new HttpPoster();

    public static HttpPoster getInstance() {
        return instance;
    }

    public String post(final String url, final String params, final int timeout) {
        final StringBuilder response = new StringBuilder();
        FutureTask task = new FutureTask(new Callable<String>() {
            @Override
            public String call() throws IOException {
                BufferedReader reader = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    // Both timeouts take the same value in milliseconds. TokenManager passes
                    // PreInfo's timeout, which it stores as the server value times 1000, so 15
                    // becomes 15000.
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.setInstanceFollowRedirects(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
                    // writeBytes keeps only the low byte of each char; the callers shown pass
                    // URL-encoded text, which is ASCII.
                    dataOutputStream.writeBytes(params);
                    dataOutputStream.flush();
                    dataOutputStream.close();
                    if (connection.getResponseCode() == 200) {
                        InputStream is = connection.getInputStream();
                        reader = new BufferedReader(new InputStreamReader(is));
                        while (true) {
                            // readLine strips line endings and nothing adds them back, so a body
                            // of "a\nb" comes back as "ab".
                            String line = reader.readLine();
                            if (line == null) {
                                break;
                            }
                            response.append(line);
                        }
                    }
                } catch (Exception e) {
                    // a failed request returns whatever was read so far
                } finally {
                    if (reader != null) {
                        reader.close();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                return response.toString();
            }
        });
        new Thread(task).start();
        String result = null;

        try {
            // An exception that escapes call, such as one from closing the reader, surfaces here
            // and leaves result null.
            result = (String) task.get();
        } catch (Exception e) {
        }

        return result;
    }
}
