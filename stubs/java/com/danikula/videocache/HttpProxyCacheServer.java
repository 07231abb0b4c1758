// Stand-in for AndroidVideoCache's HttpProxyCacheServer: only what this app calls (no cache).
package com.danikula.videocache;

/** Without a local caching proxy, every url is played from where it is. */
public class HttpProxyCacheServer {
    /** Returns url unchanged. */
    public String getProxyUrl(String url) {
        // Unlike AndroidVideoCache, no local proxy url is made and nothing is cached.
        return url;
    }
}
