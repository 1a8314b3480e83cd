/*
 * Stores, deletes and queries FellowCar rows in a Room database. The constructor builds two
 * adapters over the shared database. One writes all six columns with INSERT OR REPLACE, and the
 * other deletes by the number column. insert and delete each run their adapter inside a
 * transaction. getAllFellowCars builds a query with one placeholder per list element and binds the
 * arguments once. It returns LiveData whose compute step reruns that same bound statement whenever
 * the fellowcar table is reported changed.
 */
package com.rensaza.wangan.data.local;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.rensaza.wangan.model.FellowCar;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public class FellowCarDao_Impl implements FellowCarDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFellowCar;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFellowCar;

  public FellowCarDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFellowCar = new EntityInsertionAdapter<FellowCar>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 6 follow this column order, which bind below must keep; a row that
        // breaks a unique constraint replaces the old row instead of failing.
        return "INSERT OR REPLACE INTO `FellowCar`(`name`,`number`,`pic`,`code`,`type`,`visitor_id_card`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FellowCar value) {
        // Each null getter result is bound as SQL NULL, because bindString does not accept null.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNumber());
        }
        if (value.getPic() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPic());
        }
        if (value.getCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCode());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        if (value.getVisitorIdCard() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVisitorIdCard());
        }
      }
    };
    this.__deletionAdapterOfFellowCar = new EntityDeletionOrUpdateAdapter<FellowCar>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by number alone, so every row with that number is removed whatever its
        // visitor_id_card; a null number binds NULL, which = never matches, so nothing is deleted.
        return "DELETE FROM `FellowCar` WHERE `number` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FellowCar value) {
        if (value.getNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNumber());
        }
      }
    };
  }

  @Override
  public void insert(FellowCar fellowCar) {
    // setTransactionSuccessful is reached only if the insert returns normally; if it throws,
    // endTransaction in finally rolls back instead of committing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFellowCar.insert(fellowCar);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(FellowCar fellowCar) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfFellowCar.handle(fellowCar);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<FellowCar>> getAllFellowCars(String visitorIdCard, List<String> type,
      List<String> number) {
    // The SQL is built per call because each IN list needs one ? per element, e.g. type ["A","B"]
    // and number ["X"] give "... type in (?,?) and number not in (?)".
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from fellowcar where visitor_id_card ==");
    _stringBuilder.append("?");
    _stringBuilder.append(" and type in (");
    // An empty type list adds no placeholders, leaving "in ()", which SQLite treats as false, so
    // no rows come back.
    final int _inputSize = type.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and number not in (");
    final int _inputSize_1 = number.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Slot 1 holds the visitor id, the types start at 2, and the numbers follow the types; in the
    // example the types take slots 2 and 3, the number takes 4, and the total is 4.
    final int _argCount = 1 + _inputSize + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null visitor id binds NULL, and == NULL is never true in SQL, so the query then matches no
    // rows.
    if (visitorIdCard == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, visitorIdCard);
    }
    _argIndex = 2;
    for (String _item : type) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 2 + _inputSize;
    // A null entry in number makes "not in" yield false or NULL for every row, never true, so the
    // whole result is empty.
    for (String _item_1 : number) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item_1);
      }
      _argIndex ++;
    }
    return new ComputableLiveData<List<FellowCar>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<FellowCar> compute() {
        // The observer is created on the first compute and registered weakly, so the tracker does
        // not keep this LiveData alive; a change to fellowcar calls invalidate, which runs compute
        // again.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("fellowcar") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The same bound statement is rerun on every compute, so the arguments stay those given
        // when getAllFellowCars was called.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are resolved by name once, before the loop; getColumnIndexOrThrow
          // throws if a column is absent.
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
          final int _cursorIndexOfPic = _cursor.getColumnIndexOrThrow("pic");
          final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfVisitorIdCard = _cursor.getColumnIndexOrThrow("visitor_id_card");
          final List<FellowCar> _result = new ArrayList<FellowCar>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FellowCar _item;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpNumber;
            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            final String _tmpPic;
            _tmpPic = _cursor.getString(_cursorIndexOfPic);
            final String _tmpCode;
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpVisitorIdCard;
            _tmpVisitorIdCard = _cursor.getString(_cursorIndexOfVisitorIdCard);
            _item = new FellowCar(_tmpName,_tmpNumber,_tmpPic,_tmpCode,_tmpType,_tmpVisitorIdCard);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed even when reading a row throws, so the cursor is not leaked.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is returned only when this object is collected, because every
        // compute reuses it and it cannot be released after one run.
        _statement.release();
      }
    }.getLiveData();
  }
}
