package co.dalnetro.iptv.models;

/**
 * One programme of the guide (EPG): its channel, title and times.
 */
public class Programme extends MediaItem {
    public String channel;
    public String start;
    public String end;
}
