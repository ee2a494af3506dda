/*
 * Builds a grid screen for one API list, so subclasses supply only the request, the cell text and
 * the click. onCreate sets the layout, binds the views, and wires an adapter whose getText and
 * onItemClick call back into the activity. It then hands load()'s call to a ListPresenter. The
 * presenter reports back through showLoading, hideLoading and changeList, and is released in
 * onDestroy.
 */
package co.dalnetro.iptv.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.app.AppExceptionsHandler;
import co.dalnetro.iptv.models.MediaItem;
import co.dalnetro.iptv.presenters.ListPresenter;
import co.dalnetro.iptv.utils.Helpers;
import co.dalnetro.iptv.views.ListView;
import co.dalnetro.iptv.vod.adapters.GridRVAdapter;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * A grid screen of one list from the API (the library grids' layout); a click hands the item to
 * onItemClick.
 */
public abstract class GridActivity<T extends MediaItem> extends AppCompatActivity implements ListView<T> {
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.loading)
    View loading;
    @BindView(R.id.error_view)
    View error;
    @BindView(R.id.btn_search)
    Button btnSearch;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    GridRVAdapter<T> adapter;
    ListPresenter<T> presenter;

    protected abstract Call<List<T>> load();

    protected void onItemClick(T item) {
    }

    protected String getText(T item) {
        return item.title;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_categories_grid);
        ButterKnife.bind(this);
        // The shared layout's toutrial view is hidden on every grid built from this class.
        findViewById(R.id.toutrial).setVisibility(View.GONE);
        AppExceptionsHandler.checkExceptionToShowSorryDialog(this);

        // Because the adapter forwards through GridActivity.this, subclasses override the
        // activity's methods and never the adapter's.
        adapter = new GridRVAdapter<T>(this, new ArrayList<>(), rvContent) {
            @Override
            protected String getText(T item) {
                return GridActivity.this.getText(item);
            }

            @Override
            protected void onItemClick(T item) {
                GridActivity.this.onItemClick(item);
            }
        };
        // Columns are 120 dp wide. A 1080-pixel screen at density 2.0 is 540 dp wide, which gives
        // 4 columns.
        rvContent.setLayoutManager(new GridLayoutManager(this, Helpers.calculateNoOfColumns(this, 120)));
        rvContent.setAdapter(adapter);
        presenter = new ListPresenter<>(this);
        // load() runs here, once, after the views exist, so subclasses may read their intent
        // extras inside it.
        presenter.load(load());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    public void showLoading() {
        // Starting a new load hides any earlier error view.
        error.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void changeList(List<T> list) {
        // The hint shows only when the list is empty.
        tvHint.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setDataList(list);
    }
}
