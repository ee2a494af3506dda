package co.dalnetro.iptv.presenters;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.views.MainView;

/**
 * The home screen's nav items, those of the app's alias.
 */
public class MainPresenter extends NavPresenter {
    public MainPresenter(MainView view) {
        super(view);
        getMainNavItems();
    }

    public void getMainNavItems() {
        load(AppManager.getInstance().getAppApi().getMainNavItems(view.getAlias()));
    }
}
