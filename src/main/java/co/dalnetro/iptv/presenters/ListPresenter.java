/*
 * Shows loading, enqueues the call, and on a reply hides loading and passes a non-null body to
 * changeList; a failure only hides loading. release nulls the view, so replies arriving afterwards
 * are dropped.
 */
package co.dalnetro.iptv.presenters;

import co.dalnetro.iptv.views.ListView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads one list from the API into a ListView.
 */
public class ListPresenter<T> {
    protected ListView<T> view;

    public ListPresenter(ListView<T> view) {
        this.view = view;
    }

    public void load(Call<List<T>> call) {
        view.showLoading();
        call.enqueue(new Callback<List<T>>() {
            @Override
            public void onResponse(Call<List<T>> call, Response<List<T>> response) {
                if (view != null) {
                    view.hideLoading();
                    // An error reply has a null body, so the current list stays as it is.
                    if (response.body() != null) {
                        view.changeList(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<T>> call, Throwable t) {
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }

    public void release() {
        view = null;
    }
}
