/*
 * Contract for narrowing to a set of nardoc ids and undoing that.
 */
package com.rennelio.master.newmodel;

import java.util.Set;

public interface NardocFilterable 
{
    public void unfilter();
    
    public void filter(Set<Long> nardocIds);
}
