/*
 * Maps Hosts objects to and from the HOSTS table, whose 21 text columns are all nullable and which
 * has no primary key, for greenDAO's AbstractDao. Properties, createTable, bindValues and
 * readEntity all use one column order: property ordinal n is SQL column n, statement bind slot n +
 * 1 and cursor position offset + n. Because the key type is Void, every key hook returns null or
 * false, so rows have no identity the DAO can track. queryByEnvName builds its filtered query
 * once, stores it in a shared field and gives each calling thread its own copy to run.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyvonex.study.database.bean.Hosts;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import app.database.DaoSession;

/**
 * Void as the key type means that no column is treated as the row identity, so lookups go through
 * queries such as queryByEnvName rather than through a key value.
 */
public class HostsDao extends AbstractDao<Hosts, Void> {
	/**
	 * This is the same name that createTable and dropTable write, in quotes, into their SQL.
	 */
	public static final String TABLENAME = "HOSTS";

	/**
	 * Each Property holds an ordinal, a field type, a field name, a primary-key flag (false for
	 * all 21 here) and a column name. The ordinal must match the column's position in createTable.
	 * For example, VKHOST has ordinal 2, so bindValues binds it at slot 3 and readEntity reads it
	 * at offset + 2.
	 */
	public static class Properties {
		/**
		 * queryByEnvName filters on this property.
		 */
		public final static Property EnvName = new Property(0, String.class, "envName", false, "ENV_NAME");
		public final static Property Description = new Property(1, String.class, "description", false, "DESCRIPTION");
		public final static Property VKHOST = new Property(2, String.class, "VKHOST", false, "VKHOST");
		public final static Property VKHTTPHOST = new Property(3, String.class, "VKHTTPHOST", false, "VKHTTPHOST");
		public final static Property GRPCTESTHOST = new Property(4, String.class, "GRPCTESTHOST", false, "GRPCTESTHOST");
		public final static Property VKGETCTINFOURL = new Property(5, String.class, "VKGETCTINFOURL", false, "VKGETCTINFOURL");
		public final static Property VKHTTPPARENTAPPHOST = new Property(6, String.class, "VKHTTPPARENTAPPHOST", false, "VKHTTPPARENTAPPHOST");
		public final static Property VKQUERYCLASSROOMLINEURL = new Property(7, String.class, "VKQUERYCLASSROOMLINEURL", false, "VKQUERYCLASSROOMLINEURL");
		public final static Property VKACTIVEPRESENTATIONCONTAINERURL = new Property(8, String.class, "VKACTIVEPRESENTATIONCONTAINERURL", false, "VKACTIVEPRESENTATIONCONTAINERURL");
		public final static Property VKACTIVEPRESENTATIONCONTAINERBACKUPURL = new Property(9, String.class, "VKACTIVEPRESENTATIONCONTAINERBACKUPURL", false, "VKACTIVEPRESENTATIONCONTAINERBACKUPURL");
		public final static Property VKHTTPNONCOREVKHOST = new Property(10, String.class, "VKHTTPNONCOREVKHOST", false, "VKHTTPNONCOREVKHOST");
		public final static Property VKHTTPNONCOREVKHOSTBACKUP = new Property(11, String.class, "VKHTTPNONCOREVKHOSTBACKUP", false, "VKHTTPNONCOREVKHOSTBACKUP");
		public final static Property VKHTTPSKINCHECKVKHOST = new Property(12, String.class, "VKHTTPSKINCHECKVKHOST", false, "VKHTTPSKINCHECKVKHOST");
		public final static Property VKHTTPQUERYTORNADOROOMTYPEVKHOST = new Property(13, String.class, "VKHTTPQUERYTORNADOROOMTYPEVKHOST", false, "VKHTTPQUERYTORNADOROOMTYPEVKHOST");
		public final static Property VKHTTPTORNADOSERVICEVKHOST = new Property(14, String.class, "VKHTTPTORNADOSERVICEVKHOST", false, "VKHTTPTORNADOSERVICEVKHOST");
		public final static Property VKTORNADOACTIVEPRESENTATIONCONTAINERURL = new Property(15, String.class, "VKTORNADOACTIVEPRESENTATIONCONTAINERURL", false, "VKTORNADOACTIVEPRESENTATIONCONTAINERURL");
		public final static Property VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL = new Property(16, String.class, "VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL", false, "VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL");
		public final static Property VKCLASSROOMGOSSIPVKHOST = new Property(17, String.class, "VKCLASSROOMGOSSIPVKHOST", false, "VKCLASSROOMGOSSIPVKHOST");
		public final static Property VKCLASSROOMGOSSIPVKHOSTBACKUP = new Property(18, String.class, "VKCLASSROOMGOSSIPVKHOSTBACKUP", false, "VKCLASSROOMGOSSIPVKHOSTBACKUP");
		public final static Property VKHTTPENTERCLASSROOMVKHOST = new Property(19, String.class, "VKHTTPENTERCLASSROOMVKHOST", false, "VKHTTPENTERCLASSROOMVKHOST");
		public final static Property VKHTTPENTERCLASSROOMVKHOSTBACKUP = new Property(20, String.class, "VKHTTPENTERCLASSROOMVKHOSTBACKUP", false, "VKHTTPENTERCLASSROOMVKHOSTBACKUP");
	}

