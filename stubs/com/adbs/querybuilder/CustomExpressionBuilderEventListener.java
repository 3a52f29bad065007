// Stand-in for the unavailable query builder library.
package com.adbs.querybuilder;

public interface CustomExpressionBuilderEventListener {
    void customExpressionBuilderEventOccurred(CustomExpressionBuilderEvent evt);
}
