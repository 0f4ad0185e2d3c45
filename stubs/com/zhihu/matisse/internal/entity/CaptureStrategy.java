// Stand-in for Matisse (com.zhihu.matisse, not served): where a camera shot would be stored (public or
// private storage, through the FileProvider of this authority). The stand-in offers no camera shot.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
