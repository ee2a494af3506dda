package co.dalnetro.iptv.views;

import co.dalnetro.iptv.models.MainNavItem;

import java.util.List;

/**
 * A screen with a strip of nav items.
 */
public interface MainView {
    void setMainNavItems(List<MainNavItem> items);

    void showLoading();

    void hideLoading();

    void showError(String error);

    void showNoInternetConnection();

    String getAlias();
}
