/*
 * Holds the status code and message read from an HTTP connection's response.
 */
package app.talsara;

public class HttpStatus {
    public int code;
    public String message;

    public HttpStatus(int statusCode, String statusMessage) {
        this.code = statusCode;
        this.message = statusMessage;
    }
}
