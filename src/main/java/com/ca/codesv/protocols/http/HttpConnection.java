package com.ca.codesv.protocols.http;

import com.sun.net.httpserver.HttpsConfigurator;

import javax.net.ssl.SSLContext;

/** Connection settings of a virtual HTTP service. */
public class HttpConnection {
    /** Builds the HTTPS configuration of a virtual service from an SSL context. */
    public static class HttpsConfigurationBuilder {
        /**
         * The context is kept as given, and every configurator that build creates shares it.
         */
        private final SSLContext sslContext;

        public HttpsConfigurationBuilder(SSLContext sslContext) {
            this.sslContext = sslContext;
        }

        /**
         * Each call returns a new configurator.
         */
        public HttpsConfigurator build() {
            return new HttpsConfigurator(sslContext);
        }
    }
}
