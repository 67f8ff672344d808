/*
 * An empty public class with no fields or methods.
 */
package org.bradenia.aqi.parser;

public class SystemParser {
}
