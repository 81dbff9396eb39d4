// Stand-in for the GDT ad SDK's content kind.
package com.qq.e.ads.contentad;

public enum ContentType {
    ARTICLE, VIDEO
}
