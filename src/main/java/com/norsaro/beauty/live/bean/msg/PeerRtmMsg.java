package com.norsaro.beauty.live.bean.msg;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.norsaro.beauty.live.bean.JsonBean;

/**
 * 聊天消息：RTM 里传的 JSON 是 {"text": ..., "type": "chat"}；isMe 只在本地标记自己发的消息
 */
public class PeerRtmMsg extends JsonBean {

    public String text;
    public String type;
    public transient boolean isMe;

    /** The message in an RTM text, or null when the text is not such JSON. */
    public static PeerRtmMsg fromText(String text) {
        try {
            return new Gson().fromJson(text, PeerRtmMsg.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
