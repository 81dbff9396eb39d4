// Stand-in for OkGo's cache modes: only the no-cache mode, which the stand-in always follows.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
