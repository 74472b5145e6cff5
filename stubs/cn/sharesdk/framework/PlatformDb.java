// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb. No account is ever authorized here,
// so it holds no user: the user fields are null and the export is an empty JSON object.
package cn.sharesdk.framework;

public class PlatformDb {

    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }

    public String exportData() {
        return "{}";
    }
}
