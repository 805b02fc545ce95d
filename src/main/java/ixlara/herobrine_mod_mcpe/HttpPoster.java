package ixlara.herobrine_mod_mcpe;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One-shot POST client. Call send(), then addParams(), then readResponse(), in that order, on one
 * instance.
 */
class HttpPoster {
    public enum HttpMethod {
        POST
    }

    private final HttpURLConnection connection;
    private OutputStream output;

    private HttpPoster(URL url) throws IOException {
        connection = (HttpURLConnection) url.openConnection();
    }

    HttpPoster(String url) throws IOException{
        this(new URL(url));
        Log.d("parameters",url);
    }

    HttpPoster send() throws IOException {
        configurePost();
        return this;
    }


    private void configurePost() throws IOException {
        connection.setDoInput(true);
        connection.setRequestMethod(HttpMethod.POST.name());
        connection.setDoOutput(true);
        // Opening the output stream connects, so the method and doOutput must be set before it.
        output = connection.getOutputStream();
    }

    private void writeBody(String body) throws IOException {
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output, StandardCharsets.UTF_8));

        writer.write(body);
        writer.close();
    }

    /**
     * Lines are rejoined with "\n", so a non-empty result always ends with a newline. An error
     * status makes getInputStream throw. The reader is closed and the connection disconnected
     * either way.
     */
    String readResponse() throws IOException {
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(connection.getInputStream()))) {


            StringBuilder response = new StringBuilder();
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
                response.append("\n");
            }
            Log.d("ressss",response.toString());
            return response.toString();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Joins URL-encoded entries as key=value with "&" in HashMap order, e.g. a=1&b=x%26y; an empty
     * map sends an empty body. Closing the writer ends the body.
     */
    HttpPoster addParams(HashMap<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();

        for (Map.Entry<String, String> item : params.entrySet()) {
            body.append(body.length() > 0 ? "&" : "");
            body.append(URLEncoder.encode(item.getKey(), "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(item.getValue(), "UTF-8"));
            Log.d("parameters",item.getKey()+"  ===>  "+item.getValue());
        }

        writeBody(body.toString());
        return this;
    }
}
