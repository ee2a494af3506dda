/*
 * Lists videos from getTubeVideos. A click sends the video's URL as an ACTION_VIEW intent, so
 * whichever installed app handles that address opens it.
 */
package co.dalnetro.iptv.ui.activities;

import android.content.Intent;
import android.net.Uri;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.models.MediaItem;

import java.util.List;

import retrofit2.Call;

/**
 * Tube videos; a click opens the video's watch address.
 */
public class YouTubeActivity extends GridActivity<MediaItem> {
    @Override
    protected Call<List<MediaItem>> load() {
        return AppManager.getInstance().getAppApi().getTubeVideos();
    }

    @Override
    protected void onItemClick(MediaItem video) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(video.url)));
    }
}