	/**
	 * This field is null until the first call to queryByEnvName, which builds the query and stores
	 * it here. Later calls reuse it, so the query is built only once for each DAO instance.
	 */
	public Query<Hosts> envNameQuery;

	/**
	 * This constructor passes only the table configuration to AbstractDao and supplies no session.
	 */
	public HostsDao(DaoConfig config) {
		super(config);
	}

	/**
	 * This constructor also passes the owning DaoSession to AbstractDao.
	 */
	public HostsDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/**
	 * Creates the underlying database table.
	 */
	public static void createTable(Database db, boolean ifNotExists) {
		// With ifNotExists set to true, the statement can run against a database that already has
		// the table without failing. With false, running it on an existing table is an SQLite
		// error.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// The columns are listed in ordinal order, with no PRIMARY KEY or UNIQUE constraint, so
		// several rows may share an ENV_NAME. If a column is added or reordered, Properties, both
		// bindValues methods and both readEntity methods must be changed to the same order.
		db.execSQL("CREATE TABLE " + constraint + "\"HOSTS\" (" +
				"\"ENV_NAME\" TEXT," + // 0: envName
				"\"DESCRIPTION\" TEXT," + // 1: description
				"\"VKHOST\" TEXT," + // 2: VKHOST
				"\"VKHTTPHOST\" TEXT," + // 3: VKHTTPHOST
				"\"GRPCTESTHOST\" TEXT," + // 4: GRPCTESTHOST
				"\"VKGETCTINFOURL\" TEXT," + // 5: VKGETCTINFOURL
				"\"VKHTTPPARENTAPPHOST\" TEXT," + // 6: VKHTTPPARENTAPPHOST
				"\"VKQUERYCLASSROOMLINEURL\" TEXT," + // 7: VKQUERYCLASSROOMLINEURL
				"\"VKACTIVEPRESENTATIONCONTAINERURL\" TEXT," + // 8: VKACTIVEPRESENTATIONCONTAINERURL
				"\"VKACTIVEPRESENTATIONCONTAINERBACKUPURL\" TEXT," + // 9: VKACTIVEPRESENTATIONCONTAINERBACKUPURL
				"\"VKHTTPNONCOREVKHOST\" TEXT," + // 10: VKHTTPNONCOREVKHOST
				"\"VKHTTPNONCOREVKHOSTBACKUP\" TEXT," + // 11: VKHTTPNONCOREVKHOSTBACKUP
				"\"VKHTTPSKINCHECKVKHOST\" TEXT," + // 12: VKHTTPSKINCHECKVKHOST
				"\"VKHTTPQUERYTORNADOROOMTYPEVKHOST\" TEXT," + // 13: VKHTTPQUERYTORNADOROOMTYPEVKHOST
				"\"VKHTTPTORNADOSERVICEVKHOST\" TEXT," + // 14: VKHTTPTORNADOSERVICEVKHOST
				"\"VKTORNADOACTIVEPRESENTATIONCONTAINERURL\" TEXT," + // 15: VKTORNADOACTIVEPRESENTATIONCONTAINERURL
				"\"VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL\" TEXT," + // 16: VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL
				"\"VKCLASSROOMGOSSIPVKHOST\" TEXT," + // 17: VKCLASSROOMGOSSIPVKHOST
				"\"VKCLASSROOMGOSSIPVKHOSTBACKUP\" TEXT," + // 18: VKCLASSROOMGOSSIPVKHOSTBACKUP
				"\"VKHTTPENTERCLASSROOMVKHOST\" TEXT," + // 19: VKHTTPENTERCLASSROOMVKHOST
				"\"VKHTTPENTERCLASSROOMVKHOSTBACKUP\" TEXT);"); // 20: VKHTTPENTERCLASSROOMVKHOSTBACKUP
	}

