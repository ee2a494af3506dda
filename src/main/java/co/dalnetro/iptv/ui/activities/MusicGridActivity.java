/*
 * Grid screen listing the singers for the language passed in the "language" intent extra. A
 * SingersPresenter fills the grid through changeList, which shows a hint instead when no singers
 * arrive. A tap on a singer reaches this screen as a MusicSignerEvent on the default EventBus; the
 * activity is registered only between onResume and onPause, and each such event opens
 * SongsActivity with that singer.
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
import co.dalnetro.iptv.models.music.Singer;
import co.dalnetro.iptv.presenters.SingersPresenter;
import co.dalnetro.iptv.utils.Helpers;
import co.dalnetro.iptv.views.SingersView;
import co.dalnetro.iptv.vod.adapters.MusicGridRVAdapter;
import co.dalnetro.iptv.vod.events.MusicSignerEvent;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MusicGridActivity extends AppCompatActivity implements SingersView {

    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, MusicGridActivity.class));
    }

    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    @BindView(R.id.loading)
    View loading;
    @BindView(R.id.error)
    View error;

    @BindView(R.id.btn_search)
    Button btnSearch;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    MusicGridRVAdapter musicGridRVAdapter;
    SingersPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_grid);
        ButterKnife.bind(this);
        AppExceptionsHandler.checkExceptionToShowSorryDialog(this);
        // The language extra may be null when the starting intent lacks it; it is passed to the
        // presenter as is.
        presenter = new SingersPresenter(this,getIntent().getStringExtra("language"));
        // Starts with an empty list; the real data arrives later through changeList.
        musicGridRVAdapter = new MusicGridRVAdapter(this, new ArrayList<>(), rvContent);
        //initiating grid layout manager
        GridLayoutManager layoutManager = new GridLayoutManager(this, Helpers.calculateNoOfColumns(this, 120));
        //setting layout manager
        rvContent.setLayoutManager(layoutManager);
        //setting adapter
        rvContent.setAdapter(musicGridRVAdapter);

    }

    @Override
    protected void onResume() {
        // Re-applies immersive mode on every resume, hiding the status and navigation bars; the
        // sticky flag lets them hide again after a swipe.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        super.onResume();

        // Paired with the unregister in onPause so that EventBus never sees a double registration
        // and no event opens a screen while this one is in the background.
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
        error.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void changeList(List<Singer> singers) {
        // A null or empty list leaves the adapter's previous data untouched and only shows the
        // hint.
        if(singers != null && singers.size() != 0) {
            tvHint.setVisibility(View.GONE);
            musicGridRVAdapter.setDataList(singers);
        }
        else{
            tvHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super.
        MusicGridActivity.this.finish();
    }

    @Subscribe
    public void onMusicSingerEvent(MusicSignerEvent signerEvent){
        Intent intent = new Intent(this, SongsActivity.class);
        Bundle bundle = new Bundle();
        // The singer travels as a Serializable extra under "singer".
        bundle.putSerializable("singer", signerEvent.getSinger());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
