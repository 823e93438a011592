/*
 * Builds every server endpoint as a constant string from one base address, read from a system
 * property when the class loads. The base is made to end with a slash. The API and try-on
 * directories are appended to it, and each script name is appended to one of those directories.
 * All values are static finals computed during class initialization, so setting the property
 * afterwards changes none of them.
 */
package cn.cyvalor.jianye.app;

/**
 * 服务器接口地址。
 * 所有地址都建在同一个服务器地址 SERVER 上；它是一个设置：取系统属性 "xbu.server"，
 * 未设置时为本机回环地址 http://127.0.0.1:8650/ 。
 * 同一地址下的各个调用由请求参数 "method" 区分。
 */
public class XbuUrls {

    /** 服务器地址(以 / 结尾) */
    public static final String SERVER = withSlash(System.getProperty("xbu.server", "http://127.0.0.1:8650/"));

    /** 接口目录 */
    public static final String API = SERVER + "api2/";

    /** 试衣服务目录 */
    public static final String TRY_CLOTHER = SERVER + "tryClother/";

    /**
     * Each entry is API plus a script name: for a base ending in "/" the account entry is base +
     * "api2/account.php". Because SERVER always ends with a slash, no separator is doubled or
     * lost.
     */
    public static final String account = API + "account.php";
    public static final String active = API + "active.php";
    public static final String ad = API + "ad.php";
    public static final String article = API + "article.php";
    public static final String bonus = API + "bonus.php";
    public static final String cart = API + "cart.php";
    public static final String collect = API + "collect.php";
    public static final String comment = API + "comment.php";
    public static final String find = API + "find.php";
    public static final String friend = API + "friend.php";
    public static final String giveprice = API + "giveprice.php";
    public static final String invitation = API + "invitation.php";
    public static final String jxc = API + "jxc.php";
    public static final String jxcStock = API + "jxcStock.php";
    public static final String message = API + "message.php";
    public static final String messagelist = API + "messagelist.php";
    public static final String myPublishList = API + "myPublishList.php";
    public static final String news = API + "news.php";
    public static final String order = API + "order.php";
    public static final String other = API + "other.php";
    public static final String others = API + "others.php";
    public static final String question = API + "question.php";
    public static final String regUser = API + "regUser.php";
    public static final String rongcloud = API + "rongcloud.php";
    public static final String search = API + "search.php";
    public static final String service = API + "service.php";
    public static final String upSearch = API + "upSearch.php";
    public static final String version = API + "version.php";

    /** 试衣：上传布料图片 */
    public static final String getUploadClother = TRY_CLOTHER + "getUploadClother.php";
    /** 试衣：取回试衣效果图 */
    public static final String getTryClother = TRY_CLOTHER + "getTryClother.php";

    /**
     * Adds a slash only when it is missing, so "x" and "x/" both become "x/".
     */
    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
