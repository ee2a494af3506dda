/*
 * Shows one course's videos as a grid. onCreate reads the course id from the launching intent and
 * hands it to a CoursesVideosPresenter, with this activity as its view. It also installs an
 * initially empty grid adapter. The presenter reports back through showLoading, hideLoading and
 * changeList. While resumed, the screen listens on the default EventBus, where a MusicSignerEvent
 * opens SongsActivity for the singer it carries.
 */
package co.dalnetro.iptv.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import co.dalnetro.iptv.models.courses.CourseVideo;
import co.dalnetro.iptv.presenters.CoursesVideosPresenter;
import co.dalnetro.iptv.utils.Helpers;
import co.dalnetro.iptv.views.CoursesVideoView;
import co.dalnetro.iptv.vod.adapters.CoursesVideoGridRVAdapter;
import co.dalnetro.iptv.vod.events.MusicSignerEvent;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LibraryCoursesVideosGridActivity extends AppCompatActivity implements CoursesVideoView {

    CoursesVideosPresenter presenter;

    @BindView(R.id.btn_search)
    Button btnSearch;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.loading)
    View loading;
    @BindView(R.id.error_view)
    View error;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    CoursesVideoGridRVAdapter coursesVideoGridRVAdapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Lets ViewPump intercept view inflation for this screen.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public static void show(Activity activity) {
        // Sends no extras, so the course id read in onCreate becomes 0.
        activity.startActivity(new Intent(activity, LibraryCoursesVideosGridActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_categories_grid);
        ButterKnife.bind(this);
        AppExceptionsHandler.checkExceptionToShowSorryDialog(this);

        long courseId = getIntent().getLongExtra("course_id", 0);

        presenter = new CoursesVideosPresenter(this, courseId);

        // The adapter starts empty; items arrive only through changeList.
        coursesVideoGridRVAdapter = new CoursesVideoGridRVAdapter(this, new ArrayList<>(), rvContent);
        // The column count comes from the helper, given this context and 120.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, Helpers.calculateNoOfColumns(this, 120));
        rvContent.setLayoutManager(gridLayoutManager);
        rvContent.setAdapter(coursesVideoGridRVAdapter);
    }

    @Override
    protected void onResume() {
        // Reapplied on every resume so the screen returns full screen with the status and
        // navigation bars hidden.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        super.onResume();
        // Paired with unregister in onPause, so events are delivered only while the screen is
        // resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        // Hides a previous error first; hideLoading does not show it again.
        error.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void changeList(List<CourseVideo> list) {
        // On null or empty input only the hint is shown and the adapter is not touched, so videos
        // set earlier stay in the grid.
        if (list == null || list.size() == 0) {
            tvHint.setVisibility(View.VISIBLE);
        } else {
            tvHint.setVisibility(View.GONE);
            coursesVideoGridRVAdapter.setDataList(list);
        }
    }


    @Override
    public void onBackPressed() {
        finish();
    }
    /**
     * Uses the default thread mode, so this runs on whichever thread posted the event.
     */
    @Subscribe
    public void onMusicSingerEvent(MusicSignerEvent event) {
        Intent intent = new Intent(this, SongsActivity.class);

        Bundle bundle = new Bundle();
        // Stored as a Serializable extra under the key singer.
        bundle.putSerializable("singer", event.getSinger());

        intent.putExtras(bundle);
        startActivity(intent);
    }
}
