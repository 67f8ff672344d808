package org.bradenia.aqi.parser;

/**
 * An Image element of a city. The parser creates one per element and collects them into
 * City.setImages; no field of it is read.
 */
public class Image {
}
