/*
 * Stand-in for Google Play services' map fragment, which can't run here: its view shows the
 * stand-in GoogleMap as plain text.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    public GoogleMap getMap() {
        if (map == null) {
            map = new GoogleMap(getActivity().getApplicationContext());
        }
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getMap().view = new TextView(getActivity());
        getMap().view.setGravity(Gravity.CENTER);
        getMap().show();
        return getMap().view;
    }
}