	/**
	 * Drops the underlying database table.
	 */
	public static void dropTable(Database db, boolean ifExists) {
		// With ifExists set to false, dropping a table that is missing fails. With true, it does
		// nothing.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOSTS\"";
		db.execSQL(sql);
	}

	/**
	 * This overload writes the fields of the entity into a raw Android SQLiteStatement. Slots are
	 * 1-based, so each slot is the property ordinal plus one.
	 */
	@Override
	public final void bindValues(SQLiteStatement stmt, Hosts entity) {
		// The statement may be reused for many entities. Clearing first stops a slot that is
		// skipped below, because its field is null, from keeping the previous entity's value. A
		// cleared slot is bound as SQL NULL.
		stmt.clearBindings();

		// Each field is bound only when it is non-null. A null field leaves its cleared slot
		// unbound, so the column is stored as NULL rather than as the text "null".
		String envName = entity.getEnvName();
		if (envName != null) {
			// Slot 1 holds envName, whose ordinal is 0. The pattern continues up to slot 21.
			stmt.bindString(1, envName);
		}

		String description = entity.getDescription();
		if (description != null) {
			stmt.bindString(2, description);
		}

		String VKHOST = entity.getVKHOST();
		if (VKHOST != null) {
			stmt.bindString(3, VKHOST);
		}

		String VKHTTPHOST = entity.getVKHTTPHOST();
		if (VKHTTPHOST != null) {
			stmt.bindString(4, VKHTTPHOST);
		}

		String GRPCTESTHOST = entity.getGRPCTESTHOST();
		if (GRPCTESTHOST != null) {
			stmt.bindString(5, GRPCTESTHOST);
		}

		String VKGETCTINFOURL = entity.getVKGETCTINFOURL();
		if (VKGETCTINFOURL != null) {
			stmt.bindString(6, VKGETCTINFOURL);
		}

		String VKHTTPPARENTAPPHOST = entity.getVKHTTPPARENTAPPHOST();
		if (VKHTTPPARENTAPPHOST != null) {
			stmt.bindString(7, VKHTTPPARENTAPPHOST);
		}

		String VKQUERYCLASSROOMLINEURL = entity.getVKQUERYCLASSROOMLINEURL();
		if (VKQUERYCLASSROOMLINEURL != null) {
			stmt.bindString(8, VKQUERYCLASSROOMLINEURL);
		}

		String VKACTIVEPRESENTATIONCONTAINERURL = entity.getVKACTIVEPRESENTATIONCONTAINERURL();
		if (VKACTIVEPRESENTATIONCONTAINERURL != null) {
			stmt.bindString(9, VKACTIVEPRESENTATIONCONTAINERURL);
		}

		String VKACTIVEPRESENTATIONCONTAINERBACKUPURL = entity.getVKACTIVEPRESENTATIONCONTAINERBACKUPURL();
		if (VKACTIVEPRESENTATIONCONTAINERBACKUPURL != null) {
			stmt.bindString(10, VKACTIVEPRESENTATIONCONTAINERBACKUPURL);
		}

		String VKHTTPNONCOREVKHOST = entity.getVKHTTPNONCOREVKHOST();
		if (VKHTTPNONCOREVKHOST != null) {
			stmt.bindString(11, VKHTTPNONCOREVKHOST);
		}

		String VKHTTPNONCOREVKHOSTBACKUP = entity.getVKHTTPNONCOREVKHOSTBACKUP();
		if (VKHTTPNONCOREVKHOSTBACKUP != null) {
			stmt.bindString(12, VKHTTPNONCOREVKHOSTBACKUP);
		}

		String VKHTTPSKINCHECKVKHOST = entity.getVKHTTPSKINCHECKVKHOST();
		if (VKHTTPSKINCHECKVKHOST != null) {
			stmt.bindString(13, VKHTTPSKINCHECKVKHOST);
		}

		String VKHTTPQUERYTORNADOROOMTYPEVKHOST = entity.getVKHTTPQUERYTORNADOROOMTYPEVKHOST();
		if (VKHTTPQUERYTORNADOROOMTYPEVKHOST != null) {
			stmt.bindString(14, VKHTTPQUERYTORNADOROOMTYPEVKHOST);
		}

		String VKHTTPTORNADOSERVICEVKHOST = entity.getVKHTTPTORNADOSERVICEVKHOST();
		if (VKHTTPTORNADOSERVICEVKHOST != null) {
			stmt.bindString(15, VKHTTPTORNADOSERVICEVKHOST);
		}

		String VKTORNADOACTIVEPRESENTATIONCONTAINERURL = entity.getVKTORNADOACTIVEPRESENTATIONCONTAINERURL();
		if (VKTORNADOACTIVEPRESENTATIONCONTAINERURL != null) {
			stmt.bindString(16, VKTORNADOACTIVEPRESENTATIONCONTAINERURL);
		}

		String VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL = entity.getVKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL();
		if (VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL != null) {
			stmt.bindString(17, VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL);
		}

		String VKCLASSROOMGOSSIPVKHOST = entity.getVKCLASSROOMGOSSIPVKHOST();
		if (VKCLASSROOMGOSSIPVKHOST != null) {
			stmt.bindString(18, VKCLASSROOMGOSSIPVKHOST);
		}

		String VKCLASSROOMGOSSIPVKHOSTBACKUP = entity.getVKCLASSROOMGOSSIPVKHOSTBACKUP();
		if (VKCLASSROOMGOSSIPVKHOSTBACKUP != null) {
			stmt.bindString(19, VKCLASSROOMGOSSIPVKHOSTBACKUP);
		}

		String VKHTTPENTERCLASSROOMVKHOST = entity.getVKHTTPENTERCLASSROOMVKHOST();
		if (VKHTTPENTERCLASSROOMVKHOST != null) {
			stmt.bindString(20, VKHTTPENTERCLASSROOMVKHOST);
		}

		String VKHTTPENTERCLASSROOMVKHOSTBACKUP = entity.getVKHTTPENTERCLASSROOMVKHOSTBACKUP();
		if (VKHTTPENTERCLASSROOMVKHOSTBACKUP != null) {
			// This is the last slot, 21, for ordinal 20. It must equal the number of columns in
			// createTable.
			stmt.bindString(21, VKHTTPENTERCLASSROOMVKHOSTBACKUP);
		}
	}

