/*
 * Part of the app's server stand-in (see AppServer): it also stands in for the maker's location
 * and place services that the location and place search stand-ins ask (stubs/java/com/tencent/map,
 * com/tencent/lbssearch): the address of a position and the places around it, and the places a
 * keyword names, all from the places it knows (seed "places").
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class PlaceEndpoints {
    static final double NEARBY_METRES = 2000;
    static final String[] ADDRESS_KEYS = {"nation", "province", "city", "district", "street", "streetNo"};

    static void register(final AppServer server) {
        // the location service: the nearest place's address, and the places near the position, nearest first
        server.register("/lbs/nearby", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                final double lat = Double.parseDouble(params.get("latitude"));
                final double lng = Double.parseDouble(params.get("longitude"));
                JSONArray places = server.getState().getJSONArray("places");
                List<JSONObject> sorted = new ArrayList<>();
                for (int i = 0; i < places.length(); i++) {
                    sorted.add(places.getJSONObject(i));
                }
                Collections.sort(sorted, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return Double.compare(metres(a, lat, lng), metres(b, lat, lng));
                    }
                });
                JSONArray pois = new JSONArray();
                for (JSONObject place : sorted) {
                    if (metres(place, lat, lng) <= NEARBY_METRES) {
                        pois.put(place);
                    }
                }
                return (sorted.isEmpty() ? new JSONObject() : new JSONObject(sorted.get(0), ADDRESS_KEYS)).put("pois", pois);
            }
        });
        // the place search: the places whose name or address holds the keyword
        server.register("/lbs/suggestion", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                String keyword = params.get("keyword");
                JSONArray places = server.getState().getJSONArray("places");
                JSONArray found = new JSONArray();
                for (int i = 0; i < places.length(); i++) {
                    JSONObject place = places.getJSONObject(i);
                    if (place.getString("title").contains(keyword) || place.getString("address").contains(keyword)) {
                        found.put(place);
                    }
                }
                return found;
            }
        });
    }

    /** The distance in metres between the place and the position (flat-earth, fine at city scale). */
    static double metres(JSONObject place, double lat, double lng) {
        double dy = (place.optDouble("lat") - lat) * 111320;
        double dx = (place.optDouble("lng") - lng) * 111320 * Math.cos(Math.toRadians(lat));
        return Math.sqrt(dx * dx + dy * dy);
    }
}
