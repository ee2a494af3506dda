/*
 * Lists radio stations from getRadios and hands a clicked station's URL to the device's player as
 * audio. Companion.show opens the screen.
 */
package co.dalnetro.iptv.ui.radio;

import android.app.Activity;
import android.content.Intent;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.models.MediaItem;
import co.dalnetro.iptv.ui.activities.GridActivity;
import co.dalnetro.iptv.utils.Helpers;

import java.util.List;

import retrofit2.Call;

/**
 * The radio stations; a click plays one.
 */
public class RadioActivity extends GridActivity<MediaItem> {
    /**
     * Callers reach show() as RadioActivity.Companion.show(activity), which starts this screen
     * with no extras.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public void show(Activity activity) {
            activity.startActivity(new Intent(activity, RadioActivity.class));
        }
    }

    @Override
    protected Call<List<MediaItem>> load() {
        return AppManager.getInstance().getAppApi().getRadios();
    }

    @Override
    protected void onItemClick(MediaItem station) {
        Helpers.play(this, station.url, "audio/*");
    }
}
