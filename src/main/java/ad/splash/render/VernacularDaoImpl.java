/*
 * Room DAO implementation that loads VernacularEntity rows from the explain table whose name
 * appears in a given array. getEntities builds an IN clause with one placeholder per name and
 * binds each name in order. It runs the query on the wrapped RoomDatabase and maps each row's id,
 * name and prose columns into an entity.
 */
package ad.splash.render;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.velsario.ifestarms.database.VernacularDao;
import com.velsario.ifestarms.database.entity.VernacularEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VernacularDaoImpl implements VernacularDao {
  private final RoomDatabase __db;

  public VernacularDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * Returns the classes that this DAO is dependent on.
   */
  public static List<Class<?>> getDependencies() {
    return Collections.emptyList();
  }

  @Override
  public List<VernacularEntity> getEntities(String[] names) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM `explain` WHERE name IN (");
    final int _inputSize = names.length;
    // Example: three names give SELECT * FROM `explain` WHERE name IN (?,?,?) with three bound
    // arguments. An empty array gives IN (), which SQLite accepts and which matches no rows.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite bind indexes start at 1, so the first name binds to index 1.
    int _argIndex = 1;
    for (String _item : names) {
      // A null name binds SQL NULL, which an IN comparison never matches.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Room's check that this blocking query is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once. A missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfProse = CursorUtil.getColumnIndexOrThrow(_cursor, "prose");
      final List<VernacularEntity> _result = new ArrayList<VernacularEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpProse;
        if (_cursor.isNull(_cursorIndexOfProse)) {
          _tmpProse = null;
        } else {
          _tmpProse = _cursor.getString(_cursorIndexOfProse);
        }
        // The id is not a constructor argument, so it is assigned after construction.
        final VernacularEntity _item_1 = new VernacularEntity(_tmpName,_tmpProse);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.id = _tmpId;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Doing this in finally closes the cursor and returns the pooled query even when mapping a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
