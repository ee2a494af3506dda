/*
 * Loads the settings items into a MainView, starting in the constructor; the request carries the
 * view's alias.
 */
package co.dalnetro.iptv.vod.presenters;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.presenters.NavPresenter;
import co.dalnetro.iptv.views.MainView;

/**
 * The settings screen's items.
 */
public class SettingsPresenter extends NavPresenter {
    public SettingsPresenter(MainView view) {
        super(view);
        getMainNavItems();
    }

    public void getMainNavItems() {
        load(AppManager.getInstance().getAppApi().getSettingsItems(view.getAlias()));
    }
}
