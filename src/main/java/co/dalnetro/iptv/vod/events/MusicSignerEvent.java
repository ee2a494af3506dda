/*
 * Carries the picked singer from MusicGridRVAdapter to EventBus subscribers; the singer is fixed
 * at construction.
 */
package co.dalnetro.iptv.vod.events;

import co.dalnetro.iptv.models.music.Singer;

/**
 * Posted when a singer is picked.
 */
public class MusicSignerEvent {
    private final Singer singer;

    public MusicSignerEvent(Singer singer) {
        this.singer = singer;
    }

    public Singer getSinger() {
        return singer;
    }
}
