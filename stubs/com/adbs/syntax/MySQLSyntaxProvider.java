// Stand-in for the unavailable query builder library.
package com.adbs.syntax;

public class MySQLSyntaxProvider {
}
