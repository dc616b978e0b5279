package com.jh.news.v4;

/**
 * A part (column) of the news list.
 */
public class PartDTO {
}
