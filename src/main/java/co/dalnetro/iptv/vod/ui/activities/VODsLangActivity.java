/*
 * Shows the video languages as a horizontal strip of nav items. onCreate finds the views and
 * builds the adapter before creating VODsLangPresenter, because the presenter's constructor starts
 * the request at once. The presenter reports back through the MainView methods. A click opens
 * VODsLangContentActivity with the item's action as "type", and the retry button reloads the list.
 */
package co.dalnetro.iptv.vod.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.adapters.MainNavAdapter;
import co.dalnetro.iptv.app.AppExceptionsHandler;
import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.customViews.SpaceItemDecoration;
import co.dalnetro.iptv.models.MainNavItem;
import co.dalnetro.iptv.vod.presenters.VODsLangPresenter;
import co.dalnetro.iptv.views.MainView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Collections;
import java.util.List;

/**
 * The video languages; a click opens the categories of that language ("type").
 */
public class VODsLangActivity extends AppCompatActivity implements MainView {
    RecyclerView recyclerNav;
    View loading;
    View error;
    TextView errorTv;
    MainNavAdapter mAdapter;
    VODsLangPresenter presenter;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_lang);
        recyclerNav = findViewById(R.id.recyclerNav);
        loading = findViewById(R.id.loading);
        error = findViewById(R.id.error);
        errorTv = findViewById(R.id.errorTv);
        // The layout's dismiss button is hidden on this screen.
        findViewById(R.id.dismissBtn).setVisibility(View.GONE);
        AppExceptionsHandler.checkExceptionToShowSorryDialog(this);

        // Focus changes are ignored. A click reads the item from the view's tag, which must hold a
        // MainNavAdapter.MainNavItemWarpper.
        mAdapter = new MainNavAdapter((v, hasFocus) -> {
        }, v -> {
            MainNavItem item = ((MainNavAdapter.MainNavItemWarpper) v.getTag()).item;
            Intent intent = new Intent(this, VODsLangContentActivity.class);
            intent.putExtra("type", item.getAction());
            startActivity(intent);
        });
        recyclerNav.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerNav.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.recyclerView_item_space)));
        recyclerNav.setAdapter(mAdapter);
        presenter = new VODsLangPresenter(this);
        findViewById(R.id.retryBtn).setOnClickListener(v -> presenter.getLanguageItems());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    public void setMainNavItems(List<MainNavItem> items) {
        if (AppManager.getInstance().isRtl()) {
            // For right-to-left languages the list is reversed in place, so [A, B, C] reaches the
            // adapter as [C, B, A].
            Collections.reverse(items);
        }
        mAdapter.setItems(items);
    }

    @Override
    public void showLoading() {
        // Starting a new load hides any earlier error.
        error.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {
        // showError hides the spinner first, so this path never shows loading and error together.
        hideLoading();
        error.setVisibility(View.VISIBLE);
        errorTv.setText(message);
    }

    @Override
    public void showNoInternetConnection() {
        // Being offline is shown as an ordinary error with a fixed message, so the retry button
        // covers it too.
        showError(getString(R.string.no_internet_connection));
    }

    @Override
    public String getAlias() {
        // The alias comes from string resources; SettingsPresenter sends a MainView's alias to the
        // API.
        return getString(R.string.alias);
    }
}
