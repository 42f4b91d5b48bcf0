package com.app.editon.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

    private static final String DEFAULT_STRING = "";
    private static final int DEFAULT_INT = 0;
    /**
     * readFloat returns -1 for a missing key.
     */
    private static final float DEFAULT_FLOAT = -1;
    /**
     * A key that was never written reads as true, so SPOTVIEW_IS_FIRST_TIME stays true until it is
     * written false.
     */
    private static final boolean DEFAULT_BOOLEAN = true;

    public static String SPEEDOMETER_MAX_SPEED = "SPEEDOMETER_MAX_SPEED";
    public static String SPEEDOMETER_UNIT = "SPEEDOMETER_UNIT";
    public static String SPEEDOMETER_THEME = "SPEEDOMETER_THEME";
    public static String SPOTVIEW_IS_FIRST_TIME = "SPOTVIEW_IS_FIRST_TIME";

    private static PrefsUtil prefsUtil = null;
    private static SharedPreferences sharedPreferences = null;

    private PrefsUtil(Context context) {
        if (sharedPreferences == null){
            // The application context is held here, so the static field does not keep an activity
            // alive.
            sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        }
    }

    /**
     * single ton class
     * @param context application context of current state
     * @return instance of this class
     */
    public static PrefsUtil with(Context context){
        // The context is used only on the first call. Later calls return the same instance and
        // ignore their argument.
        if (prefsUtil == null){
            prefsUtil = new PrefsUtil(context);
        }
        return prefsUtil;
    }

    /**
     * write int value into shared preferences
     * @param key the key to save the value
     * @param value the value to save
     */
    public void write(String key, int value){
        // apply() persists in the background, but reads see the new value immediately.
        sharedPreferences.edit().putInt(key, value).apply();
    }

    /**
     * write string value into shared preferences
     * @param key the key to save the value
     * @param value the value to save
     */
    public void write(String key, String value){
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * write float value into shared preferences
     * @param key the key to save the value
     * @param value the value to save
     */
    public void write(String key, float value){
        sharedPreferences.edit().putFloat(key, value).apply();
    }

    /**
     * write boolean value into shared preferences
     * @param key the key to save the value
     * @param value the value to save
     */
    public void write(String key, boolean value){
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public int readInt(String key){
        return sharedPreferences.getInt(key, DEFAULT_INT);
    }

    public String readString(String key){
        return sharedPreferences.getString(key, DEFAULT_STRING);
    }

    public float readFloat(String key){
        return sharedPreferences.getFloat(key, DEFAULT_FLOAT);
    }

    public boolean readBoolean(String key){
        return sharedPreferences.getBoolean(key, DEFAULT_BOOLEAN);
    }

    public void clearPrefs(){
        // Removes every key, so all reads return the defaults above.
        sharedPreferences.edit().clear().apply();
    }
}
