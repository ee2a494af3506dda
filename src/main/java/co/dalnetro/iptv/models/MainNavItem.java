package co.dalnetro.iptv.models;

import java.util.List;

/**
 * An item of a navigation strip. Its type says how it opens ("internal", "web", "external") and
 * its action what it opens.
 */
public class MainNavItem {
    long id;
    String title;
    String type;
    String action;
    List<Poster> posters;

    public static class Poster {
        float ratio;
        String url;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    /**
     * The URL of the poster whose width/height ratio is nearest to the given one, "" when there is
     * none.
     */
    public String getPoster(float ratio) {
        String url = "";
        float best = Float.MAX_VALUE;
        if (posters != null) {
            for (Poster poster : posters) {
                if (Math.abs(poster.ratio - ratio) < best) {
                    best = Math.abs(poster.ratio - ratio);
                    url = poster.url;
                }
            }
        }
        return url;
    }
}
