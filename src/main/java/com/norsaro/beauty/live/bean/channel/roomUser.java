/*
 * Data holder for one room member, built on JsonBean and holding the same six fields as
 * RtcTokenBean.RoomBean. Its accessors are plain get and set with no checks, so unset fields stay
 * null.
 */
package com.norsaro.beauty.live.bean.channel;

import com.norsaro.beauty.live.bean.JsonBean;

/**
 * 群成员
 */
public class roomUser extends JsonBean {

    private String agoraCname; //房间名字
    private String agoraUid;   //  用户id
    /**
     * Typed Object rather than String, so callers must check the runtime type, or call toString,
     * before using it as text.
     */
    private Object agoraUname; //   用户nickname
    /**
     * Kept as raw text, and nothing here parses or checks its format.
     */
    private String createDatetime;  //加入房间的时间
    private String id;
    private String role;        // 角色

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

    public Object getAgoraUname() {
        return agoraUname;
    }

    public void setAgoraUname(Object agoraUname) {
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
}
