/*
 * Plain data holder for a token response: a numeric uid, two token strings, an integer live state,
 * a nested channel summary and a list of room-member records. Each field has a matching getter and
 * setter that does no checks. Reference fields stay null, and primitives stay 0 or false, until
 * they are set. Lists are stored and returned by reference. The two nested static classes are the
 * types of agoraUser and room. toString builds its text by calling their toString methods in turn.
 */
package com.norsaro.beauty.live.bean.channel;

import java.util.List;

public class RtcTokenBean {

    /**
     * Boxed Integer, so unlike liveState it can be null; unboxing a null getUid() into an int
     * throws NullPointerException.
     */
    private Integer uid;
    private AgoraUserBean agoraUser;
    private String rtmToken;
    private String rtcToken;
    /**
     * Primitive int, so it defaults to 0 when never set, and that can't be told apart from an
     * explicit 0.
     */
    private int liveState;
    /**
     * The getter returns this same list object, so a caller that adds or removes entries changes
     * this bean's contents too.
     */
    private List<RoomBean> room;

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public AgoraUserBean getAgoraUser() {
        return agoraUser;
    }

    public void setAgoraUser(AgoraUserBean agoraUser) {
        this.agoraUser = agoraUser;
    }

    public String getRtmToken() {
        return rtmToken;
    }

    public void setRtmToken(String rtmToken) {
        this.rtmToken = rtmToken;
    }

    public String getRtcToken() {
        return rtcToken;
    }

    public void setRtcToken(String rtcToken) {
        this.rtcToken = rtcToken;
    }

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public List<RoomBean> getRoom() {
        return room;
    }

    public void setRoom(List<RoomBean> room) {
        this.room = room;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, while numbers, the nested bean and the list
        // are appended bare through their own toString. A null reference prints as the text null
        // rather than throwing.
        return "RtcTokenBean{" +
                "uid=" + uid +
                ", agoraUser=" + agoraUser +
                ", rtmToken='" + rtmToken + '\'' +
                ", rtcToken='" + rtcToken + '\'' +
                ", liveState=" + liveState +
                ", room=" + room +
                '}';
    }

    /**
     * Summary of a channel: a mode, an audience count, whether the channel exists, an audience
     * list of unknown element type and the broadcaster ids.
     */
    public static class AgoraUserBean {

        private int mode;
        /**
         * Stored apart from the audience list, and nothing here keeps the two in step; for
         * example, a total of 5 with an empty list is accepted.
         */
        private int audience_total;
        /**
         * Primitive boolean, so an unset value reads as false, the same as an explicit false.
         */
        private boolean channel_exist;
        /**
         * Wildcard element type: readers get elements only as Object, and setAudience accepts a
         * list of any element type.
         */
        private List<?> audience;
        /**
         * Boxed Integer elements, so an entry may be null and fails if unboxed to int.
         */
        private List<Integer> broadcasters;

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public int getAudience_total() {
            return audience_total;
        }

        public void setAudience_total(int audience_total) {
            this.audience_total = audience_total;
        }

        public boolean isChannel_exist() {
            return channel_exist;
        }

        public void setChannel_exist(boolean channel_exist) {
            this.channel_exist = channel_exist;
        }

        public List<?> getAudience() {
            return audience;
        }

        public void setAudience(List<?> audience) {
            this.audience = audience;
        }

        public List<Integer> getBroadcasters() {
            return broadcasters;
        }

        public void setBroadcasters(List<Integer> broadcasters) {
            this.broadcasters = broadcasters;
        }

        @Override
        public String toString() {
            return "AgoraUserBean{" +
                    "mode=" + mode +
                    ", audience_total=" + audience_total +
                    ", channel_exist=" + channel_exist +
                    ", audience=" + audience +
                    ", broadcasters=" + broadcasters +
                    '}';
        }
    }

    /**
     * One room-member record, with the same six fields as roomUser in this package. Here
     * agoraUname is a String rather than Object, and the class does not extend JsonBean. The uid
     * and creation time are kept as raw Strings, so no parsing happens.
     */
    public static class RoomBean {

        private String agoraCname;
        private String agoraUid;
        private String agoraUname;
        private String createDatetime;
        private String id;
        private String role;

        public String getAgoraCname() {
            return agoraCname;
        }

        public void setAgoraCname(String agoraCname) {
            this.agoraCname = agoraCname;
        }

        public String getAgoraUid() {
            return agoraUid;
        }

        public void setAgoraUid(String agoraUid) {
            this.agoraUid = agoraUid;
        }

        public String getAgoraUname() {
            return agoraUname;
        }

        public void setAgoraUname(String agoraUname) {
            this.agoraUname = agoraUname;
        }

        public String getCreateDatetime() {
            return createDatetime;
        }

        public void setCreateDatetime(String createDatetime) {
            this.createDatetime = createDatetime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        @Override
        public String toString() {
            // Every field is quoted, so a null field prints as 'null' and looks the same as the
            // literal text null.
            return "RoomBean{" +
                    "agoraCname='" + agoraCname + '\'' +
                    ", agoraUid='" + agoraUid + '\'' +
                    ", agoraUname='" + agoraUname + '\'' +
                    ", createDatetime='" + createDatetime + '\'' +
                    ", id='" + id + '\'' +
                    ", role='" + role + '\'' +
                    '}';
        }
    }
}
