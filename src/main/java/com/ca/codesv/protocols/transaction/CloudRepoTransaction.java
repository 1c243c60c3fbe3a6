/*
 * Wraps a CloudTransaction as an SDK Transaction by copying its metadata and parsing its DSL into
 * a CodeSvDsl, which must succeed for construction to finish. virtualize() hands the parsed DSL
 * and the HTTPS settings to the shared invoker. toString() builds a readable summary from the same
 * fields and falls back to the raw DSL text when no parsed DSL exists.
 */
package com.ca.codesv.protocols.transaction;

import com.ca.codesv.protocols.http.HttpConnection;
import com.ca.codesv.protocols.http.dsl.CodeSvDsl;
import com.ca.codesv.protocols.http.dsl.marshaller.CodeSvTypeFactory;
import com.ca.codesv.protocols.transaction.invoker.InvokerFactory;
import com.ca.codesv.sdk.transaction.Transaction;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.time.Instant;
import java.util.List;

public class CloudRepoTransaction implements Transaction {
    /**
     * One static Gson, configured with CodeSvTypeFactory, serves every instance; the constructor's
     * DSL parsing goes through it.
     */
    private static final Gson gson = new GsonBuilder().
            registerTypeAdapterFactory(new CodeSvTypeFactory()).
            create();

    /**
     * The unparsed DSL text is kept so toString() can still show something when dsl is null.
     */
    private String rawDsl;
    private CodeSvDsl dsl;
    private Long id;
    private String name;
    private String serviceName;
    private List<String> tags;
    private Long created;
    private Long updated;
    private String createdBy;
    private String updatedBy;
    private HttpConnection.HttpsConfigurationBuilder httpsConfig;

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

    public String getRawDsl() {
        return rawDsl;
    }

    public CodeSvDsl getDsl() {
        return dsl;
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

    public HttpConnection.HttpsConfigurationBuilder getHttpsConfig() {
        return httpsConfig;
    }

    public CloudRepoTransaction(CloudTransaction cloudTransaction, HttpConnection.HttpsConfigurationBuilder httpsConfig) {
        // The DSL object's toString() output is what Gson parses below, so it must be JSON text
        // that CodeSvDsl can be read from.
        this.rawDsl = cloudTransaction.getDsl().toString();
        this.httpsConfig = httpsConfig;
        this.id = cloudTransaction.getId();
        this.name = cloudTransaction.getName();
        this.serviceName = cloudTransaction.getServiceName();
        this.created = cloudTransaction.getCreated();
        this.updated = cloudTransaction.getUpdated();
        this.createdBy = cloudTransaction.getCreatedBy();
        this.updatedBy = cloudTransaction.getUpdatedBy();
        this.tags = cloudTransaction.getTags();
        // A JsonParseException is rethrown as a TransactionException carrying only the parser's
        // message, so construction fails rather than leaving a half-built transaction.
        try {
            this.dsl = gson.fromJson(rawDsl, CodeSvDsl.class);
        } catch (JsonParseException ex) {
            throw new TransactionException("Failed to parse transaction dsl: " + ex.getMessage());
        }
    }

    @Override
    public void virtualize() {
        // Uses the parsed dsl and the httpsConfig given at construction, unchanged.
        InvokerFactory.getInstance().invokeWithHttps(dsl, httpsConfig);
    }

    @Override
    public String toString() {
        // Only the parsed form has method, URL and response; without it the raw text is returned
        // as is.
        if (dsl != null) {
            StringBuilder sb = new StringBuilder("Transaction: ").append(name).append(System.lineSeparator()).
                    append("id: ").append(id).append(System.lineSeparator()).
                    append("Service name: ").append(serviceName).append(System.lineSeparator());
            if (created != null) {
                // created and updated are read as epoch seconds, e.g. 0 prints as
                // 1970-01-01T00:00:00Z followed by " UTC".
                sb.append("Created: ").append(Instant.ofEpochSecond(created)).append(" UTC").append(System.lineSeparator()).
                        append("Created by: ").append(createdBy).append(System.lineSeparator());
            }
            if (updated != null) {
                sb.append("Last updated: ").append(Instant.ofEpochSecond(updated)).append(" UTC").append(System.lineSeparator()).
                        append("Last updated by: ").append(updatedBy).append(System.lineSeparator());
            }
            sb.append("Request: ").append(dsl.getMethod()).append(" ").append(dsl.getUrl()).append(System.lineSeparator()).
                    append("Response: ");
            if (dsl.getResponse() != null) {
                sb.append(dsl.getResponse().getStatus()).append(" ");
                if (dsl.getResponse().getBody() != null) {
                    // The body bytes are decoded with the platform default charset.
                    String responseBody = new String(dsl.getResponse().getBody());
                    // Long bodies are cut to 20 characters plus "...", e.g. a 25-character body
                    // prints as 23 characters; bodies of 20 or fewer are shown whole.
                    if (responseBody.length() > 20) {
                        responseBody = responseBody.substring(0, 20) + "...";
                    }
                    sb.append(responseBody);
                }
            }

            return sb.toString();
        } else {
            return rawDsl;
        }
    }
}
