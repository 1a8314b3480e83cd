/*
 * Stores, deletes and queries FellowPerson rows in a Room database. Insertion writes five columns
 * with INSERT OR REPLACE, and deletion matches on id_card. Each of these runs through an adapter
 * built in the constructor, inside its own transaction. getAllFellowPersons binds one visitor id
 * into a fixed query. It returns LiveData that reruns the query whenever the fellowperson table is
 * reported changed.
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
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.rensaza.wangan.model.FellowPerson;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public class FellowPersonDao_Impl implements FellowPersonDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFellowPerson;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFellowPerson;

  public FellowPersonDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFellowPerson = new EntityInsertionAdapter<FellowPerson>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 5 follow this column order, which bind below must keep; a row breaking
        // a unique constraint replaces the existing one.
        return "INSERT OR REPLACE INTO `FellowPerson`(`name`,`id_card`,`phone`,`company`,`visitor_id_card`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FellowPerson value) {
        // A null getter result is bound as SQL NULL, because bindString does not accept null.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getIdCard() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdCard());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhone());
        }
        if (value.getCompany() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCompany());
        }
        if (value.getVisitorIdCard() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVisitorIdCard());
        }
      }
    };
    this.__deletionAdapterOfFellowPerson = new EntityDeletionOrUpdateAdapter<FellowPerson>(__db) {
      @Override
      public String createQuery() {
        // Only id_card is compared, so the other fields of the passed object do not affect which
        // row is deleted; a null id_card binds NULL and deletes nothing.
        return "DELETE FROM `FellowPerson` WHERE `id_card` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FellowPerson value) {
        if (value.getIdCard() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdCard());
        }
      }
    };
  }

  @Override
  public void insert(FellowPerson fellowPerson) {
    // Commit happens only when the insert returns normally; if it throws, the finally block ends
    // the transaction without success, rolling it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFellowPerson.insert(fellowPerson);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(FellowPerson fellowPerson) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfFellowPerson.handle(fellowPerson);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<FellowPerson>> getAllFellowPersons(String visitorId) {
    // A single argument keeps the SQL constant; a null visitorId binds NULL, and == NULL matches
    // no row, so the list comes back empty.
    final String _sql = "select * from fellowperson where visitor_id_card ==?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (visitorId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, visitorId);
    }
    return new ComputableLiveData<List<FellowPerson>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<FellowPerson> compute() {
        // The observer is made on the first compute and held weakly by the tracker; any change
        // reported for fellowperson calls invalidate, which triggers a fresh compute.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("fellowperson") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The same statement and binding serve every recompute, so later results still filter on
        // the original visitorId.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up by name once per compute; a missing column makes
          // getColumnIndexOrThrow throw before any row is read.
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfIdCard = _cursor.getColumnIndexOrThrow("id_card");
          final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
          final int _cursorIndexOfCompany = _cursor.getColumnIndexOrThrow("company");
          final int _cursorIndexOfVisitorIdCard = _cursor.getColumnIndexOrThrow("visitor_id_card");
          // The list is sized to the row count; with no match compute returns an empty list, never
          // null.
          final List<FellowPerson> _result = new ArrayList<FellowPerson>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FellowPerson _item;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpIdCard;
            _tmpIdCard = _cursor.getString(_cursorIndexOfIdCard);
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            final String _tmpCompany;
            _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            final String _tmpVisitorIdCard;
            _tmpVisitorIdCard = _cursor.getString(_cursorIndexOfVisitorIdCard);
            _item = new FellowPerson(_tmpName,_tmpIdCard,_tmpPhone,_tmpCompany,_tmpVisitorIdCard);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs even if building a row throws, so the cursor is not left open.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only on collection because each recompute needs it again.
        _statement.release();
      }
    }.getLiveData();
  }
}
