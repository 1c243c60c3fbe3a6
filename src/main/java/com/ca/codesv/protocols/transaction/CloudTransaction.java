/*
 * Target for Gson's reflective binding of a cloud repository transaction: fields are filled from
 * matching JSON keys and exposed read-only through getters.
 */
package com.ca.codesv.protocols.transaction;

import com.google.gson.JsonElement;

import java.util.List;

/** A transaction as the cloud repository's JSON holds it. */
public class CloudTransaction {
    private Long id;
    private String name;
    private String serviceName;
    private List<String> tags;
    /**
     * Boxed, so a missing key leaves null rather than zero.
     */
    private Long created;
    private Long updated;
    private String createdBy;
    private String updatedBy;
    /**
     * Kept as an untyped JSON tree, so binding succeeds whatever shape the DSL has.
     */
    private JsonElement dsl;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getServiceName() {
        return serviceName;
    }

    public List<String> getTags() {
        return tags;
    }

    public Long getCreated() {
        return created;
    }

    public Long getUpdated() {
        return updated;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public JsonElement getDsl() {
        return dsl;
    }
}
