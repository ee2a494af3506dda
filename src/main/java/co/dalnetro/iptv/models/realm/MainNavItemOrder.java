package co.dalnetro.iptv.models.realm;

/**
 * The saved 1-based rank of a nav item, stored with the settings.
 */
public class MainNavItemOrder {
    public long id;
    public int order;

    public MainNavItemOrder(long id, int order) {
        this.id = id;
        this.order = order;
    }
}
