/*
 * ListPresenter for the singers of one language; the constructor starts the request at once.
 */
package co.dalnetro.iptv.presenters;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.models.music.Singer;
import co.dalnetro.iptv.views.SingersView;

/**
 * The singers of one language.
 */
public class SingersPresenter extends ListPresenter<Singer> {
    public SingersPresenter(SingersView view, String language) {
        super(view);
        load(AppManager.getInstance().getAppApi().getSingers(language));
    }
}
