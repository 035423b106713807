/*
 * Single-method interface for any object that can hand out a raw Iterator over its contents.
 */
package unnamed;

import java.util.Iterator;

public interface IteratorProvider {
    Iterator iterator();
}
