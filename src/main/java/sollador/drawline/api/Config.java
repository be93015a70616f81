/*
 * Static settings shared by the request tasks: client version, AES key, platform and app name sent
 * with every request, and the API base URL, which is decrypted from a constant when the class
 * loads.
 */
package sollador.drawline.api;

public class Config {
    public static int version = 7;

    //AES key
    public static String key = "AES_KEY_16_CHARS";

    //ANDROID
    public static String platform = "ANDROID";

    public static String appName = "caculator";

    public static String apiBaseUrl = AesCipher.decrypt(Config.key, "JDamH8NwXHfOwMN8oProPMbihWL2AQKgVvlTdUbJ3sI=");
}
