// Stand-in for the GDT ad SDK's feed row kind: an ad or a content item.
package com.qq.e.ads;

public enum ContentAdType {
    AD, INFORMATION
}
