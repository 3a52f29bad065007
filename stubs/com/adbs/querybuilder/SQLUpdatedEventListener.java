// Stand-in for the unavailable query builder library.
package com.adbs.querybuilder;

public interface SQLUpdatedEventListener {
    void sqlUpdatedEventOccurred(SQLUpdatedEvent evt);
}
