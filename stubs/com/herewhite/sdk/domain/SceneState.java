// Stand-in for the whiteboard SDK's com.herewhite.sdk.domain.SceneState: the pages of the current
// scene directory and the index of the page shown.
package com.herewhite.sdk.domain;

public class SceneState {

    private Scene[] scenes = new Scene[0];
    private int index;

    public Scene[] getScenes() {
        return scenes;
    }

    public int getIndex() {
        return index;
    }
}
