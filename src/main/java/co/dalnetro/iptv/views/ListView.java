package co.dalnetro.iptv.views;

import java.util.List;

/**
 * A screen that shows one list from the API.
 */
public interface ListView<T> {
    void showLoading();

    void hideLoading();

    void changeList(List<T> list);
}
