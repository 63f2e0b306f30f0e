/*
 * Names the columns of the purchase table, each paired with the SQL type or constraint used when
 * the column is declared; offer_id is the primary key.
 */
package com.symerex.client.vending.db;

import app.mobile.client.vending.db.TableColumn;

public enum PurchaseTableColumn implements TableColumn {
  ID( "id" ),
  TYPE( "type" ),
  OFFER_ID( "offer_id", "text primary key" ),
  OFFER_TYPE( "offer_type" ),
  CREATED_TIME( "created_time", "numeric" ),
  REMAINING_DURATION( "remaining_duration", "numeric" ),
  STATUS( "status" ),
  HAS_TRIAL( "has_trial", "integer" ),
  SHORT_DESCRIPTION( "short_description" ),
  TRIAL_REMAINING_DURATION( "trial_remaining_duration", "numeric" ),
  TRIAL_START_TIME( "trial_start_time", "numeric" ),
  TRIAL_END_TIME( "trial_end_time", "numeric" ),
  SKU_IDS( "sku_ids", "text" );

  private String mName;
  private String mSqlConstraint;

  /**
   * A column declared without a constraint defaults to text.
   */
  PurchaseTableColumn(String name) {
    mName = name;
    mSqlConstraint = "text";
  }

  PurchaseTableColumn(String name, String sqlConstraint) {
    mName = name;
    mSqlConstraint = sqlConstraint;
  }

  /**
   * Returns column names in declaration order, matching the enum ordinals, so getNames()[2] is
   * offer_id.
   */
  public static String[] getNames() {
    PurchaseTableColumn[] columns = values();
    String[] names = new String[columns.length];
    for (int i=0; i<columns.length; i++) {
      names[i] = columns[i].mName;
    }
    return names;
  }

  @Override
  public String getSqlConstraint() {
    return mSqlConstraint;
  }

  @Override
  public String toString() {
    // Returns the column name rather than the constant name, so a constant can stand in for its
    // column inside strings.
    return mName;
  }
}
