/*
 * Checked exception with no message or cause, thrown by ApiClient.post when a request fails.
 */
package sollador.drawline.api;

public class ApiException extends Exception {
}
