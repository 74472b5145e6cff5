/*
 * Mutable user record holding the login identity, profile fields and numeric flags such as grade,
 * gender and whether a password is set. The last six fields (status bar height, terminal, region,
 * language, user id and login phone) have setters only. They can be filled but not read back
 * through this class.
 */
package com.norsaro.beauty.bean;

/**
 * 登录用户信息
 */
public class UserBean {
    private String id;
    /**
     * The session token is kept next to the profile as a plain String, with no expiry field.
     */
    private String token;
    private String phone;
    private String headerImageUrl;
    private String nickName;
    private int grade;
    /**
     * isToFeedBack and whetherSetPassword are int flags rather than booleans, so they read 0 when
     * absent.
     */
    private int isToFeedBack;
    private String birthday;
    private String qualifications;
    private int gender;
    private String openId;
    private String userType;
    private int whetherSetPassword;
    private String nationality;
    //网页需要的用户和应用信息
    private double statusBarHeight;
    /**
     * terminal is a String here, while SpleshBean holds terminal as an Int.
     */
    private String terminal;
    private String appRegion;
    private String lang;
    /**
     * userID is separate from id above, and each is set independently. Nothing here keeps the two
     * equal.
     */
    private String userID;
    /**
     * Likewise, loginPhone is separate from phone.
     */
    private String loginPhone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeaderImageUrl() {
        return headerImageUrl;
    }

    public void setHeaderImageUrl(String headerImageUrl) {
        this.headerImageUrl = headerImageUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getIsToFeedBack() {
        return isToFeedBack;
    }

    public void setIsToFeedBack(int isToFeedBack) {
        this.isToFeedBack = isToFeedBack;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getQualifications() {
        return qualifications;
    }

    public void setQualifications(String qualifications) {
        this.qualifications = qualifications;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public int getWhetherSetPassword() {
        return whetherSetPassword;
    }

    public void setWhetherSetPassword(int whetherSetPassword) {
        this.whetherSetPassword = whetherSetPassword;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    /**
     * Takes a double, so fractional heights are stored without rounding.
     */
    public void setStatusBarHeight(double statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setAppRegion(String appRegion) {
        this.appRegion = appRegion;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setLoginPhone(String loginPhone) {
        this.loginPhone = loginPhone;
    }
}
