// Stand-in for the Places SDK's Place (com.google.android.libraries.places.api.model), a web service
// that needs Google's servers. Java, so its getters keep the SDK's unannotated (platform) types.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/** Serializable, so a result intent can carry it under Autocomplete.EXTRA_PLACE. */
public final class Place implements Serializable {

    public enum Field { ID, NAME, ADDRESS, LAT_LNG, ADDRESS_COMPONENTS }

    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;

    public Place(String id, String name, String address, LatLng latLng) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public String getAddress() { return address; }

    public LatLng getLatLng() { return latLng; }
}
