package co.dalnetro.iptv.models;

import java.io.Serializable;

/**
 * One entry of the API's lists: a stream (channel, radio, song, video) or a thing to open.
 */
public class MediaItem implements Serializable {
    public long id;
    public String title;
    public String url;
}
