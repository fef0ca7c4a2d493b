/*
 * Serializable holder for listing filters, with a count of the active filter groups.
 */
package com.pelrolio.propjo.model;

import java.io.Serializable;

public class FilterData implements Serializable {
    public String propertyType = null;
    public Integer minPrice = 0;
    public Integer maxPrice = 0;
    public String purpose = null;
    public String sortBy = "newest";

    public int getActiveFilterCount() {
        int count = 0;
        if (propertyType != null && !propertyType.isEmpty()) count++;
        // && binds before ||, so any positive bound adds exactly 1: min 0 with max 5000000 adds 1,
        // and both bounds set also add 1. purpose and sortBy never count.
        if (minPrice != null && minPrice > 0 || maxPrice != null && maxPrice > 0) count++;
        return count;
    }
}
