/*
 * Sends form-encoded POST requests and collects the whole response body. buildQuery turns the
 * parameter map into a key=value&key=value string, post writes it as the request body and reads
 * back either the normal or the error stream depending on the status, wrapping the code and body
 * in an ApiResponse. Any exception along the way is reported as ApiException.
 */
package sollador.drawline.api;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class ApiClient {
    /**
     * Pairs follow the map's iteration order, so for a HashMap holding app=x and data=y the result
     * is "app=x&data=y" or "data=y&app=x"; an empty map gives "".
     */
    private static String buildQuery(Map<String, String> params) {
        String query = "";


        for (String key : params.keySet()) {
            try {
                // A null value makes URLEncoder.encode throw NullPointerException, which is not
                // caught here and propagates to post, where it becomes ApiException.
                query += URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(params.get(key), "UTF-8") + "&";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Removes the '&' appended after the last pair.
        if (query.length() > 0) {
            query = query.substring(0, query.length() - 1);
        }

        return query;
    }

    public static ApiResponse post(String sUrl, Map<String, String> params) throws ApiException {
        try {
            ApiResponse apiResponse = new ApiResponse();
            URL url = new URL(sUrl);
            String query = buildQuery(params);
            byte[] data = query.getBytes("UTF-8");

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            String response = "";

            // Connecting and reading each time out after 15 seconds; a timeout is reported as
            // ApiException.
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(15000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            DataOutputStream os = new DataOutputStream(urlConnection.getOutputStream());

            os.write(data);
            os.flush();
            os.close();

            // getResponseCode waits for the server's status once the body has been written and
            // closed.
            int responseCode = urlConnection.getResponseCode();

            // Only 200 reads the normal stream; any other status, including other 2xx codes, reads
            // the error stream, and the body is still returned rather than thrown.
            if (responseCode == 200) {
                apiResponse.setCode(urlConnection.getResponseCode());

                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));

                String line;
                // Lines are concatenated without their line terminators.
                while ((line = in.readLine()) != null) {
                    response += line;
                }
                in.close();
            } else {
                apiResponse.setCode(urlConnection.getResponseCode());

                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream(), "UTF-8"));

                String line;
                while ((line = in.readLine()) != null) {
                    response += line;
                }
                in.close();
            }

            urlConnection.disconnect();
            apiResponse.setBody(response);

            return apiResponse;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new ApiException();
        }
    }
}