	/**
	 * This overload does the same mapping through greenDAO's DatabaseStatement wrapper. Its slot
	 * numbers must stay the same as those in the SQLiteStatement overload, or the two write paths
	 * would store fields in different columns.
	 */
	@Override
	public final void bindValues(DatabaseStatement stmt, Hosts entity) {
		// The reason for clearing is the same as in the other overload: no leftover binding from
		// an earlier entity may reach a column whose field is now null.
		stmt.clearBindings();

		String envName = entity.getEnvName();
		if (envName != null) {
			stmt.bindString(1, envName);
		}

		String description = entity.getDescription();
		if (description != null) {
			stmt.bindString(2, description);
		}

		String VKHOST = entity.getVKHOST();
		if (VKHOST != null) {
			stmt.bindString(3, VKHOST);
		}

		String VKHTTPHOST = entity.getVKHTTPHOST();
		if (VKHTTPHOST != null) {
			stmt.bindString(4, VKHTTPHOST);
		}

		String GRPCTESTHOST = entity.getGRPCTESTHOST();
		if (GRPCTESTHOST != null) {
			stmt.bindString(5, GRPCTESTHOST);
		}

		String VKGETCTINFOURL = entity.getVKGETCTINFOURL();
		if (VKGETCTINFOURL != null) {
			stmt.bindString(6, VKGETCTINFOURL);
		}

		String VKHTTPPARENTAPPHOST = entity.getVKHTTPPARENTAPPHOST();
		if (VKHTTPPARENTAPPHOST != null) {
			stmt.bindString(7, VKHTTPPARENTAPPHOST);
		}

		String VKQUERYCLASSROOMLINEURL = entity.getVKQUERYCLASSROOMLINEURL();
		if (VKQUERYCLASSROOMLINEURL != null) {
			stmt.bindString(8, VKQUERYCLASSROOMLINEURL);
		}

		String VKACTIVEPRESENTATIONCONTAINERURL = entity.getVKACTIVEPRESENTATIONCONTAINERURL();
		if (VKACTIVEPRESENTATIONCONTAINERURL != null) {
			stmt.bindString(9, VKACTIVEPRESENTATIONCONTAINERURL);
		}

		String VKACTIVEPRESENTATIONCONTAINERBACKUPURL = entity.getVKACTIVEPRESENTATIONCONTAINERBACKUPURL();
		if (VKACTIVEPRESENTATIONCONTAINERBACKUPURL != null) {
			stmt.bindString(10, VKACTIVEPRESENTATIONCONTAINERBACKUPURL);
		}

		String VKHTTPNONCOREVKHOST = entity.getVKHTTPNONCOREVKHOST();
		if (VKHTTPNONCOREVKHOST != null) {
			stmt.bindString(11, VKHTTPNONCOREVKHOST);
		}

		String VKHTTPNONCOREVKHOSTBACKUP = entity.getVKHTTPNONCOREVKHOSTBACKUP();
		if (VKHTTPNONCOREVKHOSTBACKUP != null) {
			stmt.bindString(12, VKHTTPNONCOREVKHOSTBACKUP);
		}

		String VKHTTPSKINCHECKVKHOST = entity.getVKHTTPSKINCHECKVKHOST();
		if (VKHTTPSKINCHECKVKHOST != null) {
			stmt.bindString(13, VKHTTPSKINCHECKVKHOST);
		}

		String VKHTTPQUERYTORNADOROOMTYPEVKHOST = entity.getVKHTTPQUERYTORNADOROOMTYPEVKHOST();
		if (VKHTTPQUERYTORNADOROOMTYPEVKHOST != null) {
			stmt.bindString(14, VKHTTPQUERYTORNADOROOMTYPEVKHOST);
		}

		String VKHTTPTORNADOSERVICEVKHOST = entity.getVKHTTPTORNADOSERVICEVKHOST();
		if (VKHTTPTORNADOSERVICEVKHOST != null) {
			stmt.bindString(15, VKHTTPTORNADOSERVICEVKHOST);
		}

		String VKTORNADOACTIVEPRESENTATIONCONTAINERURL = entity.getVKTORNADOACTIVEPRESENTATIONCONTAINERURL();
		if (VKTORNADOACTIVEPRESENTATIONCONTAINERURL != null) {
			stmt.bindString(16, VKTORNADOACTIVEPRESENTATIONCONTAINERURL);
		}

		String VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL = entity.getVKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL();
		if (VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL != null) {
			stmt.bindString(17, VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL);
		}

		String VKCLASSROOMGOSSIPVKHOST = entity.getVKCLASSROOMGOSSIPVKHOST();
		if (VKCLASSROOMGOSSIPVKHOST != null) {
			stmt.bindString(18, VKCLASSROOMGOSSIPVKHOST);
		}

		String VKCLASSROOMGOSSIPVKHOSTBACKUP = entity.getVKCLASSROOMGOSSIPVKHOSTBACKUP();
		if (VKCLASSROOMGOSSIPVKHOSTBACKUP != null) {
			stmt.bindString(19, VKCLASSROOMGOSSIPVKHOSTBACKUP);
		}

		String VKHTTPENTERCLASSROOMVKHOST = entity.getVKHTTPENTERCLASSROOMVKHOST();
		if (VKHTTPENTERCLASSROOMVKHOST != null) {
			stmt.bindString(20, VKHTTPENTERCLASSROOMVKHOST);
		}

		String VKHTTPENTERCLASSROOMVKHOSTBACKUP = entity.getVKHTTPENTERCLASSROOMVKHOSTBACKUP();
		if (VKHTTPENTERCLASSROOMVKHOSTBACKUP != null) {
			stmt.bindString(21, VKHTTPENTERCLASSROOMVKHOSTBACKUP);
		}
	}

