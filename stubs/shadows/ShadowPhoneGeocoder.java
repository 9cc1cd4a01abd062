/*
 * Robolectric shadow for android.location.Geocoder: the phone's geocoding service. On a phone it is a
 * network service that knows the world's addresses; here it knows the addresses of the places that the
 * phone has been put (the phone's `place LAT LNG PROVINCE CITY` step) and answers a position with the
 * nearest of them within 50 km, or with nothing.
 * Installed by robolectric.properties: shadows=shadows.ShadowPhoneGeocoder
 */
package shadows;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Implements(Geocoder.class)
public class ShadowPhoneGeocoder {

    private static final List<Address> KNOWN = new ArrayList<>();
    private static final float REACH_METRES = 50000;

    /** The geocoder knows that place's address from now on. */
    public static synchronized void know(Address address) {
        KNOWN.add(address);
    }

    @Resetter
    public static synchronized void reset() {
        KNOWN.clear();
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address nearest = null;
        float best = REACH_METRES;
        synchronized (ShadowPhoneGeocoder.class) {
            for (Address a : KNOWN) {
                float[] d = new float[1];
                Location.distanceBetween(latitude, longitude, a.getLatitude(), a.getLongitude(), d);
                if (d[0] <= best) {
                    best = d[0];
                    nearest = a;
                }
            }
        }
        return nearest == null || maxResults < 1 ? new ArrayList<>() : new ArrayList<>(Collections.singletonList(nearest));
    }
}
