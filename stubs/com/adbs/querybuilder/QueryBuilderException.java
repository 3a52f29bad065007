// Stand-in for the unavailable query builder library.
package com.adbs.querybuilder;

public class QueryBuilderException extends Exception {
    public QueryBuilderException(String message) {
        super(message);
    }
}
