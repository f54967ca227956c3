package com.amazon.ods.kindleconnect.application

import android.database.sqlite.SQLiteException

/**
 * Checks instance of a throwable to determine if it or any of its causes has a SQLiteException.
 */
fun Throwable.hasSQLiteException(): Boolean {
  // Walks this throwable and then each cause in turn, ending when a cause is null.
  for (e in generateSequence(this) { it.cause }) {
    if (e is SQLiteException) {
      return true
    }
  }
  return false
}
