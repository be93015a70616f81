/*
 * Holds an HTTP status code and a response body; the code has no getter, so callers can read only
 * the body.
 */
package sollador.drawline.api;

public class ApiResponse {
    private int code;
    private String body;

    public String getBody() {
        return body;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
