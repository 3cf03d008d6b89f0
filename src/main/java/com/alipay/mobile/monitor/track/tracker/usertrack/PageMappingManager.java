/*
 * Links page tokens reported by two separate start paths, an invalid-page start and a UEP start,
 * that name the same intermediate token. Each call records its side under that token and, if the
 * other side is already present, stores the resulting pair in mappingPageTokens, so the two calls
 * work in either order. Each cache keeps 10 entries and evicts the least recently used.
 */
package com.alipay.mobile.monitor.track.tracker.usertrack;

import android.util.LruCache;

public class PageMappingManager {
    public final LruCache<String, String> invalidPageMapping = new LruCache<>(10); // 无效页面Token -> 页面Token
    public final LruCache<String, String> uepPageMapping = new LruCache<>(10); // UEP页面Token -> 页面Token
    public final LruCache<String, String> mappingPageTokens = new LruCache<>(10); // 无效页面进入的页面Token -> UEP页面进入的页面Token

    private PageMappingManager() {}

    public static PageMappingManager instance() {
        return Instance.instance;
    }

    /** 获取映射的页面Token，无映射时返回null **/
    public String getMappingPageToken(String pageToken) {
        if (pageToken == null) return null;
        // Only tokens from the invalid-page side are keys here.
        return mappingPageTokens.get(pageToken);
    }

    // 无效页面进入，更新映射
    public void invalidPageStart(String pageToken, String invalidPageToken) {
        if (invalidPageToken == null || pageToken == null)
            return;
        invalidPageMapping.put(invalidPageToken, pageToken);
        String uepToken = uepPageMapping.get(invalidPageToken);
        // For example, invalidPageStart("A","X") followed by pageStartFromUep("B","X") maps A to
        // B.
        if (uepToken != null) {
            mappingPageTokens.put(pageToken, uepToken);
        }
    }

    // UEP页面进入，更新映射
    public void pageStartFromUep(String pageToken, String uepPageToken) {
        if (uepPageToken == null || pageToken == null)
            return;
        uepPageMapping.put(uepPageToken, pageToken);
        String invalidToken = invalidPageMapping.get(uepPageToken);
        if (invalidToken != null) {
            mappingPageTokens.put(invalidToken, pageToken);
        }
    }

    /**
     * Holder class: the instance is built when this class is first used.
     */
    public static class Instance {
        public static final PageMappingManager instance = new PageMappingManager();
    }
}
