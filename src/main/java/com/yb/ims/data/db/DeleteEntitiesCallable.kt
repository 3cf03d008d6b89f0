/*
 * Deletes a list of beans by id through the DAO's deletion adapter inside one transaction, so
 * either all the deletes commit or none do.
 */
package com.yb.ims.data.db

import java.util.concurrent.Callable

internal class DeleteEntitiesCallable(
  private val `dao`: DatabaseDao_Impl,
  private val entities: List<DatabaseBean>,
) : Callable<Unit> {
  public override fun call() {
    `dao`.__db.beginTransaction()
    try {
      `dao`.__deletionAdapterOfDatabaseBean.handleMultiple(entities)
      `dao`.__db.setTransactionSuccessful()
    } finally {
      `dao`.__db.endTransaction()
    }
  }
}
