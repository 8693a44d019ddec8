/*
 * Stores one session id and its package name in a private preferences file of its own, separate
 * from SharedPreferencesPlayerManager's file even though the key names match. A lazily created
 * singleton writes the pair together, reads either value back with defaults of 0 and null, and
 * clears the whole file. There is no OLD_ copy, so clearing cannot be undone here.
 */
package com.galnoria.bassbooster.player.library.logic.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesSessionIdManager {
    private static SharedPreferencesSessionIdManager mInstance = null;
    private SharedPreferences mSharedPreferences;

    private static final String MY_PREFERENCES_NAME = "djit.player.library.sharedPreferencesSessionId";
    private static final String SESSION_ID_PACKAGE_NAME_KEY = "PlayerPackageNameSessionId";
    private static final String SESSION_ID_KEY = "PlayerSessionId";

    private SharedPreferencesSessionIdManager(Context context){
        mSharedPreferences = context.getSharedPreferences(MY_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Built on the first call with that call's context; contexts passed later are ignored.
     */
    public static SharedPreferencesSessionIdManager getInstance(Context context){
        if(mInstance == null){
            mInstance = new SharedPreferencesSessionIdManager(context);
        }

        return mInstance;
    }

    /**
     * Clear the field value containing session Id Data
     */
    public void clearSessionIdData(){
        // Removes both keys, after which the getters return 0 and null.
        mSharedPreferences.edit().clear().commit();
    }

    public int getSessionId(){
        return mSharedPreferences.getInt(SESSION_ID_KEY, 0);
    }

    public String getSessionIdPackageName(){
        return mSharedPreferences.getString(SESSION_ID_PACKAGE_NAME_KEY, null);
    }

    public void saveSessionIdData(String packageName, int sessionId){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(SESSION_ID_PACKAGE_NAME_KEY, packageName);
        editor.putInt(SESSION_ID_KEY, sessionId);
        editor.commit();
    }

}
