/*
 * Shows the guide from the API's getEpg call as a grid of three-line cells: the channel, then
 * start and end joined by " - ", then the title. Clicks do nothing.
 */
package co.dalnetro.iptv.ui.activities;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.models.Programme;

import java.util.List;

import retrofit2.Call;

/**
 * The programme guide: each programme with its channel and times.
 */
public class EpgView extends GridActivity<Programme> {
    @Override
    protected Call<List<Programme>> load() {
        return AppManager.getInstance().getAppApi().getEpg();
    }

    @Override
    protected String getText(Programme programme) {
        return programme.channel + "\n" + programme.start + " - " + programme.end + "\n" + programme.title;
    }
}