	/**
	 * There is no key column to read, so every row yields a null key.
	 */
	@Override
	public Void readKey(Cursor cursor, int offset) {
		return null;
	}

	/**
	 * This builds a new Hosts through its 21-argument constructor, with the arguments in ordinal
	 * order. The offset is where this entity's columns begin in the cursor row. At offset 0,
	 * envName is column 0 and the last field is column 20. At offset 5, they are columns 5 and 25.
	 */
	@Override
	public Hosts readEntity(Cursor cursor, int offset) {
		// Each column is checked with isNull first, so SQL NULL becomes a Java null field and no
		// value is converted.
		Hosts entity = new Hosts(
				cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // envName
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // description
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // VKHOST
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // VKHTTPHOST
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // GRPCTESTHOST
				cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // VKGETCTINFOURL
				cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // VKHTTPPARENTAPPHOST
				cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // VKQUERYCLASSROOMLINEURL
				cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // VKACTIVEPRESENTATIONCONTAINERURL
				cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // VKACTIVEPRESENTATIONCONTAINERBACKUPURL
				cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // VKHTTPNONCOREVKHOST
				cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // VKHTTPNONCOREVKHOSTBACKUP
				cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // VKHTTPSKINCHECKVKHOST
				cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // VKHTTPQUERYTORNADOROOMTYPEVKHOST
				cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // VKHTTPTORNADOSERVICEVKHOST
				cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // VKTORNADOACTIVEPRESENTATIONCONTAINERURL
				cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL
				cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // VKCLASSROOMGOSSIPVKHOST
				cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // VKCLASSROOMGOSSIPVKHOSTBACKUP
				cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // VKHTTPENTERCLASSROOMVKHOST
				cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // VKHTTPENTERCLASSROOMVKHOSTBACKUP
		);
		// The object returned is new and is not tied to any key, because readKey and getKey always
		// give null.
		return entity;
	}

