// Stand-in for the GDT ad SDK's video listener: the callback the media ad stand-in makes.
package com.qq.e.ads.nativ;

public interface MediaListener {
    void onVideoStart();
}
