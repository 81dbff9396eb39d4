// Stand-in for the GDT ad SDK's feed row: tells an ad row from a content row.
package com.qq.e.ads.contentad;

import com.qq.e.ads.ContentAdType;

public interface ContentAdData {
    ContentAdType getType();
}
