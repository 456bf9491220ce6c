/*
 * Opens the shared database, seeds the TxLocation table from an asset on first use, and then
 * serves queries by lid or by parent fid. Provinces are the rows whose fid is 0, and each list is
 * ordered by lid.
 */
package cn.com.tx.aus.dao;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.domain.TxLocationDo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Provinces, cities and districts. The TxLocation table is filled from the asset F.LOCATIN_DB_SQL
 * (one INSERT statement a line) when it is empty.
 */
public class LocationDao extends BaseDao {

	public LocationDao(Context context) {
		super(context);
		SQLiteDatabase database = db.getOriginDb();
		// The emptiness check and every INSERT run in one transaction, so a failure part way rolls
		// the table back to empty and the next construction seeds it again.
		database.beginTransaction();
		try {
			if (DatabaseUtils.queryNumEntries(database, "TxLocation") == 0) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						context.getAssets().open(F.LOCATIN_DB_SQL), "UTF-8"));
				try {
					String line;
					while ((line = reader.readLine()) != null) {
						// Blank lines are skipped; every other line is run as one complete SQL
						// statement.
						if (line.trim().length() > 0) {
							database.execSQL(line);
						}
					}
				} finally {
					reader.close();
				}
			}
			database.setTransactionSuccessful();
		} catch (IOException e) {
			// A read failure is rethrown unchecked before setTransactionSuccessful, so
			// endTransaction rolls the inserts back.
			throw new RuntimeException(e);
		} finally {
			database.endTransaction();
		}
	}

	public TxLocationDo getLocation(Integer lid) {
		return db.findForObject(TxLocationDo.class, "lid=?", new String[]{String.valueOf(lid)});
	}

	public List<TxLocationDo> getProvinces() {
		return db.findForList(TxLocationDo.class, "fid=0", new String[]{}, "lid");
	}

	public List<TxLocationDo> getChildren(Integer fid) {
		return db.findForList(TxLocationDo.class, "fid=?", new String[]{String.valueOf(fid)}, "lid");
	}
}
