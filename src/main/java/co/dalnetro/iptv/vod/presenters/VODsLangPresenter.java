package co.dalnetro.iptv.vod.presenters;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.presenters.NavPresenter;
import co.dalnetro.iptv.views.MainView;

/**
 * The languages of the videos and the music; each item's action is the language.
 */
public class VODsLangPresenter extends NavPresenter {
    public VODsLangPresenter(MainView view) {
        super(view);
        getLanguageItems();
    }

    public void getLanguageItems() {
        load(AppManager.getInstance().getAppApi().getLanguages());
    }
}
