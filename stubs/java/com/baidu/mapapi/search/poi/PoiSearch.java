/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.search.poi.PoiSearch). There is no map
 * service here: places come from a small list shipped beside this file, places.txt (read from
 * the class path, else from stubs/java/com/baidu/mapapi/search/poi/places.txt under the working
 * directory; system property xbu.places names another file).
 *
 * searchInCity answers, on the main looper, with the page asked for of the places that lie in
 * the city (a trailing 市 is ignored: 绍兴 = 绍兴市) and match the keyword. A keyword matches when,
 * after taking out the place's own city and district names (the app puts the district in front
 * of its keyword), what is left is empty or found in the place's name or address. No match, or a
 * page past the end, answers RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private static final String PLACES_FILE = "stubs/java/com/baidu/mapapi/search/poi/places.txt";

    private OnGetPoiSearchResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        String city = cityName(option.city);
        String keyword = option.keyword == null ? "" : option.keyword.trim();
        for (String[] place : places()) {
            // uid|name|city|district|address|phone|latitude|longitude
            if (city.length() == 0 || !cityName(place[2]).equals(city)) {
                continue;
            }
            String rest = keyword.replace(place[3], "").replace(place[2], "").replace(cityName(place[2]), "").trim();
            if (rest.length() == 0 || place[1].contains(rest) || place[4].contains(rest)) {
                PoiInfo info = new PoiInfo();
                info.uid = place[0];
                info.name = place[1];
                info.city = place[2];
                info.address = place[4];
                info.phoneNum = place[5];
                info.location = new LatLng(Double.parseDouble(place[6]), Double.parseDouble(place[7]));
                found.add(info);
            }
        }
        int from = option.pageNum * option.pageCapacity;
        int to = Math.min(found.size(), from + option.pageCapacity);
        final PoiResult result = new PoiResult(from < to ? new ArrayList<PoiInfo>(found.subList(from, to)) : new ArrayList<PoiInfo>());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    /** Stops handing over answers. */
    public void destroy() {
        listener = null;
    }

    private static String cityName(String city) {
        if (city == null) {
            return "";
        }
        city = city.trim();
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    private static List<String[]> places() {
        List<String[]> places = new ArrayList<String[]>();
        String path = System.getProperty("xbu.places");
        try {
            InputStream in = path == null ? PoiSearch.class.getResourceAsStream("places.txt") : null;
            if (in == null) {
                in = new FileInputStream(new File(path != null ? path : PLACES_FILE));
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] fields = line.split("\\|");
                    if (!line.startsWith("#") && fields.length == 8) {
                        places.add(fields);
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("PoiSearch stand-in: cannot read its place list", e);
        }
        return places;
    }
}
