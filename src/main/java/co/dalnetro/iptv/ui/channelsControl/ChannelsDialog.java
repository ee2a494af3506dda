/*
 * Lets the user pick which channels are locked, through one shared instance. show() either fetches
 * the channel list and calls itself again with the result, or builds a multi-choice dialog. The
 * boxes start ticked from the stored locked ids. Ticks change only a local array, and only Save
 * writes a new set to settings; dismissing the dialog keeps the old set.
 */
package co.dalnetro.iptv.ui.channelsControl;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.models.MediaItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the channels with the locked ones checked, and saves which are locked.
 */
public final class ChannelsDialog {
    public static final ChannelsDialog INSTANCE = new ChannelsDialog();

    private ChannelsDialog() {
    }

    /**
     * With no channels given, they are loaded from the API first.
     */
    public void show(List<MediaItem> channels, Activity activity, DialogMode mode) {
        if (channels == null) {
            AppManager.getInstance().getAppApi().getChannels().enqueue(new Callback<List<MediaItem>>() {
                @Override
                public void onResponse(Call<List<MediaItem>> call, Response<List<MediaItem>> response) {
                    // No dialog is built when the body is missing or the activity is finishing.
                    if (response.body() != null && !activity.isFinishing()) {
                        show(response.body(), activity, mode);
                    }
                }

                @Override
                public void onFailure(Call<List<MediaItem>> call, Throwable t) {
                }
            });
            return;
        }
        Set<String> locked = AppManager.getInstance().getAppSettings().getLockedChannels();
        String[] titles = new String[channels.size()];
        boolean[] checked = new boolean[channels.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = channels.get(i).title;
            // Ids are compared as strings: a channel with id 7 starts ticked when the stored set
            // holds "7".
            checked[i] = locked.contains(String.valueOf(channels.get(i).id));
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.lock_channels)
                .setMultiChoiceItems(titles, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    // The saved set replaces the old one. Unticked channels, and ids of channels
                    // not in this list, are no longer locked.
                    Set<String> ids = new HashSet<>();
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            ids.add(String.valueOf(channels.get(i).id));
                        }
                    }
                    AppManager.getInstance().getAppSettings().setLockedChannels(ids);
                })
                .show();
    }
}
