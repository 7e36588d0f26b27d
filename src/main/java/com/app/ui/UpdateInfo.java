package com.app.ui;

/**
 * Data class representing update information.
 */
public class UpdateInfo {
    public String title;
    public String version;
    public String url;
    public String changelog;
    public String checksum;
    public int fileSize;
    public int status;
    public int code;

    public int flags;
    public int retryCount;
    public int timeout;
    public int progress;
    public String description;
    public String path;
    public String token;

    public static boolean showDialog = true;
    public static boolean allowDownload = true;
    public static boolean keepFile = true;
    public static boolean autoInstall = true;

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
