// Stand-in for Agora RTM's io.agora.rtm.RtmMediaOperationProgress (upload/download progress).
package io.agora.rtm;

public class RtmMediaOperationProgress {

    public long totalSize;
    public long currentSize;
}
