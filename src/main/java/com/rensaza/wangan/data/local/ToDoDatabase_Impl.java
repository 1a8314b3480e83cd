/*
 * Sets up and manages a Room SQLite database of three tables: Visitor, plus FellowPerson and
 * FellowCar rows that point at a visitor through visitor_id_card. createOpenHelper wires a
 * RoomOpenHelper delegate that creates the schema on first use, checks it after migrations and
 * turns on foreign key enforcement each time a connection opens. The invalidation tracker watches
 * the same three tables, so observers such as the Visitor LiveData recompute after writes.
 * clearAllTables empties all three tables, children before parent, and each getter lazily builds
 * one DAO bound to this database.
 */
package com.rensaza.wangan.data.local;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import android.os.Build;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class ToDoDatabase_Impl extends ToDoDatabase {
  /**
   * Each DAO field is volatile so the double-checked locking in its getter hands other threads a
   * fully constructed instance; null means not built yet.
   */
  private volatile FellowCarDao _fellowCarDao;

  private volatile FellowPersonDao _fellowPersonDao;

  private volatile VisitorDao _visitorDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the delegate is the schema version, and the first hash string is the same
    // value written into room_master_table below, which the open helper compares against an
    // existing file.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Visitor is keyed by id_card and both child tables reference that key, so once foreign
        // keys are on a child row can only be inserted after its Visitor exists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Visitor` (`name` TEXT NOT NULL, `id_card` TEXT NOT NULL, `phone` TEXT NOT NULL, `company` TEXT NOT NULL, PRIMARY KEY(`id_card`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FellowPerson` (`name` TEXT NOT NULL, `id_card` TEXT NOT NULL, `phone` TEXT NOT NULL, `company` TEXT NOT NULL, `visitor_id_card` TEXT NOT NULL, PRIMARY KEY(`id_card`), FOREIGN KEY(`visitor_id_card`) REFERENCES `Visitor`(`id_card`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Indexing the foreign key column keeps lookups by visitor_id_card, and the constraint
        // checks made when a Visitor row is deleted, from scanning the whole child table.
        _db.execSQL("CREATE  INDEX `index_FellowPerson_visitor_id_card` ON `FellowPerson` (`visitor_id_card`)");
        // FellowCar is keyed by number, so at most one row exists per number, whichever visitor it
        // belongs to.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FellowCar` (`name` TEXT NOT NULL, `number` TEXT NOT NULL, `pic` TEXT NOT NULL, `code` TEXT NOT NULL, `type` TEXT NOT NULL, `visitor_id_card` TEXT NOT NULL, PRIMARY KEY(`number`), FOREIGN KEY(`visitor_id_card`) REFERENCES `Visitor`(`id_card`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE  INDEX `index_FellowCar_visitor_id_card` ON `FellowCar` (`visitor_id_card`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A fixed id with INSERT OR REPLACE keeps a single identity row however often creation
        // runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ba1d4da24e3f59b8ad1c82353f1dbb1e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Visitor`");
        _db.execSQL("DROP TABLE IF EXISTS `FellowPerson`");
        _db.execSQL("DROP TABLE IF EXISTS `FellowCar`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null when no callbacks were supplied, hence the check before
        // iterating.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // SQLite leaves foreign key enforcement off per connection, so it is enabled on every
        // open; after this, inserting a child with an unknown visitor_id_card, or deleting a
        // Visitor still referenced by a child, fails under the NO ACTION rules.
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each block builds the expected shape of one table and compares it with what
        // TableInfo.read finds in the file; any difference in columns, types, nullability,
        // primary-key position, foreign keys or indices throws, so a bad migration fails at open
        // rather than on a later query.
        final HashMap<String, TableInfo.Column> _columnsVisitor = new HashMap<String, TableInfo.Column>(4);
        _columnsVisitor.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        // The last argument is the column's position in the primary key: 1 for id_card, 0 for
        // columns outside the key.
        _columnsVisitor.put("id_card", new TableInfo.Column("id_card", "TEXT", true, 1));
        _columnsVisitor.put("phone", new TableInfo.Column("phone", "TEXT", true, 0));
        _columnsVisitor.put("company", new TableInfo.Column("company", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVisitor = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVisitor = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVisitor = new TableInfo("Visitor", _columnsVisitor, _foreignKeysVisitor, _indicesVisitor);
        final TableInfo _existingVisitor = TableInfo.read(_db, "Visitor");
        if (! _infoVisitor.equals(_existingVisitor)) {
          throw new IllegalStateException("Migration didn't properly handle Visitor(com.rensaza.wangan.model.Visitor).\n"
                  + " Expected:\n" + _infoVisitor + "\n"
                  + " Found:\n" + _existingVisitor);
        }
        final HashMap<String, TableInfo.Column> _columnsFellowPerson = new HashMap<String, TableInfo.Column>(5);
        _columnsFellowPerson.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsFellowPerson.put("id_card", new TableInfo.Column("id_card", "TEXT", true, 1));
        _columnsFellowPerson.put("phone", new TableInfo.Column("phone", "TEXT", true, 0));
        _columnsFellowPerson.put("company", new TableInfo.Column("company", "TEXT", true, 0));
        _columnsFellowPerson.put("visitor_id_card", new TableInfo.Column("visitor_id_card", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFellowPerson = new HashSet<TableInfo.ForeignKey>(1);
        // visitor_id_card must reference Visitor.id_card with NO ACTION on update and delete, as
        // in the CREATE statement above.
        _foreignKeysFellowPerson.add(new TableInfo.ForeignKey("Visitor", "NO ACTION", "NO ACTION", Arrays.asList("visitor_id_card"), Arrays.asList("id_card")));
        final HashSet<TableInfo.Index> _indicesFellowPerson = new HashSet<TableInfo.Index>(1);
        // false marks the index non-unique, so many fellow persons may share one visitor.
        _indicesFellowPerson.add(new TableInfo.Index("index_FellowPerson_visitor_id_card", false, Arrays.asList("visitor_id_card")));
        final TableInfo _infoFellowPerson = new TableInfo("FellowPerson", _columnsFellowPerson, _foreignKeysFellowPerson, _indicesFellowPerson);
        final TableInfo _existingFellowPerson = TableInfo.read(_db, "FellowPerson");
        if (! _infoFellowPerson.equals(_existingFellowPerson)) {
          throw new IllegalStateException("Migration didn't properly handle FellowPerson(com.rensaza.wangan.model.FellowPerson).\n"
                  + " Expected:\n" + _infoFellowPerson + "\n"
                  + " Found:\n" + _existingFellowPerson);
        }
        final HashMap<String, TableInfo.Column> _columnsFellowCar = new HashMap<String, TableInfo.Column>(6);
        _columnsFellowCar.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsFellowCar.put("number", new TableInfo.Column("number", "TEXT", true, 1));
        _columnsFellowCar.put("pic", new TableInfo.Column("pic", "TEXT", true, 0));
        _columnsFellowCar.put("code", new TableInfo.Column("code", "TEXT", true, 0));
        _columnsFellowCar.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsFellowCar.put("visitor_id_card", new TableInfo.Column("visitor_id_card", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFellowCar = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysFellowCar.add(new TableInfo.ForeignKey("Visitor", "NO ACTION", "NO ACTION", Arrays.asList("visitor_id_card"), Arrays.asList("id_card")));
        final HashSet<TableInfo.Index> _indicesFellowCar = new HashSet<TableInfo.Index>(1);
        _indicesFellowCar.add(new TableInfo.Index("index_FellowCar_visitor_id_card", false, Arrays.asList("visitor_id_card")));
        final TableInfo _infoFellowCar = new TableInfo("FellowCar", _columnsFellowCar, _foreignKeysFellowCar, _indicesFellowCar);
        final TableInfo _existingFellowCar = TableInfo.read(_db, "FellowCar");
        if (! _infoFellowCar.equals(_existingFellowCar)) {
          throw new IllegalStateException("Migration didn't properly handle FellowCar(com.rensaza.wangan.model.FellowCar).\n"
                  + " Expected:\n" + _infoFellowCar + "\n"
                  + " Found:\n" + _existingFellowCar);
        }
      }
    }, "ba1d4da24e3f59b8ad1c82353f1dbb1e", "b1cb007f872883440493f8a3d1241421");
    // The RoomOpenHelper is the callback, so the helper built by the configured factory routes
    // create, upgrade and open events through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Changes to these tables are what notify observers; a DAO observer registers for one of them.
    return new InvalidationTracker(this, "Visitor","FellowPerson","FellowCar");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Deferring moves constraint checks to commit, when all three tables are empty, so the
        // order of deletes cannot fail a check.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Children go before Visitor so that, even without deferral, no remaining row references a
      // deleted parent.
      _db.execSQL("DELETE FROM `FellowPerson`");
      _db.execSQL("DELETE FROM `FellowCar`");
      _db.execSQL("DELETE FROM `Visitor`");
      super.setTransactionSuccessful();
    } finally {
      // Cleanup sits in finally so the transaction ends and enforcement is restored even if a
      // DELETE throws.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full WAL checkpoint writes the deletions into the main file before VACUUM shrinks it;
      // VACUUM cannot run inside a transaction, so it is skipped while an outer one is still open,
      // for example when this call is nested in a caller's transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public VisitorDao getVisitorDao() {
    // Lock-free fast path once the DAO exists; the second null check inside the lock stops two
    // threads that both saw null from building two instances.
    if (_visitorDao != null) {
      return _visitorDao;
    } else {
      synchronized(this) {
        if(_visitorDao == null) {
          _visitorDao = new VisitorDao_Impl(this);
        }
        return _visitorDao;
      }
    }
  }

  @Override
  public FellowPersonDao getFellowPersonDao() {
    if (_fellowPersonDao != null) {
      return _fellowPersonDao;
    } else {
      synchronized(this) {
        if(_fellowPersonDao == null) {
          _fellowPersonDao = new FellowPersonDao_Impl(this);
        }
        return _fellowPersonDao;
      }
    }
  }

  @Override
  public FellowCarDao getFellowCarDao() {
    if (_fellowCarDao != null) {
      return _fellowCarDao;
    } else {
      synchronized(this) {
        if(_fellowCarDao == null) {
          _fellowCarDao = new FellowCarDao_Impl(this);
        }
        return _fellowCarDao;
      }
    }
  }
}
