package co.dalnetro.iptv.vod.presenters;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.presenters.NavPresenter;
import co.dalnetro.iptv.views.MainView;

/**
 * The video categories of one type; each item's action is the category.
 */
public class VODsLangContentPresenter extends NavPresenter {
    public VODsLangContentPresenter(MainView view, String type) {
        super(view);
        getMainNavItems(type);
    }

    public void getMainNavItems(String type) {
        load(AppManager.getInstance().getAppApi().getVodCategories(type));
    }
}
