/*
 * Wraps one private preferences file so callers can store and read strings by key. Each save
 * commits synchronously, and a missing key reads back as an empty string.
 */
package com.android.browser;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPreferences {

    private Context mContext = null;

    SharedPreferences sp;

    public MySharedPreferences(Context mContext) {
        this.mContext = mContext;
        sp = mContext.getSharedPreferences("SPHUO", Context.MODE_PRIVATE);
    }

    public void save(String key,String value){
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key,value);
        editor.commit();
    }

    public String getString(String key){
       return sp.getString(key,"");
    }
}
