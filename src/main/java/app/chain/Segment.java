/*
 * Declares a segment that exposes its items as a List and as an ItemList, plus metadata and a
 * following segment.
 */
package app.chain;

import java.util.List;

import meta.Metadata;

public interface Segment
{
    List getItems();

    ItemList getItemList();

    Segment next();

    Metadata getMetadata();
}
