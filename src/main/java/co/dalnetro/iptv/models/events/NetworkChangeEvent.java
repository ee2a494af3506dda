package co.dalnetro.iptv.models.events;

/**
 * Posted by the Application class when connectivity changes.
 */
public class NetworkChangeEvent {
}
