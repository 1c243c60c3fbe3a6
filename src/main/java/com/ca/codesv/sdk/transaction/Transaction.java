package com.ca.codesv.sdk.transaction;

/** A transaction that can be served by a virtual service. */
public interface Transaction {
    /**
     * Makes this transaction answerable by a virtual service.
     */
    void virtualize();
}
