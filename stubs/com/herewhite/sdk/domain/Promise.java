// Stand-in for the Netless/Herewhite whiteboard SDK's com.herewhite.sdk.domain.Promise (JitPack only).
package com.herewhite.sdk.domain;

public interface Promise<T> {

    void then(T t);

    void catchEx(SDKError t);
}
