package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Places SDK's place (the served Places SDK, 6.x, carries resources that
 * Debian's aapt rejects, and its place data comes from Google's servers, which are not here).
 * A plain value: what it was made with.
 */
public class Place {
    private final String displayName;
    private final String formattedAddress;
    private final LatLng location;
    private final List<String> placeTypes;

    public Place(String displayName, String formattedAddress, LatLng location, List<String> placeTypes) {
        this.displayName = displayName;
        this.formattedAddress = formattedAddress;
        this.location = location;
        this.placeTypes = placeTypes;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public LatLng getLocation() {
        return location;
    }

    public List<String> getPlaceTypes() {
        return placeTypes;
    }
}
