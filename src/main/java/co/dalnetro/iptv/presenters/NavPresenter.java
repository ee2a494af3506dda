/*
 * Base presenter for nav strips. load shows loading and enqueues the call; on success it hands the
 * view the items sorted by the order saved under this presenter's runtime class name. A null body
 * or a failure shows the loading_failed message. saveItemsOrder writes under the same key, so each
 * subclass keeps its own order, and release nulls the view so late replies do nothing.
 */
package co.dalnetro.iptv.presenters;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.app.AppSettings;
import co.dalnetro.iptv.models.MainNavItem;
import co.dalnetro.iptv.models.realm.MainNavItemOrder;
import co.dalnetro.iptv.views.MainView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads a strip of nav items into a MainView, in the order saved for this presenter's list.
 */
public class NavPresenter {
    protected MainView view;

    protected NavPresenter(MainView view) {
        this.view = view;
    }

    protected void load(Call<List<MainNavItem>> call) {
        view.showLoading();
        call.enqueue(new Callback<List<MainNavItem>>() {
            @Override
            public void onResponse(Call<List<MainNavItem>> call, Response<List<MainNavItem>> response) {
                if (view == null) {
                    return;
                }
                if (response.body() == null) {
                    // A null body (error status) is treated as a failure, so the view gets the
                    // error message rather than nothing.
                    onFailure(call, null);
                    return;
                }
                view.hideLoading();
                view.setMainNavItems(applyOrder(response.body()));
            }

            @Override
            public void onFailure(Call<List<MainNavItem>> call, Throwable t) {
                if (view != null) {
                    view.showError(AppManager.getInstance().getResources().getString(R.string.loading_failed));
                }
            }
        });
    }

    /**
     * Items with a saved rank come first, by rank; the others follow in the API's order.
     */
    List<MainNavItem> applyOrder(List<MainNavItem> items) {
        Map<Long, Integer> ranks = new HashMap<>();
        // The key is the subclass's simple name, e.g. MainPresenter, the same key saveItemsOrder
        // writes.
        for (MainNavItemOrder order : settings().getItemsOrder(getClass().getSimpleName())) {
            ranks.put(order.id, order.order);
        }
        List<MainNavItem> ordered = new ArrayList<>(items);
        // Collections.sort is stable, so unranked items keep the API order after the ranked ones.
        // Example: ranks {7:1, 3:2} on API order [3, 5, 7] give [7, 3, 5].
        Collections.sort(ordered, (a, b) -> Integer.compare(rank(ranks, a), rank(ranks, b)));
        return ordered;
    }

    private static int rank(Map<Long, Integer> ranks, MainNavItem item) {
        Integer rank = ranks.get(item.getId());
        // Integer.MAX_VALUE puts unranked items last.
        return rank == null ? Integer.MAX_VALUE : rank;
    }

    public void saveItemsOrder(List<MainNavItemOrder> orders) {
        settings().setItemsOrder(getClass().getSimpleName(), orders);
    }

    public void release() {
        view = null;
    }

    private static AppSettings settings() {
        return AppManager.getInstance().getAppSettings();
    }
}
