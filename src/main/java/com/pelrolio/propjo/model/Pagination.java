/*
 * Public mutable page counters; all start at 0, and has_more_pages starts false.
 */
package com.pelrolio.propjo.model;

public class Pagination {

    public int current_page;
    public int last_page;
    public int per_page;
    public int total;
    public boolean has_more_pages;

}
