/*
 * Declares a collection that also extends Named and adds lookup of an Item by integer index.
 */
package app.chain;

import java.util.Collection;

import base.Named;

public interface ItemList extends Collection, Named
{
    Item get(int i);
}
