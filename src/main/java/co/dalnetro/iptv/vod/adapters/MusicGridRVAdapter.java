/*
 * Grid of singers. A click posts a MusicSignerEvent carrying the singer on the default EventBus,
 * leaving the next step to whatever subscriber is registered.
 */
package co.dalnetro.iptv.vod.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import co.dalnetro.iptv.models.music.Singer;
import co.dalnetro.iptv.vod.events.MusicSignerEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Singers; a click posts MusicSignerEvent.
 */
public class MusicGridRVAdapter extends GridRVAdapter<Singer> {
    public MusicGridRVAdapter(Context context, List<Singer> list, RecyclerView recyclerView) {
        super(context, list, recyclerView);
    }

    @Override
    protected void onItemClick(Singer singer) {
        // If no subscriber is registered, the event goes nowhere.
        EventBus.getDefault().post(new MusicSignerEvent(singer));
    }
}
