package com.elnenia.streetjaw.wsutils;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.elnenia.streetjaw.activities.SettingActivity;

import java.io.IOException;
import java.util.List;

/**
 * Looks a zipcode up with the phone's geocoder off the main thread, then tells the settings screen
 * whether it names a place.
 */
public class GetLatLong extends AsyncTask<String, Void, Boolean> {

    private final SettingActivity activity;

    public GetLatLong(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... zipcodes) {
        try {
            List<Address> addresses = new Geocoder(activity).getFromLocationName(zipcodes[0], 1);
            return addresses != null && !addresses.isEmpty();
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean found) {
        activity.onLatLongFetched(found);
    }
}
