// Stand-in for DKPlayer's com.dueeeke.videoplayer.player.AbstractPlayer, the decoder behind a
// VideoView. There is no decoder here, so the stand-in VideoView never uses one.
package com.dueeeke.videoplayer.player;

public abstract class AbstractPlayer {
}
