/*
 * Collects app-wide constants and static helpers that read device details from Build for the
 * device registration request. isAppForeground is shared mutable state that the push service reads
 * to choose between a broadcast and a dialog activity. It stays false until other code sets it.
 * The Samsung check decides which serial-number helper the registration uses.
 */
package com.elnenia.streetjaw.utils;

import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class StaticUtils {
    public static final int NEARBY_RANGE_STEP_SIZE = 10;
    public static final int PAGE_SIZE = 100;
    public static final int VIBRATE_INTERVAL = 1000;
    public static final int VIBRATE_INTERVAL_EMERGENCY = 2500;
    public static final String BROADCAST_NEW_PUSH = "com.elnenia.streetjaw.pushreceived";
    public static final String SPLIT_TOKEN = "##";
    public static boolean isAppForeground = false;

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModelNumber() {
        return Build.MODEL;
    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    public static String getManufacturerSerialNumber(){
        String serialNumber = null;

        // Reads the device serial from the hidden SystemProperties class
        try {
            Class<?> c =Class.forName("android.os.SystemProperties");
            Method get =c.getMethod("get", String.class, String.class );

            // get is static, so the class object passed as receiver is ignored. A missing property
            // yields "unknown", and any reflection failure leaves null.
            serialNumber = (String)(get.invoke(c, "ril.serialnumber", "unknown" ));

        } catch (Exception ignored) {}
        return serialNumber;
    }

    public static String getHardwareName(){
        return Build.HARDWARE;
    }

    public static String getOSNameAndNumber(){
        String version = "";
        try {
            Field[] fields = Build.VERSION_CODES.class.getFields();
            // The codename is the field whose value is the SDK number; without one the number
            // stands in for it. Any failure falls back to the bare SDK number, for example "28".
            String osName = Build.VERSION.SDK_INT + "";
            for (Field field : fields) {
                // Later matches overwrite earlier ones, so the last constant equal to SDK_INT
                // wins. For example, SDK_INT 28 matches P, giving "9 P" when RELEASE is "9".
                if (Modifier.isStatic(field.getModifiers()) && field.getInt(null) == Build.VERSION.SDK_INT) {
                    osName = field.getName();
                }
            }
            version = Build.VERSION.RELEASE + " " + osName;
        } catch (Exception e){
            e.printStackTrace();
            version = Build.VERSION.SDK_INT + "";
        }
        return version;
    }

    public static String getAppVersion(){
        // A fixed string, sent as appVersion in the registration request.
        return "1.15";
    }

    public static boolean isSamsungDevice(){
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        // Matches either the manufacturer or the model against "samsung", ignoring case.
        return manufacturer.equalsIgnoreCase("samsung") || model.equalsIgnoreCase("samsung");
    }
}
