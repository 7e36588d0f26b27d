package com.app.ui;

public interface UpdateCallback {
    void onUpdateInfo(int code, int flags, int fileSize, String version, String url,
                      boolean inverted, int progress, int retryCount, int timeout, int status,
                      int action, int action2, String title, String message);
}
