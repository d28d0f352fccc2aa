package com.teltalor.teltalor;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * While open, the store's addresses under one path can't be reached, as when that part of the
 * store is down: their connections go by a proxy that nothing answers.
 */
final class Outage implements AutoCloseable {
    private final ProxySelector before = ProxySelector.getDefault();

    Outage(final String path) {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(uri.getPath().startsWith(path)
                        ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", 9)) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @Override
    public void close() {
        ProxySelector.setDefault(before);
    }
}
