package obrevio.model;

/**
 * What the page asks to download: the file's url, an optional tag that tells two downloads of one
 * url apart, the app it belongs to and its package names.
 */
public final class DownloadInfo {
    /**
     * Only the url is fixed at creation. The setters return this so calls chain, as in new
     * DownloadInfo(url).setTag("2").
     */
    private String url;
    private String tag;
    private String appId;
    private String packageName;
    private String apkPackageName;

    public DownloadInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getTag() {
        return tag;
    }

    public DownloadInfo setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public DownloadInfo setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public DownloadInfo setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public String getApkPackageName() {
        return apkPackageName;
    }

    public DownloadInfo setApkPackageName(String apkPackageName) {
        this.apkPackageName = apkPackageName;
        return this;
    }
}
