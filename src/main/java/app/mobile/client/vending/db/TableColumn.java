package app.mobile.client.vending.db;

/**
 * A column of a database table: its SQL type and constraints.
 */
public interface TableColumn {
    String getSqlConstraint();
}
