/*
 * Reads and writes Visitor rows: insert and delete each run one adapter statement inside a
 * transaction on the shared RoomDatabase. getAllVisitors returns LiveData that reruns its query
 * whenever the invalidation tracker reports a change to the visitor table. Both adapters are built
 * once in the constructor and reuse their SQL on every call.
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

import com.rensaza.wangan.model.Visitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class VisitorDao_Impl implements VisitorDao {
  private final RoomDatabase __db;

  /**
   * Binds the four Visitor fields to the placeholders in column order.
   */
  private final EntityInsertionAdapter __insertionAdapterOfVisitor;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfVisitor;

  public VisitorDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVisitor = new EntityInsertionAdapter<Visitor>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means inserting a visitor whose id_card already exists overwrites that row's
        // name, phone and company instead of failing.
        return "INSERT OR REPLACE INTO `Visitor`(`name`,`id_card`,`phone`,`company`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Visitor value) {
        // A null field is bound as SQL NULL, which the NOT NULL columns reject, so such an insert
        // throws rather than storing the row.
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
      }
    };
    this.__deletionAdapterOfVisitor = new EntityDeletionOrUpdateAdapter<Visitor>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on id_card alone; the visitor's other fields are ignored, and an
        // id_card with no row deletes nothing.
        return "DELETE FROM `Visitor` WHERE `id_card` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Visitor value) {
        if (value.getIdCard() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdCard());
        }
      }
    };
  }

  @Override
  public void insert(Visitor visitor) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVisitor.insert(visitor);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Visitor visitor) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfVisitor.handle(visitor);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Visitor>> getAllVisitors() {
    final String _sql = "select * from visitor";
    // The query takes no arguments and is acquired once per LiveData, then reused by every compute
    // until finalize releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Visitor>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Visitor> compute() {
        // The observer is created on the first compute and held weakly by the tracker, so it lives
        // only as long as this LiveData; each invalidation calls invalidate(), which schedules
        // compute() again.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("visitor") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfIdCard = _cursor.getColumnIndexOrThrow("id_card");
          final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
          final int _cursorIndexOfCompany = _cursor.getColumnIndexOrThrow("company");
          // Presized to the row count; an empty table yields an empty list.
          final List<Visitor> _result = new ArrayList<Visitor>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Visitor _item;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpIdCard;
            _tmpIdCard = _cursor.getString(_cursorIndexOfIdCard);
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            final String _tmpCompany;
            _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            _item = new Visitor(_tmpName,_tmpIdCard,_tmpPhone,_tmpCompany);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even if a column lookup throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Hands the pooled query back once the LiveData object is garbage collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
