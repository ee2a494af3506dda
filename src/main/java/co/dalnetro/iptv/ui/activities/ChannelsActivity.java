/*
 * GridActivity over the live channel list. A click looks the channel's id, as a string, up in the
 * locked set from AppSettings. A locked channel plays only once PasswordDialog calls back; any
 * other plays at once as video.
 */
package co.dalnetro.iptv.ui.activities;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.models.MediaItem;
import co.dalnetro.iptv.ui.channelsControl.PasswordDialog;
import co.dalnetro.iptv.utils.Helpers;

import java.util.List;

import retrofit2.Call;

/**
 * The live channels; a click plays one, after the parental password when it is locked.
 */
public class ChannelsActivity extends GridActivity<MediaItem> {
    @Override
    protected Call<List<MediaItem>> load() {
        return AppManager.getInstance().getAppApi().getChannels();
    }

    @Override
    protected void onItemClick(MediaItem channel) {
        // Locked ids are stored as strings, hence String.valueOf.
        if (AppManager.getInstance().getAppSettings().getLockedChannels().contains(String.valueOf(channel.id))) {
            PasswordDialog.INSTANCE.check(this, () -> {
                Helpers.play(this, channel.url, "video/*");
                return null;
            });
        } else {
            Helpers.play(this, channel.url, "video/*");
        }
    }
}
