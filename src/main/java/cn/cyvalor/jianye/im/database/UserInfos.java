/*
 * Plain entity for one cached chat user: a row id plus user id, display name, portrait address and
 * status, all of which may be null.
 */
package cn.cyvalor.jianye.im.database;

/**
 * 融云聊天用户信息（本地缓存）。Entity mapped to table "USER_INFOS" by {@link UserInfosDao}.
 */
public class UserInfos {

    /**
     * Row key. It is null until the row is inserted, and then the DAO writes the generated row id
     * back into it.
     */
    private Long id;
    /** 融云用户 id，如 "0xb123" */
    private String userid;
    private String username;
    /** 头像地址 */
    private String portrait;
    /** 调用方存入的状态标记（目前均为 "1"） */
    private String status;

    public UserInfos() {
    }

    public UserInfos(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order in which the DAO reads a cursor: id, userid,
     * username, portrait, status.
     */
    public UserInfos(Long id, String userid, String username, String portrait, String status) {
        this.id = id;
        this.userid = userid;
        this.username = username;
        this.portrait = portrait;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
