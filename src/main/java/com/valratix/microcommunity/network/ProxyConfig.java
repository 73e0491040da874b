/*
 * Holds the network classification and the optional HTTP proxy host and port that
 * HttpRequestThread builds for each connection to decide whether to use a proxy. The host and port
 * are set only for type 3; otherwise they stay null and 0.
 */
package com.valratix.microcommunity.network;

/**
 * 网络代理配置类
 *
 */
public final class ProxyConfig {

    // 0: unknown, 1: wifi, 2: mobile, 3: mobile with proxy
    private int networkType = 0;
    private String proxyHost = null;
    private int proxyPort = 0;

    public final int getNetworkType() {
        return networkType;
    }

    public final void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public final void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    public final String getProxyHost() {
        return proxyHost;
    }

    public final void setProxyPort(int proxyPort) {
        this.proxyPort = proxyPort;
    }

    public final int getProxyPort() {
        return proxyPort;
    }
}
