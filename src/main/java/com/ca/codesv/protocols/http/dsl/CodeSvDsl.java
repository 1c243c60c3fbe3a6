package com.ca.codesv.protocols.http.dsl;

/** An HTTP transaction's DSL: the request it answers and the response it gives. */
public class CodeSvDsl {
    /**
     * Fields are set only by deserialization and have no setters, so a DSL is read-only once
     * built.
     */
    private String method;
    private String url;
    private Response response;

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Response getResponse() {
        return response;
    }

    /** The response of an HTTP transaction. */
    public static class Response {
        private int status;
        /**
         * This may be null when the JSON omits it, and the invoker then sends no body.
         */
        private byte[] body;

        public int getStatus() {
            return status;
        }

        public byte[] getBody() {
            return body;
        }
    }
}
