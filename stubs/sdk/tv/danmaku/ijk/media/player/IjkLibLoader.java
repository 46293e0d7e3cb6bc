// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), which no registry serves.
// Loads ijkplayer's native libraries; IjkMediaPlayer needs none, so it calls no loader.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName);
}
