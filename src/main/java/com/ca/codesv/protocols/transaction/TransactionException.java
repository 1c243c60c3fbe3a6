package com.ca.codesv.protocols.transaction;

/** Thrown when a transaction cannot be parsed or virtualized. */
public class TransactionException extends RuntimeException {
    /**
     * Unchecked, so callers such as virtualize need not declare it.
     */
    public TransactionException(String message) {
        super(message);
    }
}
