// Replacement for Matisse's CaptureStrategy: where a camera photo goes (public or app Pictures
// folder, sub-directory) and the FileProvider authority that shares that file with the camera.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
