package co.dalnetro.iptv.models;

/**
 * Messages posted on the EventBus.
 */
public enum MessageEvent {
    UPDATE_WEATHER_INFO
}
