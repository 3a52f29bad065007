// Stand-in for the unavailable query builder library.
package com.adbs.querybuilder;

public enum CustomExpressionBuilderColumns {
    Expression, Conditions
}
