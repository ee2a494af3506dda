/*
 * Lists the videos for the "category" and "type" string extras via getVods, and hands a clicked
 * video's URL to the device's player as video.
 */
package co.dalnetro.iptv.vod.ui.activities;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.models.MediaItem;
import co.dalnetro.iptv.ui.activities.GridActivity;
import co.dalnetro.iptv.utils.Helpers;

import java.util.List;

import retrofit2.Call;

/**
 * The videos of the "category" and "type" given; a click plays one.
 */
public class VODsGridNewActivity extends GridActivity<MediaItem> {
    @Override
    protected Call<List<MediaItem>> load() {
        // getStringExtra yields null for a missing extra.
        return AppManager.getInstance().getAppApi().getVods(getIntent().getStringExtra("category"),
                getIntent().getStringExtra("type"));
    }

    @Override
    protected void onItemClick(MediaItem video) {
        Helpers.play(this, video.url, "video/*");
    }
}
