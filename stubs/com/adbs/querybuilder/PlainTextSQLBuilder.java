// Stand-in for the unavailable query builder library.
package com.adbs.querybuilder;

public class PlainTextSQLBuilder {
    private QueryBuilder queryBuilder;

    public void setQueryBuilder(QueryBuilder queryBuilder) {
        this.queryBuilder = queryBuilder;
    }

    /** The listener hears each change of the query of the builder set before. */
    public void addSQLUpdatedEventListener(SQLUpdatedEventListener listener) {
        queryBuilder.sqlListeners.add(listener);
    }

    public String getSQL() throws QueryBuilderException {
        return queryBuilder.select.toString();
    }
}
