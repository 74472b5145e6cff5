/*
 * Supplies the server addresses the app talks to and builds the H5 page URLs it opens. getHost,
 * getWebHost and getOssHost read an override from SPUtils on every call and otherwise fall back to
 * the built-in constants, so a newly saved value applies to the next address built. Every page
 * builder below starts from getWebHost, and isWebHostUrl compares against that same host, so all
 * of them follow one override. The class also holds the query parameter names for search
 * conditions, the image folder path and the education level labels.
 */
package com.norsaro.beauty.data;

import android.net.Uri;
import android.text.TextUtils;

import com.norsaro.beauty.utils.SPUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 公共配置：接口与H5的域名、H5页面地址、搜索条件的参数名
 */
public class Common {
    //线上环境（占位域名）
    private static final String HOST = "https://api.vendor.example/";
    /**
     * Must end with a slash, since the page builders append paths such as agreement/user straight
     * after it.
     */
    private static final String WEB_HOST = "https://m.vendor.example/";
    private static final String IMAGE_BASE_URL = "https://img.vendor.example/";
    /**
     * Has no trailing slash, and getOssHost never adds one, unlike the API and web hosts.
     */
    private static final String OSS_HOST = "https://oss-cn-beijing.aliyuncs.com";

    //搜索条件参数名
    public static final String productCateType = "productCateType";
    public static final String cateId = "cateId";
    public static final String classType = "classType";
    public static final String longitude = "longitude";
    public static final String latitude = "latitude";
    public static final String cityCode = "cityCode";
    public static final String areaCode = "areaCode";
    public static final String locationBusinessId = "locationBusinessId";
    public static final String classForm = "classForm";
    public static final String isFreeTrail = "isFreeTrail";
    public static final String isFamousClass = "isFamousClass";
    public static final String nature = "nature";
    public static final String timeType = "timeType";
    public static final String startTime = "startTime";
    public static final String endTime = "endTime";
    public static final String dateStr = "dateStr";
    public static final String galleryful = "galleryful";
    public static final String classroomArea = "classroomArea";
    public static final String facilities = "facilities";

    //图片保存目录
    public static final String baseDirPath = "/norsaro/images/";

    //学历，第0项为未选择
    public static final List<String> records = Arrays.asList("未设置", "小学", "初中", "高中", "中专", "大专", "本科", "硕士", "博士");

    /**
     * 接口域名：SPUtils "host" 为空时是线上环境；dev/uat/pre 为测试环境；也可以直接存一个地址
     */
    public static String getHost() {
        String host = SPUtils.getInstance().getString("host");
        if (TextUtils.isEmpty(host)) {
            return HOST;
        }
        // The http prefix test also accepts https; a full address gets a trailing slash so paths
        // can be appended directly.
        if (host.startsWith("http")) {
            return host.endsWith("/") ? host : host + "/";
        }
        return "https://api-" + host + ".vendor.example/";
    }

    /**
     * H5域名：SPUtils "WebHost" 为空时用线上地址
     */
    public static String getWebHost() {
        String webHost = SPUtils.getInstance().getString("WebHost");
        if (TextUtils.isEmpty(webHost)) {
            return WEB_HOST;
        }
        // Unlike getHost, any non-empty value is taken as a full address; only a missing trailing
        // slash is added.
        return webHost.endsWith("/") ? webHost : webHost + "/";
    }

    /**
     * 是否本站H5页面：与 getWebHost() 同协议、同域名、同端口
     */
    public static boolean isWebHostUrl(String url) {
        // A null url parses as empty, which has no scheme, so the method returns false for null,
        // empty or relative links.
        Uri page = Uri.parse(url == null ? "" : url);
        Uri web = Uri.parse(getWebHost());
        // Authority covers user info, host and port, so a different port counts as a different
        // site; the comparison is case-sensitive as written.
        return TextUtils.equals(page.getScheme(), web.getScheme()) && TextUtils.equals(page.getAuthority(), web.getAuthority());
    }

    /**
     * OSS 上传域名：SPUtils "OssHost" 为空时用阿里云北京节点
     */
    public static String getOssHost() {
        String ossHost = SPUtils.getInstance().getString("OssHost");
        return TextUtils.isEmpty(ossHost) ? OSS_HOST : ossHost;
    }

    public static String getImageBaseUrl() {
        return IMAGE_BASE_URL;
    }

    public static String userAgreement() {
        return getWebHost() + "agreement/user";
    }

    public static String regsiterAgreement() {
        return getWebHost() + "agreement/register";
    }

    public static String productDetaisUrl(Object id, Object type) {
        // Here and in the other builders, arguments are joined in by plain string concatenation
        // without escaping, so a null argument shows up as the text null in the query.
        return getWebHost() + "product/detail?id=" + id + "&productType=" + type;
    }

    public static String searchSpaceDetaisUrl(Object id, Object type, Object timeType) {
        return getWebHost() + "space/detail?id=" + id + "&productType=" + type + "&timeType=" + timeType;
    }

    public static String plannerCoourseDetails(Object id) {
        return getWebHost() + "planner/detail?id=" + id;
    }

    public static String orderDetails(Object orderId, Object productType) {
        return getWebHost() + "order/detail?orderId=" + orderId + "&productType=" + productType;
    }

    public static String cashierDesk(Object orderSn, Object userId) {
        return getWebHost() + "order/cashier?orderSn=" + orderSn + "&userId=" + userId;
    }

    public static String businessUrl(Object sellerId) {
        return getWebHost() + "business/home?sellerId=" + sellerId;
    }

    public static String agencyHome(Object id) {
        return getWebHost() + "agency/home?id=" + id;
    }

    public static String workbench(int type) {
        return getWebHost() + "cooperation/index?type=" + type;
    }

    public static String userWorkbench() {
        return getWebHost() + "message/index";
    }

    public static String merchantWorkbench() {
        return getWebHost() + "merchant/workbench";
    }

    public static String reportHome() {
        return getWebHost() + "report/index";
    }

    public static String mechanism() {
        return getWebHost() + "mechanism/index";
    }

    public static String spaceRental() {
        return getWebHost() + "space/rental";
    }

    public static String makeProgramme(String phone) {
        // phone goes into the query unescaped, like the other builder arguments.
        return getWebHost() + "programme/make?phone=" + phone;
    }

    public static String evaluationHome() {
        return getWebHost() + "evaluation/home";
    }

    public static String evaluation2() {
        return getWebHost() + "evaluation/index";
    }
}