	/**
	 * This overload refreshes an existing Hosts in place through its setters. It uses the same
	 * offset + ordinal positions as the constructor path, so the two methods must keep the same
	 * column order.
	 */
	@Override
	public void readEntity(Cursor cursor, Hosts entity, int offset) {
		entity.setEnvName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
		entity.setDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setVKHOST(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setVKHTTPHOST(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setGRPCTESTHOST(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setVKGETCTINFOURL(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setVKHTTPPARENTAPPHOST(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setVKQUERYCLASSROOMLINEURL(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setVKACTIVEPRESENTATIONCONTAINERURL(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setVKACTIVEPRESENTATIONCONTAINERBACKUPURL(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setVKHTTPNONCOREVKHOST(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
		entity.setVKHTTPNONCOREVKHOSTBACKUP(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
		entity.setVKHTTPSKINCHECKVKHOST(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
		entity.setVKHTTPQUERYTORNADOROOMTYPEVKHOST(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
		entity.setVKHTTPTORNADOSERVICEVKHOST(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
		entity.setVKTORNADOACTIVEPRESENTATIONCONTAINERURL(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
		entity.setVKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
		entity.setVKCLASSROOMGOSSIPVKHOST(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
		entity.setVKCLASSROOMGOSSIPVKHOSTBACKUP(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
		entity.setVKHTTPENTERCLASSROOMVKHOST(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
		entity.setVKHTTPENTERCLASSROOMVKHOSTBACKUP(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
	}

	/**
	 * No rowid is written back into the entity, because Hosts has no key field to hold it. The row
	 * SQLite created is left unlinked to the object.
	 */
	@Override
	public final Void updateKeyAfterInsert(Hosts entity, long rowId) {
		// Unsupported or missing PK type
		return null;
	}

	/**
	 * This always returns null. Code that asks the DAO for an entity's key gets nothing it could
	 * use to find the row again.
	 */
	@Override
	public Void getKey(Hosts entity) {
		return null;
	}

	/**
	 * This always reports false, so no Hosts counts as having a key, even after it has been
	 * inserted.
	 */
	@Override
	public boolean hasKey(Hosts entity) {
		return false;
	}

	/**
	 * Returning true lets readEntity(cursor, entity, offset) refill an existing instance instead
	 * of always creating a new one.
	 */
	@Override
	public final boolean isEntityUpdateable() {
		return true;
	}

	/** Returns the hosts stored for the given environment name; the query is built once and reused. */
	public List<Hosts> queryByEnvName(String envName) {
		// The lock covers only the check and the building step. If two threads call at the same
		// time, only one builds the query, and the other sees it already stored. Running the query
		// happens outside the lock.
		synchronized (this) {
			if (envNameQuery == null) {
				QueryBuilder<Hosts> queryBuilder = queryBuilder();
				// The null here only holds the place of the one "ENV_NAME = ?" parameter. The real
				// value is set for each call at parameter index 0, below.
				queryBuilder.where(Properties.EnvName.eq(null));
				// After the build, the query is kept in envNameQuery for every later call on this
				// DAO.
				envNameQuery = queryBuilder.build();
			}
		}
		// forCurrentThread returns a query instance for the calling thread alone. Setting the
		// parameter on it therefore cannot change a query that another thread is running with a
		// different envName.
		Query<Hosts> query = envNameQuery.forCurrentThread();
		// Index 0 is the single placeholder created by the where clause above.
		query.setParameter(0, envName);
		// The query runs and returns every matching row. Because ENV_NAME is not unique, the list
		// can hold several Hosts, and it holds none when no row matches.
		return query.list();
	}

}
