/*
 * Interface for data sources that adds nothing to BaseSource.
 */
package unnamed;

public interface DataSource extends BaseSource {
}
