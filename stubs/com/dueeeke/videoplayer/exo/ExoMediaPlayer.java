// Stand-in for DKPlayer's com.dueeeke.videoplayer.exo.ExoMediaPlayer (ExoPlayer behind DKPlayer).
// It decodes nothing here.
package com.dueeeke.videoplayer.exo;

import android.content.Context;

import com.dueeeke.videoplayer.player.AbstractPlayer;

public class ExoMediaPlayer extends AbstractPlayer {

    public ExoMediaPlayer(Context context) {
    }
}
