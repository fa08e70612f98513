/*
 * Plain holder for six strings describing the app and device: package name, version name, release,
 * manufacturer, build id and imei. Each field is only stored and returned through accessors. Code
 * elsewhere fills and reads them, since this class neither reads system values nor formats them
 * into a header.
 */
package wellanex.tencent_clound_im.entities;

public class UserAgentEntity {
    private String packName;
    private String versionName;
    private String versionRelease;
    private String buildManufaturer;
    private String buildId;
    /**
     * Stored as an unvalidated string; it may be null or empty if the caller could not obtain it.
     */
    private String imei;

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionRelease() {
        return versionRelease;
    }

    public void setVersionRelease(String versionRelease) {
        this.versionRelease = versionRelease;
    }

    public String getBuildManufaturer() {
        return buildManufaturer;
    }

    public void setBuildManufaturer(String buildManufaturer) {
        this.buildManufaturer = buildManufaturer;
    }

    public String getBuildId() {
        return buildId;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
