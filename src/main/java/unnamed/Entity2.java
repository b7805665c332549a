/*
 * Marker interface that extends ColumnType and declares no members of its own.
 */
package unnamed;

public interface Entity2 extends ColumnType {

}
