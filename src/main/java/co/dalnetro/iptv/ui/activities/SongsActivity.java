/*
 * Lists the songs of one singer from getSongs and hands a clicked song's URL to the device's
 * player as audio.
 */
package co.dalnetro.iptv.ui.activities;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.models.MediaItem;
import co.dalnetro.iptv.models.music.Singer;
import co.dalnetro.iptv.utils.Helpers;

import java.util.List;

import retrofit2.Call;

/**
 * The songs of the singer given under "singer"; a click plays one.
 */
public class SongsActivity extends GridActivity<MediaItem> {
    @Override
    protected Call<List<MediaItem>> load() {
        // The caller must put a Singer under "singer" as a Serializable extra; its id selects the
        // songs.
        Singer singer = (Singer) getIntent().getSerializableExtra("singer");
        return AppManager.getInstance().getAppApi().getSongs(singer.id);
    }

    @Override
    protected void onItemClick(MediaItem song) {
        Helpers.play(this, song.url, "audio/*");
    }
}
