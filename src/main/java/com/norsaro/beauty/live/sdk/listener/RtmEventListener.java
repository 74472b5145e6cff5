/*
 * Empty implementations of every callback of both RTM listener interfaces, so a subclass overrides
 * only the events it needs and can be registered with RtmManager, which calls it from its own
 * client and channel listeners.
 */
package com.norsaro.beauty.live.sdk.listener;

import java.util.List;
import java.util.Map;

import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;

/**
 * Client and channel callbacks of RTM that RtmManager passes on to each registered listener; all
 * of them do nothing unless overridden.
 */
public class RtmEventListener implements RtmClientListener, RtmChannelListener {

    public RtmEventListener() {
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
    }

    /**
     * Peer-to-peer text: the sender is given by user ID, unlike the channel overload below, which
     * gives a member.
     */
    @Override
    public void onMessageReceived(RtmMessage message, String peerId) {
    }

    @Override
    public void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String peerId) {
    }

    @Override
    public void onFileMessageReceivedFromPeer(RtmFileMessage rtmFileMessage, String peerId) {
    }

    @Override
    public void onMediaUploadingProgress(RtmMediaOperationProgress progress, long requestId) {
    }

    @Override
    public void onMediaDownloadingProgress(RtmMediaOperationProgress progress, long requestId) {
    }

    @Override
    public void onTokenExpired() {
    }

    @Override
    public void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus) {
    }

    /**
     * Comes from the channel listener, so it only fires while RtmManager has a channel.
     */
    @Override
    public void onMemberCountUpdated(int memberCount) {
    }

    @Override
    public void onAttributesUpdated(List<RtmChannelAttribute> attributeList) {
    }

    /**
     * Messages sent into the joined channel arrive here, with the sending member.
     */
    @Override
    public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
    }

    @Override
    public void onImageMessageReceived(RtmImageMessage rtmImageMessage, RtmChannelMember member) {
    }

    @Override
    public void onFileMessageReceived(RtmFileMessage rtmFileMessage, RtmChannelMember member) {
    }

    /**
     * Member join and leave events come from the channel listener of the current channel.
     */
    @Override
    public void onMemberJoined(RtmChannelMember member) {
    }

    @Override
    public void onMemberLeft(RtmChannelMember member) {
    }
}
