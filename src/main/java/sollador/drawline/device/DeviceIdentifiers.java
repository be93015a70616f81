/*
 * Derives a device-bound key from platform and hardware identifiers. Each getter reads one
 * identifier, logs it, and substitutes the fallback number as decimal text when the platform
 * returns null or throws, so callers always get a non-null string. buildDeviceKey concatenates the
 * identifiers, folds them into an integer with hashString, and encodes that integer with Hashids
 * salted by the Wi-Fi MAC, uppercased.
 */
package sollador.drawline.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;

public class DeviceIdentifiers {

    private static int fallbackValue=0x00FFFFFF;

    public static String getBluetoothMacAddress() {
        String bluetoothMacAddress = "";
        try {
            // getDefaultAdapter returns null on devices without Bluetooth, so getAddress then
            // throws and the catch supplies the fallback.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            bluetoothMacAddress = bluetoothAdapter.getAddress();
            Log.d("Get Info","====================> getBluetoothMacAddress: " + bluetoothMacAddress);
            if (bluetoothMacAddress == null) {
                bluetoothMacAddress = "" + fallbackValue;
            }
        } catch (Exception e) {
            bluetoothMacAddress = "" + fallbackValue;
        }

        return bluetoothMacAddress;
    }

    public static String getDeviceId(Context context) {

        String deviceId;
        try {
            deviceId = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            Log.d("Get Info","====================> getDeviceID: " + deviceId);
            System.out.println("====================> getDeviceID: " + deviceId);
            if (deviceId == null) {
                deviceId = "" + fallbackValue;
            }
        } catch (Exception e) {
            deviceId = "" + fallbackValue;
        }

        return deviceId;
    }

    // Folds the characters into a running weighted sum and returns its integer part as text.
    private static String hashString(String input) {
        double step = 0.0D;
        double weighted = 0.0D;
        double total = 0.0D;

        // Example "AB": 65*1.577*2.25 gives 230.64, then 66*3.154*2.25 adds 468.37 for weighted
        // 699.01, so total is 929.64 and "929" is returned; empty input returns "0".
        for (int i = 0; i < input.length(); ++i) {
            step += 1.577D;
            weighted += (double) input.charAt(i) * step * 2.25D;
            total += weighted;
        }

        // The double-to-int cast saturates at Integer.MAX_VALUE for long inputs, so the text
        // always parses as a non-negative int.
        return "" + (int) total;
    }

    public static String getWifiMacAddress(Context context) {
        String wifiMacAddress = "";

        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            wifiMacAddress = wifiInfo.getMacAddress();
            if (wifiMacAddress == null) {
                wifiMacAddress = "" + fallbackValue;
            }
            Log.d("Get Info","====================> getWifiMacAdress: " + wifiMacAddress);
        } catch (Exception e) {
            wifiMacAddress = "" + fallbackValue;
        }

        return wifiMacAddress;
    }

    public static String buildDeviceKey(Context context) {
        // The order of the pieces feeds the hash, so reordering them changes every key produced.
        String mix = getDeviceId(context) + getBluetoothMacAddress() + getWifiMacAddress(context)
                + getBluetoothMacAddress() + getDeviceId(context);
        getWifiMacAddress(context).replace(":", "");
        String NiceNumber = hashString(mix);
        StringBuilder builder = new StringBuilder(NiceNumber);
        // Salt is the Wi-Fi MAC and minimum length is 10, so the same MAC and number always encode
        // to the same key.
        org.hashids.Hashids encoder = new org.hashids.Hashids(getWifiMacAddress(context), 10);
        String licenseKey = encoder.encode(Integer.parseInt(builder.toString())).toUpperCase();
        return licenseKey;
    }

}
