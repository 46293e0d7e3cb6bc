/*
 * Declares what a playback control overlay must offer: showing and hiding itself, anchoring to a
 * view, and binding to a player.
 */
package com.melveza.poker.ijkplayer;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {

	void hide();

	boolean isShowing();

	void setAnchorView(View view);

	void setEnabled(boolean enabled);

	void setMediaPlayer(MediaController.MediaPlayerControl player);

	void show();

	void show(int timeout);

	void showOnce(View view);

}
