// Stand-in for the unavailable query builder library.
package com.adbs.querybuilder;

public class CustomExpressionBuilderEvent {
    public String value;

    CustomExpressionBuilderEvent(String value) {
        this.value = value;
    }
}
