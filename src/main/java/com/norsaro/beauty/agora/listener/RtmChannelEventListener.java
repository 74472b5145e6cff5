/*
 * Subclasses RtmEventListener and overrides the file, image and media upload/download progress
 * callbacks, for both peer and channel messages, with empty bodies, so those events reach this
 * listener and are dropped.
 */
package com.norsaro.beauty.agora.listener;

import com.norsaro.beauty.live.sdk.listener.RtmEventListener;

import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;

public class RtmChannelEventListener extends RtmEventListener {

    public RtmChannelEventListener() {
        super();
    }
    
    /**
     * All six overrides below do nothing, so any handling of file or image messages or of transfer
     * progress has to go into these bodies.
     */
    @Override
    public void onFileMessageReceivedFromPeer(RtmFileMessage fileMessage, String peerId) {

    }

    @Override
    public void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String peerId) {

    }

    @Override
    public void onFileMessageReceived(RtmFileMessage rtmFileMessage, RtmChannelMember member) {

    }

    @Override
    public void onImageMessageReceived(RtmImageMessage rtmImageMessage, RtmChannelMember member){

    }

    @Override
    public void onMediaUploadingProgress(RtmMediaOperationProgress progress, long requestId) {

    }

    @Override
    public void onMediaDownloadingProgress(RtmMediaOperationProgress progress, long requestId) {

    }
}
