/*
 * Defines the SQLite schema behind RoomDB and hands out its data-access objects. createOpenHelper
 * builds a SupportSQLiteOpenHelper whose RoomOpenHelper delegate does four things: it creates the
 * thirteen FD_ tables and their indices, drops them on destructive migration, forwards lifecycle
 * events to registered callbacks, and checks the live schema table by table against the expected
 * one. createInvalidationTracker names the same thirteen tables so that changes to them can be
 * observed. Each DAO getter builds its implementation on the first call, guarded by a volatile
 * field and a lock on this database. Every later call returns that same instance.
 */
package com.example.epcr.base.bs_room;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.InvalidationTracker;

import unnamed.ShopGroupDaoImpl;
import androidx.room.migration.Migration;
import unnamed.LinksInCustomerDao;
import androidx.room.util.TableInfo;
import unnamed.LinksInCustomerDaoImpl;
import unnamed.CommonPlaceDao;
import unnamed.GoodsDao;
import unnamed.LinksInShopDao;
import androidx.sqlite.db.SupportSQLiteDatabase;
import unnamed.DbUtil;
import unnamed.LinksInShopDaoImpl;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import unnamed.GoodsDaoInterface;
import unnamed.CommonPlaceDaoImpl;
import unnamed.OrderDao;
import unnamed.OrderDao2;
import unnamed.LinksInShopGroupDao;
import unnamed.LinksInShopGroupDaoImpl;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import unnamed.QuestionnaireDao;
import unnamed.QuestionnaireDaoImpl;
import unnamed.GoodsGroupDao;
import unnamed.GoodsGroupDaoImpl;
import unnamed.SuggestDao;
import unnamed.SuggestDaoImpl;
import unnamed.ShopDao;
import unnamed.ShopDaoImpl;
import unnamed.ExAddressDao;
import unnamed.ExAddressDaoImpl;
import unnamed.ShopGroupDao;

/**
 * The raw HashSet and Set types used for foreign keys and auto-migration specs are what raise the
 * unchecked warnings suppressed here.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomDB_Impl extends RoomDB {
  // Cached SuggestDao, null until getOrderDao first runs. It is volatile so that a thread reading
  // it outside the lock sees either null or a fully built instance, never a partly constructed
  // one.
  public volatile SuggestDao _suggestDao;

  // Cached QuestionnaireDao for getUserDao. Like the other DAO fields in this class, the getters
  // write it only inside synchronized(this) and read it first without the lock.
  public volatile QuestionnaireDao _questionnaireDao;

  // Cached CommonPlaceDao, which getVehicleDao fills with a CommonPlaceDaoImpl.
  public volatile CommonPlaceDao _commonPlaceDao;

  // Cached ExAddressDao, filled by getPatientDao with an ExAddressDaoImpl.
  public volatile ExAddressDao _exAddressDao;

  // Declared as OrderDao but holds the OrderDao2 object that getDrugDao builds.
  public volatile OrderDao _orderDao;

  // Typed as GoodsDaoInterface; getTaskDao stores a GoodsDao object here.
  public volatile GoodsDaoInterface _goodsDao;

  // Cached ShopDao, filled by getLogDao with a ShopDaoImpl.
  public volatile ShopDao _shopDao;

  // Cached GoodsGroupDao, filled by getSyncDao with a GoodsGroupDaoImpl.
  public volatile GoodsGroupDao _goodsGroupDao;

  // Cached ShopGroupDao, filled by getConfigDao with a ShopGroupDaoImpl.
  public volatile ShopGroupDao _shopGroupDao;

  // Cached LinksInCustomerDao, filled by getCacheDao with a LinksInCustomerDaoImpl.
  public volatile LinksInCustomerDao _linksInCustomerDao;

  // Cached LinksInShopDao, filled by getDispatchDao with a LinksInShopDaoImpl.
  public volatile LinksInShopDao _linksInShopDao;

  // Cached LinksInShopGroupDao, filled by getMessageDao with a LinksInShopGroupDaoImpl.
  public volatile LinksInShopGroupDao _linksInShopGroupDao;

  // Builds the open helper through the factory held in the supplied configuration, passing its
  // context and database name. It wraps this schema's delegate in a RoomOpenHelper. The first of
  // the two strings passed at the end is the same literal that createAllTables writes into
  // room_master_table, and RoomOpenHelper compares the stored value with it on later opens.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1. A file stored at another version goes through
    // RoomOpenHelper's upgrade path, where the configuration decides between registered migrations
    // and dropAllTables.
    final SupportSQLiteOpenHelper _openHelper = configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Called for a new file, and again after dropAllTables when a migration is destructive.
      // Every statement uses IF NOT EXISTS, so tables or indices already present are left
      // untouched instead of causing a failure. The last two statements record the schema identity
      // that RoomOpenHelper reads back later. INSERT OR REPLACE keeps that table at one row with
      // the fixed id instead of adding duplicates.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // FD_Suggest is keyed by suggestID alone, and every column is NOT NULL, so inserting a row
        // with a null content fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_Suggest` (`suggestID` TEXT NOT NULL, `shopID` TEXT NOT NULL, `date` TEXT NOT NULL, `content` TEXT NOT NULL, PRIMARY KEY(`suggestID`))");
        // A composite index can serve lookups on shopID alone, or on shopID together with a date
        // condition, but not on date alone. Date-only lookups are covered by the next index.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_Suggest_shopID_date` ON `FD_Suggest` (`shopID`, `date`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_Suggest_date` ON `FD_Suggest` (`date`)");
        // FD_Questionnaire follows the same key and index layout as FD_Suggest. targetGoods is its
        // only column without NOT NULL, so it may hold null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_Questionnaire` (`questionnaireID` TEXT NOT NULL, `shopID` TEXT NOT NULL, `date` TEXT NOT NULL, `targetTime` TEXT NOT NULL, `targetGoods` TEXT, `questions` TEXT NOT NULL, PRIMARY KEY(`questionnaireID`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_Questionnaire_shopID_date` ON `FD_Questionnaire` (`shopID`, `date`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_Questionnaire_date` ON `FD_Questionnaire` (`date`)");
        // FD_CommonPlace has no secondary index, so only lookups by id go through an index.
        // latitude and longitude are stored as REAL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_CommonPlace` (`id` TEXT NOT NULL, `version` TEXT NOT NULL, `name` TEXT NOT NULL, `iconPath` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, PRIMARY KEY(`id`))");
        // FD_ExAddress stores type and price as INTEGER NOT NULL and is indexed by shopID for
        // per-shop lookups.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_ExAddress` (`id` TEXT NOT NULL, `shopID` TEXT NOT NULL, `type` INTEGER NOT NULL, `address` TEXT NOT NULL, `price` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_ExAddress_shopID` ON `FD_ExAddress` (`shopID`)");
        // In FD_Order, receiveAddressID and tips are the only nullable columns. The price and fee
        // columns, state and catchModel are INTEGER NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_Order` (`orderID` TEXT NOT NULL, `shopID` TEXT NOT NULL, `orderNo` TEXT NOT NULL, `orderTime` TEXT NOT NULL, `shopName` TEXT NOT NULL, `goodsStr` TEXT NOT NULL, `goodsPrice` INTEGER NOT NULL, `bagPrice` INTEGER NOT NULL, `peiSongFee` INTEGER NOT NULL, `state` INTEGER NOT NULL, `catchModel` INTEGER NOT NULL, `receiveAddressID` TEXT, `tips` TEXT, PRIMARY KEY(`orderID`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_Order_shopID` ON `FD_Order` (`shopID`)");
        // The composite primary key (shopID, id) lets the same id appear once per shop. For
        // example, rows (s1, g1) and (s2, g1) can coexist, while a second (s1, g1) violates the
        // key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_Goods` (`shopID` TEXT NOT NULL, `id` TEXT NOT NULL, `version` TEXT NOT NULL, `state` INTEGER NOT NULL, `name` TEXT NOT NULL, `price` INTEGER NOT NULL, `bagPrice` INTEGER NOT NULL, `iconPath` TEXT NOT NULL, `taste` TEXT NOT NULL, `material` TEXT NOT NULL, `describe` TEXT NOT NULL, `makeTime` INTEGER NOT NULL, `tags` TEXT NOT NULL, PRIMARY KEY(`shopID`, `id`))");
        // id is the second column of the primary key, so the key's index cannot serve lookups by
        // id alone; this index lets those lookups avoid a full scan.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_Goods_id` ON `FD_Goods` (`id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_Goods_shopID` ON `FD_Goods` (`shopID`)");
        // FD_Shop has eighteen columns, all NOT NULL, and no secondary index. exAddressEnable and
        // state are stored as INTEGER, and the coordinates as REAL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_Shop` (`id` TEXT NOT NULL, `ownerPhone` TEXT NOT NULL, `name` TEXT NOT NULL, `version` TEXT NOT NULL, `state` INTEGER NOT NULL, `exAddressOpHead` TEXT NOT NULL, `orderHead` TEXT NOT NULL, `questionnaireHead` TEXT NOT NULL, `suggestHead` TEXT NOT NULL, `iconStamp` TEXT NOT NULL, `cityStreet` TEXT NOT NULL, `position` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `exAddressEnable` INTEGER NOT NULL, `openTime` TEXT NOT NULL, `announcement` TEXT NOT NULL, `telephone` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // FD_GoodsGroup is keyed by (shopID, goodsGroupID), so a group id is unique only within
        // one shop.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_GoodsGroup` (`shopID` TEXT NOT NULL, `goodsGroupID` TEXT NOT NULL, `version` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`shopID`, `goodsGroupID`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_GoodsGroup_shopID` ON `FD_GoodsGroup` (`shopID`)");
        // FD_ShopGroup is keyed by id alone and is not scoped to a shop. color and points are
        // plain TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_ShopGroup` (`id` TEXT NOT NULL, `version` TEXT NOT NULL, `shopGroupName` TEXT NOT NULL, `color` TEXT NOT NULL, `points` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The key (key, thisID) allows one nextID per thisID within each key value. For example,
        // (k, a, b) and then (k, a, c) collide unless the insert replaces the first row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_LinksInCustomer` (`key` TEXT NOT NULL, `thisID` TEXT NOT NULL, `nextID` TEXT NOT NULL, PRIMARY KEY(`key`, `thisID`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_LinksInCustomer_key` ON `FD_LinksInCustomer` (`key`)");
        // FD_LinksInShop has the same shape as FD_LinksInCustomer but is further scoped by shopID,
        // which gives it a three-column primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_LinksInShop` (`shopID` TEXT NOT NULL, `key` TEXT NOT NULL, `thisID` TEXT NOT NULL, `nextID` TEXT NOT NULL, PRIMARY KEY(`shopID`, `key`, `thisID`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_LinksInShop_shopID_key` ON `FD_LinksInShop` (`shopID`, `key`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_LinksInShop_shopID` ON `FD_LinksInShop` (`shopID`)");
        // FD_LinksInShopGroup allows one nextID per thisID within each shopGroupID.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_LinksInShopGroup` (`shopGroupID` TEXT NOT NULL, `thisID` TEXT NOT NULL, `nextID` TEXT NOT NULL, PRIMARY KEY(`shopGroupID`, `thisID`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_LinksInShopGroup_shopGroupID` ON `FD_LinksInShopGroup` (`shopGroupID`)");
        // FD_LinksInGoodsGroup is scoped by both shopID and goodsGroupID, and thisID is unique
        // inside each such pair.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_LinksInGoodsGroup` (`shopID` TEXT NOT NULL, `goodsGroupID` TEXT NOT NULL, `thisID` TEXT NOT NULL, `nextID` TEXT NOT NULL, PRIMARY KEY(`shopID`, `goodsGroupID`, `thisID`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_LinksInGoodsGroup_shopID_goodsGroupID` ON `FD_LinksInGoodsGroup` (`shopID`, `goodsGroupID`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_LinksInGoodsGroup_shopID` ON `FD_LinksInGoodsGroup` (`shopID`)");
        // room_master_table is not one of the entity tables. dropAllTables leaves it in place,
        // onValidateSchema does not check it, and the invalidation tracker does not watch it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity literal here and the first hash argument given to RoomOpenHelper in
        // createOpenHelper are the same string. RoomOpenHelper compares them on open, so the two
        // must change together.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dd91ff3b840e7fac8b4a1d7866213e61')");
      }

      // Drops all thirteen entity tables and then tells each callback through
      // onDestructiveMigration. room_master_table survives here, and createAllTables overwrites
      // its single row when it runs next.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS keeps each drop from failing on a file that lacks some of these tables, such
        // as a partly created one.
        _db.execSQL("DROP TABLE IF EXISTS `FD_Suggest`");
        _db.execSQL("DROP TABLE IF EXISTS `FD_Questionnaire`");
        _db.execSQL("DROP TABLE IF EXISTS `FD_CommonPlace`");
        _db.execSQL("DROP TABLE IF EXISTS `FD_ExAddress`");
        _db.execSQL("DROP TABLE IF EXISTS `FD_Order`");
        _db.execSQL("DROP TABLE IF EXISTS `FD_Goods`");
        _db.execSQL("DROP TABLE IF EXISTS `FD_Shop`");
        _db.execSQL("DROP TABLE IF EXISTS `FD_GoodsGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `FD_ShopGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `FD_LinksInCustomer`");
        _db.execSQL("DROP TABLE IF EXISTS `FD_LinksInShop`");
        _db.execSQL("DROP TABLE IF EXISTS `FD_LinksInShopGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `FD_LinksInGoodsGroup`");
        // every registered callback is notified in turn
        if (mCallbacks != null) {
          // The size is read once before the loop, so a callback added while the loop runs is not
          // visited in this pass.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Callbacks run after every table has been dropped and before createAllTables rebuilds
            // them, so they see an empty schema.
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // RoomOpenHelper calls this after createAllTables on a new file. Any rows a callback writes
      // here land in the freshly created, empty tables.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // every registered callback is notified in turn
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs each time the file is opened, once RoomOpenHelper has finished its checks. The handle
      // is stored and the invalidation tracker is set up on it before any callback runs, so a
      // callback that reads or writes already has a tracker in place.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is the RoomDatabase field holding the open handle. It is set before the
        // tracker is initialised on that same handle.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        // every registered callback is notified in turn
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Nothing is prepared before migrations run.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs DbUtil.dropTriggers on the database once migrations have been applied.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
          DbUtil.dropTriggers(_db);
      }

      // For each entity table, builds the expected TableInfo and compares it with the live one
      // returned by TableInfo.read. Tables are checked in a fixed order, and the method returns at
      // the first mismatch, so only that table is reported even if later ones also differ. For
      // example, if FD_Order lacked tips, the result is false with FD_Order's expected and found
      // descriptions, and FD_Goods onwards is never examined.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column takes the name, the declared type, a not-null flag, the position in the
        // primary key (1-based, 0 when not in it), a default value and a final flag. Here
        // suggestID is the sole key column, at position 1.
        final HashMap<String, TableInfo.Column> _columnsFD_Suggest = new HashMap<String, TableInfo.Column>(4);
        _columnsFD_Suggest.put("suggestID", new TableInfo.Column("suggestID", "TEXT", true, 1, null, 1));
        _columnsFD_Suggest.put("shopID", new TableInfo.Column("shopID", "TEXT", true, 0, null, 1));
        _columnsFD_Suggest.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, 1));
        _columnsFD_Suggest.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        // The expected foreign-key set is empty for every table in this schema.
        final HashSet _foreignKeysFD_Suggest = new HashSet(0);
        // Each Index takes its name, false for non-unique, the columns in order and their ASC
        // orders. These mirror the CREATE INDEX statements in createAllTables, so a change to one
        // must be repeated in the other.
        final HashSet<TableInfo.Index> _indicesFD_Suggest = new HashSet<TableInfo.Index>(2);
        _indicesFD_Suggest.add(new TableInfo.Index("index_FD_Suggest_shopID_date", false, Arrays.asList("shopID", "date"), Arrays.asList("ASC", "ASC")));
        _indicesFD_Suggest.add(new TableInfo.Index("index_FD_Suggest_date", false, Arrays.asList("date"), Arrays.asList("ASC")));
        final TableInfo _infoFD_Suggest = new TableInfo("FD_Suggest", _columnsFD_Suggest, _foreignKeysFD_Suggest, _indicesFD_Suggest);
        // Reads the live table's columns, foreign keys and indices by table name.
        final TableInfo _existingFD_Suggest = TableInfo.read(_db, "FD_Suggest");
        if (! _infoFD_Suggest.equals(_existingFD_Suggest)) {
          // The message names the table together with its entity class and prints both
          // descriptions, so the differing column or index can be found by comparing them.
          return new RoomOpenHelper.ValidationResult(false, "FD_Suggest(com.example.epcr.base.bs_room.FD_Suggest).\n"
                  + " Expected:\n" + _infoFD_Suggest + "\n"
                  + " Found:\n" + _existingFD_Suggest);
        }
        final HashMap<String, TableInfo.Column> _columnsFD_Questionnaire = new HashMap<String, TableInfo.Column>(6);
        _columnsFD_Questionnaire.put("questionnaireID", new TableInfo.Column("questionnaireID", "TEXT", true, 1, null, 1));
        _columnsFD_Questionnaire.put("shopID", new TableInfo.Column("shopID", "TEXT", true, 0, null, 1));
        _columnsFD_Questionnaire.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, 1));
        _columnsFD_Questionnaire.put("targetTime", new TableInfo.Column("targetTime", "TEXT", true, 0, null, 1));
        // targetGoods passes false for not-null, matching the missing NOT NULL on that column in
        // createAllTables.
        _columnsFD_Questionnaire.put("targetGoods", new TableInfo.Column("targetGoods", "TEXT", false, 0, null, 1));
        _columnsFD_Questionnaire.put("questions", new TableInfo.Column("questions", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysFD_Questionnaire = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesFD_Questionnaire = new HashSet<TableInfo.Index>(2);
        _indicesFD_Questionnaire.add(new TableInfo.Index("index_FD_Questionnaire_shopID_date", false, Arrays.asList("shopID", "date"), Arrays.asList("ASC", "ASC")));
        _indicesFD_Questionnaire.add(new TableInfo.Index("index_FD_Questionnaire_date", false, Arrays.asList("date"), Arrays.asList("ASC")));
        final TableInfo _infoFD_Questionnaire = new TableInfo("FD_Questionnaire", _columnsFD_Questionnaire, _foreignKeysFD_Questionnaire, _indicesFD_Questionnaire);
        final TableInfo _existingFD_Questionnaire = TableInfo.read(_db, "FD_Questionnaire");
        if (! _infoFD_Questionnaire.equals(_existingFD_Questionnaire)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_Questionnaire(com.example.epcr.base.bs_room.FD_Questionnaire).\n"
                  + " Expected:\n" + _infoFD_Questionnaire + "\n"
                  + " Found:\n" + _existingFD_Questionnaire);
        }
        // Six entries, one for each column created for FD_CommonPlace.
        final HashMap<String, TableInfo.Column> _columnsFD_CommonPlace = new HashMap<String, TableInfo.Column>(6);
        _columnsFD_CommonPlace.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsFD_CommonPlace.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, 1));
        _columnsFD_CommonPlace.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsFD_CommonPlace.put("iconPath", new TableInfo.Column("iconPath", "TEXT", true, 0, null, 1));
        _columnsFD_CommonPlace.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsFD_CommonPlace.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        final HashSet _foreignKeysFD_CommonPlace = new HashSet(0);
        // The expected index set for FD_CommonPlace stays empty, as no index is created for it.
        final HashSet<TableInfo.Index> _indicesFD_CommonPlace = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFD_CommonPlace = new TableInfo("FD_CommonPlace", _columnsFD_CommonPlace, _foreignKeysFD_CommonPlace, _indicesFD_CommonPlace);
        final TableInfo _existingFD_CommonPlace = TableInfo.read(_db, "FD_CommonPlace");
        if (! _infoFD_CommonPlace.equals(_existingFD_CommonPlace)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_CommonPlace(com.example.epcr.base.bs_room.FD_CommonPlace).\n"
                  + " Expected:\n" + _infoFD_CommonPlace + "\n"
                  + " Found:\n" + _existingFD_CommonPlace);
        }
        // FD_ExAddress mixes TEXT and INTEGER columns. The declared types here must equal those in
        // its CREATE TABLE.
        final HashMap<String, TableInfo.Column> _columnsFD_ExAddress = new HashMap<String, TableInfo.Column>(5);
        _columnsFD_ExAddress.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsFD_ExAddress.put("shopID", new TableInfo.Column("shopID", "TEXT", true, 0, null, 1));
        _columnsFD_ExAddress.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsFD_ExAddress.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, 1));
        _columnsFD_ExAddress.put("price", new TableInfo.Column("price", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysFD_ExAddress = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesFD_ExAddress = new HashSet<TableInfo.Index>(1);
        _indicesFD_ExAddress.add(new TableInfo.Index("index_FD_ExAddress_shopID", false, Arrays.asList("shopID"), Arrays.asList("ASC")));
        final TableInfo _infoFD_ExAddress = new TableInfo("FD_ExAddress", _columnsFD_ExAddress, _foreignKeysFD_ExAddress, _indicesFD_ExAddress);
        final TableInfo _existingFD_ExAddress = TableInfo.read(_db, "FD_ExAddress");
        if (! _infoFD_ExAddress.equals(_existingFD_ExAddress)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_ExAddress(com.example.epcr.base.bs_room.FD_ExAddress).\n"
                  + " Expected:\n" + _infoFD_ExAddress + "\n"
                  + " Found:\n" + _existingFD_ExAddress);
        }
        // Capacity 13 matches FD_Order's column count; it only sizes the map and has no effect on
        // the comparison.
        final HashMap<String, TableInfo.Column> _columnsFD_Order = new HashMap<String, TableInfo.Column>(13);
        _columnsFD_Order.put("orderID", new TableInfo.Column("orderID", "TEXT", true, 1, null, 1));
        _columnsFD_Order.put("shopID", new TableInfo.Column("shopID", "TEXT", true, 0, null, 1));
        _columnsFD_Order.put("orderNo", new TableInfo.Column("orderNo", "TEXT", true, 0, null, 1));
        _columnsFD_Order.put("orderTime", new TableInfo.Column("orderTime", "TEXT", true, 0, null, 1));
        _columnsFD_Order.put("shopName", new TableInfo.Column("shopName", "TEXT", true, 0, null, 1));
        _columnsFD_Order.put("goodsStr", new TableInfo.Column("goodsStr", "TEXT", true, 0, null, 1));
        _columnsFD_Order.put("goodsPrice", new TableInfo.Column("goodsPrice", "INTEGER", true, 0, null, 1));
        _columnsFD_Order.put("bagPrice", new TableInfo.Column("bagPrice", "INTEGER", true, 0, null, 1));
        _columnsFD_Order.put("peiSongFee", new TableInfo.Column("peiSongFee", "INTEGER", true, 0, null, 1));
        _columnsFD_Order.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        _columnsFD_Order.put("catchModel", new TableInfo.Column("catchModel", "INTEGER", true, 0, null, 1));
        // receiveAddressID and tips pass false for not-null, the only two such columns in
        // FD_Order.
        _columnsFD_Order.put("receiveAddressID", new TableInfo.Column("receiveAddressID", "TEXT", false, 0, null, 1));
        _columnsFD_Order.put("tips", new TableInfo.Column("tips", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysFD_Order = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesFD_Order = new HashSet<TableInfo.Index>(1);
        _indicesFD_Order.add(new TableInfo.Index("index_FD_Order_shopID", false, Arrays.asList("shopID"), Arrays.asList("ASC")));
        final TableInfo _infoFD_Order = new TableInfo("FD_Order", _columnsFD_Order, _foreignKeysFD_Order, _indicesFD_Order);
        final TableInfo _existingFD_Order = TableInfo.read(_db, "FD_Order");
        if (! _infoFD_Order.equals(_existingFD_Order)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_Order(com.example.epcr.base.bs_room.FD_Order).\n"
                  + " Expected:\n" + _infoFD_Order + "\n"
                  + " Found:\n" + _existingFD_Order);
        }
        final HashMap<String, TableInfo.Column> _columnsFD_Goods = new HashMap<String, TableInfo.Column>(13);
        // shopID and id carry key positions 1 and 2, in the same order as PRIMARY KEY(`shopID`,
        // `id`) in createAllTables.
        _columnsFD_Goods.put("shopID", new TableInfo.Column("shopID", "TEXT", true, 1, null, 1));
        _columnsFD_Goods.put("id", new TableInfo.Column("id", "TEXT", true, 2, null, 1));
        _columnsFD_Goods.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, 1));
        _columnsFD_Goods.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        _columnsFD_Goods.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsFD_Goods.put("price", new TableInfo.Column("price", "INTEGER", true, 0, null, 1));
        _columnsFD_Goods.put("bagPrice", new TableInfo.Column("bagPrice", "INTEGER", true, 0, null, 1));
        _columnsFD_Goods.put("iconPath", new TableInfo.Column("iconPath", "TEXT", true, 0, null, 1));
        _columnsFD_Goods.put("taste", new TableInfo.Column("taste", "TEXT", true, 0, null, 1));
        _columnsFD_Goods.put("material", new TableInfo.Column("material", "TEXT", true, 0, null, 1));
        _columnsFD_Goods.put("describe", new TableInfo.Column("describe", "TEXT", true, 0, null, 1));
        _columnsFD_Goods.put("makeTime", new TableInfo.Column("makeTime", "INTEGER", true, 0, null, 1));
        _columnsFD_Goods.put("tags", new TableInfo.Column("tags", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysFD_Goods = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesFD_Goods = new HashSet<TableInfo.Index>(2);
        // Both FD_Goods indices are expected: the one on id and the one on shopID.
        _indicesFD_Goods.add(new TableInfo.Index("index_FD_Goods_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        _indicesFD_Goods.add(new TableInfo.Index("index_FD_Goods_shopID", false, Arrays.asList("shopID"), Arrays.asList("ASC")));
        final TableInfo _infoFD_Goods = new TableInfo("FD_Goods", _columnsFD_Goods, _foreignKeysFD_Goods, _indicesFD_Goods);
        final TableInfo _existingFD_Goods = TableInfo.read(_db, "FD_Goods");
        if (! _infoFD_Goods.equals(_existingFD_Goods)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_Goods(com.example.epcr.base.bs_room.FD_Goods).\n"
                  + " Expected:\n" + _infoFD_Goods + "\n"
                  + " Found:\n" + _existingFD_Goods);
        }
        // FD_Shop is described with all eighteen columns, each marked not-null.
        final HashMap<String, TableInfo.Column> _columnsFD_Shop = new HashMap<String, TableInfo.Column>(18);
        _columnsFD_Shop.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsFD_Shop.put("ownerPhone", new TableInfo.Column("ownerPhone", "TEXT", true, 0, null, 1));
        _columnsFD_Shop.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsFD_Shop.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, 1));
        _columnsFD_Shop.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        _columnsFD_Shop.put("exAddressOpHead", new TableInfo.Column("exAddressOpHead", "TEXT", true, 0, null, 1));
        _columnsFD_Shop.put("orderHead", new TableInfo.Column("orderHead", "TEXT", true, 0, null, 1));
        _columnsFD_Shop.put("questionnaireHead", new TableInfo.Column("questionnaireHead", "TEXT", true, 0, null, 1));
        _columnsFD_Shop.put("suggestHead", new TableInfo.Column("suggestHead", "TEXT", true, 0, null, 1));
        _columnsFD_Shop.put("iconStamp", new TableInfo.Column("iconStamp", "TEXT", true, 0, null, 1));
        _columnsFD_Shop.put("cityStreet", new TableInfo.Column("cityStreet", "TEXT", true, 0, null, 1));
        _columnsFD_Shop.put("position", new TableInfo.Column("position", "TEXT", true, 0, null, 1));
        _columnsFD_Shop.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsFD_Shop.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsFD_Shop.put("exAddressEnable", new TableInfo.Column("exAddressEnable", "INTEGER", true, 0, null, 1));
        _columnsFD_Shop.put("openTime", new TableInfo.Column("openTime", "TEXT", true, 0, null, 1));
        _columnsFD_Shop.put("announcement", new TableInfo.Column("announcement", "TEXT", true, 0, null, 1));
        _columnsFD_Shop.put("telephone", new TableInfo.Column("telephone", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysFD_Shop = new HashSet(0);
        // No indices are expected for FD_Shop.
        final HashSet<TableInfo.Index> _indicesFD_Shop = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFD_Shop = new TableInfo("FD_Shop", _columnsFD_Shop, _foreignKeysFD_Shop, _indicesFD_Shop);
        final TableInfo _existingFD_Shop = TableInfo.read(_db, "FD_Shop");
        if (! _infoFD_Shop.equals(_existingFD_Shop)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_Shop(com.example.epcr.base.bs_room.FD_Shop).\n"
                  + " Expected:\n" + _infoFD_Shop + "\n"
                  + " Found:\n" + _existingFD_Shop);
        }
        final HashMap<String, TableInfo.Column> _columnsFD_GoodsGroup = new HashMap<String, TableInfo.Column>(4);
        // shopID and goodsGroupID take key positions 1 and 2, matching the composite key of
        // FD_GoodsGroup.
        _columnsFD_GoodsGroup.put("shopID", new TableInfo.Column("shopID", "TEXT", true, 1, null, 1));
        _columnsFD_GoodsGroup.put("goodsGroupID", new TableInfo.Column("goodsGroupID", "TEXT", true, 2, null, 1));
        _columnsFD_GoodsGroup.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, 1));
        _columnsFD_GoodsGroup.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysFD_GoodsGroup = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesFD_GoodsGroup = new HashSet<TableInfo.Index>(1);
        _indicesFD_GoodsGroup.add(new TableInfo.Index("index_FD_GoodsGroup_shopID", false, Arrays.asList("shopID"), Arrays.asList("ASC")));
        final TableInfo _infoFD_GoodsGroup = new TableInfo("FD_GoodsGroup", _columnsFD_GoodsGroup, _foreignKeysFD_GoodsGroup, _indicesFD_GoodsGroup);
        final TableInfo _existingFD_GoodsGroup = TableInfo.read(_db, "FD_GoodsGroup");
        if (! _infoFD_GoodsGroup.equals(_existingFD_GoodsGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_GoodsGroup(com.example.epcr.base.bs_room.FD_GoodsGroup).\n"
                  + " Expected:\n" + _infoFD_GoodsGroup + "\n"
                  + " Found:\n" + _existingFD_GoodsGroup);
        }
        // FD_ShopGroup has five columns, with id alone at key position 1.
        final HashMap<String, TableInfo.Column> _columnsFD_ShopGroup = new HashMap<String, TableInfo.Column>(5);
        _columnsFD_ShopGroup.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsFD_ShopGroup.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, 1));
        _columnsFD_ShopGroup.put("shopGroupName", new TableInfo.Column("shopGroupName", "TEXT", true, 0, null, 1));
        _columnsFD_ShopGroup.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, 1));
        _columnsFD_ShopGroup.put("points", new TableInfo.Column("points", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysFD_ShopGroup = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesFD_ShopGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFD_ShopGroup = new TableInfo("FD_ShopGroup", _columnsFD_ShopGroup, _foreignKeysFD_ShopGroup, _indicesFD_ShopGroup);
        final TableInfo _existingFD_ShopGroup = TableInfo.read(_db, "FD_ShopGroup");
        if (! _infoFD_ShopGroup.equals(_existingFD_ShopGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_ShopGroup(com.example.epcr.base.bs_room.FD_ShopGroup).\n"
                  + " Expected:\n" + _infoFD_ShopGroup + "\n"
                  + " Found:\n" + _existingFD_ShopGroup);
        }
        final HashMap<String, TableInfo.Column> _columnsFD_LinksInCustomer = new HashMap<String, TableInfo.Column>(3);
        // key and thisID hold key positions 1 and 2. nextID has position 0, so it sits outside the
        // primary key.
        _columnsFD_LinksInCustomer.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
        _columnsFD_LinksInCustomer.put("thisID", new TableInfo.Column("thisID", "TEXT", true, 2, null, 1));
        _columnsFD_LinksInCustomer.put("nextID", new TableInfo.Column("nextID", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysFD_LinksInCustomer = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesFD_LinksInCustomer = new HashSet<TableInfo.Index>(1);
        _indicesFD_LinksInCustomer.add(new TableInfo.Index("index_FD_LinksInCustomer_key", false, Arrays.asList("key"), Arrays.asList("ASC")));
        final TableInfo _infoFD_LinksInCustomer = new TableInfo("FD_LinksInCustomer", _columnsFD_LinksInCustomer, _foreignKeysFD_LinksInCustomer, _indicesFD_LinksInCustomer);
        final TableInfo _existingFD_LinksInCustomer = TableInfo.read(_db, "FD_LinksInCustomer");
        if (! _infoFD_LinksInCustomer.equals(_existingFD_LinksInCustomer)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_LinksInCustomer(com.example.epcr.base.bs_room.FD_LinksInCustomer).\n"
                  + " Expected:\n" + _infoFD_LinksInCustomer + "\n"
                  + " Found:\n" + _existingFD_LinksInCustomer);
        }
        final HashMap<String, TableInfo.Column> _columnsFD_LinksInShop = new HashMap<String, TableInfo.Column>(4);
        // Three key columns, numbered 1 to 3 in the order shopID, key, thisID. nextID is the only
        // column outside the key.
        _columnsFD_LinksInShop.put("shopID", new TableInfo.Column("shopID", "TEXT", true, 1, null, 1));
        _columnsFD_LinksInShop.put("key", new TableInfo.Column("key", "TEXT", true, 2, null, 1));
        _columnsFD_LinksInShop.put("thisID", new TableInfo.Column("thisID", "TEXT", true, 3, null, 1));
        _columnsFD_LinksInShop.put("nextID", new TableInfo.Column("nextID", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysFD_LinksInShop = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesFD_LinksInShop = new HashSet<TableInfo.Index>(2);
        // The two-column index on (shopID, key) and the single-column index on shopID are both
        // expected, matching createAllTables.
        _indicesFD_LinksInShop.add(new TableInfo.Index("index_FD_LinksInShop_shopID_key", false, Arrays.asList("shopID", "key"), Arrays.asList("ASC", "ASC")));
        _indicesFD_LinksInShop.add(new TableInfo.Index("index_FD_LinksInShop_shopID", false, Arrays.asList("shopID"), Arrays.asList("ASC")));
        final TableInfo _infoFD_LinksInShop = new TableInfo("FD_LinksInShop", _columnsFD_LinksInShop, _foreignKeysFD_LinksInShop, _indicesFD_LinksInShop);
        final TableInfo _existingFD_LinksInShop = TableInfo.read(_db, "FD_LinksInShop");
        if (! _infoFD_LinksInShop.equals(_existingFD_LinksInShop)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_LinksInShop(com.example.epcr.base.bs_room.FD_LinksInShop).\n"
                  + " Expected:\n" + _infoFD_LinksInShop + "\n"
                  + " Found:\n" + _existingFD_LinksInShop);
        }
        final HashMap<String, TableInfo.Column> _columnsFD_LinksInShopGroup = new HashMap<String, TableInfo.Column>(3);
        // shopGroupID and thisID form the key at positions 1 and 2.
        _columnsFD_LinksInShopGroup.put("shopGroupID", new TableInfo.Column("shopGroupID", "TEXT", true, 1, null, 1));
        _columnsFD_LinksInShopGroup.put("thisID", new TableInfo.Column("thisID", "TEXT", true, 2, null, 1));
        _columnsFD_LinksInShopGroup.put("nextID", new TableInfo.Column("nextID", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysFD_LinksInShopGroup = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesFD_LinksInShopGroup = new HashSet<TableInfo.Index>(1);
        _indicesFD_LinksInShopGroup.add(new TableInfo.Index("index_FD_LinksInShopGroup_shopGroupID", false, Arrays.asList("shopGroupID"), Arrays.asList("ASC")));
        final TableInfo _infoFD_LinksInShopGroup = new TableInfo("FD_LinksInShopGroup", _columnsFD_LinksInShopGroup, _foreignKeysFD_LinksInShopGroup, _indicesFD_LinksInShopGroup);
        final TableInfo _existingFD_LinksInShopGroup = TableInfo.read(_db, "FD_LinksInShopGroup");
        if (! _infoFD_LinksInShopGroup.equals(_existingFD_LinksInShopGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_LinksInShopGroup(com.example.epcr.base.bs_room.FD_LinksInShopGroup).\n"
                  + " Expected:\n" + _infoFD_LinksInShopGroup + "\n"
                  + " Found:\n" + _existingFD_LinksInShopGroup);
        }
        final HashMap<String, TableInfo.Column> _columnsFD_LinksInGoodsGroup = new HashMap<String, TableInfo.Column>(4);
        // shopID, goodsGroupID and thisID take key positions 1 to 3, as in PRIMARY KEY(`shopID`,
        // `goodsGroupID`, `thisID`).
        _columnsFD_LinksInGoodsGroup.put("shopID", new TableInfo.Column("shopID", "TEXT", true, 1, null, 1));
        _columnsFD_LinksInGoodsGroup.put("goodsGroupID", new TableInfo.Column("goodsGroupID", "TEXT", true, 2, null, 1));
        _columnsFD_LinksInGoodsGroup.put("thisID", new TableInfo.Column("thisID", "TEXT", true, 3, null, 1));
        _columnsFD_LinksInGoodsGroup.put("nextID", new TableInfo.Column("nextID", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysFD_LinksInGoodsGroup = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesFD_LinksInGoodsGroup = new HashSet<TableInfo.Index>(2);
        _indicesFD_LinksInGoodsGroup.add(new TableInfo.Index("index_FD_LinksInGoodsGroup_shopID_goodsGroupID", false, Arrays.asList("shopID", "goodsGroupID"), Arrays.asList("ASC", "ASC")));
        _indicesFD_LinksInGoodsGroup.add(new TableInfo.Index("index_FD_LinksInGoodsGroup_shopID", false, Arrays.asList("shopID"), Arrays.asList("ASC")));
        final TableInfo _infoFD_LinksInGoodsGroup = new TableInfo("FD_LinksInGoodsGroup", _columnsFD_LinksInGoodsGroup, _foreignKeysFD_LinksInGoodsGroup, _indicesFD_LinksInGoodsGroup);
        final TableInfo _existingFD_LinksInGoodsGroup = TableInfo.read(_db, "FD_LinksInGoodsGroup");
        if (! _infoFD_LinksInGoodsGroup.equals(_existingFD_LinksInGoodsGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_LinksInGoodsGroup(com.example.epcr.base.bs_room.FD_LinksInGoodsGroup).\n"
                  + " Expected:\n" + _infoFD_LinksInGoodsGroup + "\n"
                  + " Found:\n" + _existingFD_LinksInGoodsGroup);
        }
        // Reached only when all thirteen tables matched. A null message goes with a true result.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "dd91ff3b840e7fac8b4a1d7866213e61", "b7937b5be9ac159e75fd626441fa71fb")).build());
    // The returned helper carries the RoomOpenHelper callback. The tables are created or checked
    // when the database is first requested from it.
    return _openHelper;
  }

  // The tracker watches the thirteen entity tables listed here. Both maps are empty because no
  // shadow tables, such as those used for full-text tables, and no views are registered. A table
  // missing from this list raises no change notifications.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "FD_Suggest","FD_Questionnaire","FD_CommonPlace","FD_ExAddress","FD_Order","FD_Goods","FD_Shop","FD_GoodsGroup","FD_ShopGroup","FD_LinksInCustomer","FD_LinksInShop","FD_LinksInShopGroup","FD_LinksInGoodsGroup");
  }

  // Maps each DAO type to the converter class list returned by a static call on a related class.
  // Ten types take the list from the matching Impl's create method; GoodsDaoInterface uses
  // GoodsDao.getRequiredConverters and OrderDao uses OrderDao2.getEmptyList. There are twelve
  // entries, one for each DAO getter below.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // A new map is built on every call, so callers never share an instance.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CommonPlaceDao.class, CommonPlaceDaoImpl.create());
    _typeConvertersMap.put(GoodsDaoInterface.class, GoodsDao.getRequiredConverters());
    _typeConvertersMap.put(LinksInCustomerDao.class, LinksInCustomerDaoImpl.create());
    _typeConvertersMap.put(LinksInShopDao.class, LinksInShopDaoImpl.create());
    _typeConvertersMap.put(SuggestDao.class, SuggestDaoImpl.create());
    _typeConvertersMap.put(QuestionnaireDao.class, QuestionnaireDaoImpl.create());
    _typeConvertersMap.put(ShopDao.class, ShopDaoImpl.create());
    _typeConvertersMap.put(ShopGroupDao.class, ShopGroupDaoImpl.create());
    _typeConvertersMap.put(GoodsGroupDao.class, GoodsGroupDaoImpl.create());
    _typeConvertersMap.put(LinksInShopGroupDao.class, LinksInShopGroupDaoImpl.create());
    _typeConvertersMap.put(ExAddressDao.class, ExAddressDaoImpl.create());
    _typeConvertersMap.put(OrderDao.class, OrderDao2.getEmptyList());
    return _typeConvertersMap;
  }

  // No auto-migration specs are needed, so a new, empty set is returned.
  @Override
  public Set getRequiredAutoMigrationSpecs() {
    final HashSet _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(Map autoMigrationSpecs) {
    // The list is fixed-size, so adding to it throws UnsupportedOperationException. The spec map
    // is ignored, and any version change must rely on migrations from the configuration or on
    // destructive fallback.
    return Arrays.asList(new Migration[0]);
  }

  // Returns the SuggestDao, building a SuggestDaoImpl on this database on the first call. The
  // unlocked read is the fast path once the field is set. The second null check inside the lock
  // stops two threads that both saw null from each building one. For example, threads A and B both
  // pass the first check; A builds and stores the object, then B finds the field set and returns
  // A's object.
  @Override
  public SuggestDao getOrderDao() {
    if (_suggestDao != null) {
      return _suggestDao;
    } else {
      // Every getter locks on this same database object, so first-time creation of any two DAOs is
      // serialized, even when they are different types.
      synchronized(this) {
        if(_suggestDao == null) {
          // This database is passed to the new DAO as its only constructor argument.
          _suggestDao = new SuggestDaoImpl(this);
        }
        // Returning inside the lock hands back the value this block has just ensured is set.
        return _suggestDao;
      }
    }
  }

  // Same lazy, locked creation as the other getters, yielding one ExAddressDaoImpl for the life of
  // this database object.
  @Override
  public ExAddressDao getPatientDao() {
    if (_exAddressDao != null) {
      return _exAddressDao;
    } else {
      // The lock is taken only while the field is still null, so later calls never contend here.
      synchronized(this) {
        if(_exAddressDao == null) {
          _exAddressDao = new ExAddressDaoImpl(this);
        }
        return _exAddressDao;
      }
    }
  }

  // Returns the CommonPlaceDao, created as CommonPlaceDaoImpl on first use.
  @Override
  public CommonPlaceDao getVehicleDao() {
    if (_commonPlaceDao != null) {
      return _commonPlaceDao;
    } else {
      synchronized(this) {
        if(_commonPlaceDao == null) {
          // The instance is stored before the lock is released, so the next unlocked read finds
          // it.
          _commonPlaceDao = new CommonPlaceDaoImpl(this);
        }
        return _commonPlaceDao;
      }
    }
  }

  // Returns the GoodsDaoInterface, created as GoodsDao on first use.
  @Override
  public GoodsDaoInterface getTaskDao() {
    if (_goodsDao != null) {
      return _goodsDao;
    } else {
      synchronized(this) {
        if(_goodsDao == null) {
          // GoodsDao is the concrete class stored under the GoodsDaoInterface type, and
          // getRequiredTypeConverters takes its converter list from the same class.
          _goodsDao = new GoodsDao(this);
        }
        return _goodsDao;
      }
    }
  }

  // The OrderDao handed out is an OrderDao2. Repeated calls return the identical object.
  @Override
  public OrderDao getDrugDao() {
    if (_orderDao != null) {
      return _orderDao;
    } else {
      synchronized(this) {
        if(_orderDao == null) {
          // Only the thread that finds the field still null while holding the lock constructs
          // OrderDao2.
          _orderDao = new OrderDao2(this);
        }
        return _orderDao;
      }
    }
  }

  // Lazily creates and caches one QuestionnaireDaoImpl, following the same check, lock and recheck
  // steps as getOrderDao.
  @Override
  public QuestionnaireDao getUserDao() {
    if (_questionnaireDao != null) {
      return _questionnaireDao;
    } else {
      synchronized(this) {
        if(_questionnaireDao == null) {
          _questionnaireDao = new QuestionnaireDaoImpl(this);
        }
        return _questionnaireDao;
      }
    }
  }

  // Lazily creates and caches one GoodsGroupDaoImpl. Once the field is set, calls return without
  // taking the lock.
  @Override
  public GoodsGroupDao getSyncDao() {
    if (_goodsGroupDao != null) {
      return _goodsGroupDao;
    } else {
      synchronized(this) {
        if(_goodsGroupDao == null) {
          _goodsGroupDao = new GoodsGroupDaoImpl(this);
        }
        return _goodsGroupDao;
      }
    }
  }

  // Lazily creates and caches one ShopDaoImpl under the shared lock on this database.
  @Override
  public ShopDao getLogDao() {
    if (_shopDao != null) {
      return _shopDao;
    } else {
      synchronized(this) {
        if(_shopDao == null) {
          _shopDao = new ShopDaoImpl(this);
        }
        return _shopDao;
      }
    }
  }

  // Lazily creates and caches one ShopGroupDaoImpl. The recheck inside the lock prevents a second
  // instance when calls race.
  @Override
  public ShopGroupDao getConfigDao() {
    if (_shopGroupDao != null) {
      return _shopGroupDao;
    } else {
      synchronized(this) {
        if(_shopGroupDao == null) {
          _shopGroupDao = new ShopGroupDaoImpl(this);
        }
        return _shopGroupDao;
      }
    }
  }

  // Lazily creates and caches one LinksInCustomerDaoImpl, returned unchanged on every later call.
  @Override
  public LinksInCustomerDao getCacheDao() {
    if (_linksInCustomerDao != null) {
      return _linksInCustomerDao;
    } else {
      synchronized(this) {
        if(_linksInCustomerDao == null) {
          _linksInCustomerDao = new LinksInCustomerDaoImpl(this);
        }
        return _linksInCustomerDao;
      }
    }
  }

  // Lazily creates and caches one LinksInShopDaoImpl, using the same volatile field and lock
  // pattern as the other getters.
  @Override
  public LinksInShopDao getDispatchDao() {
    if (_linksInShopDao != null) {
      return _linksInShopDao;
    } else {
      synchronized(this) {
        if(_linksInShopDao == null) {
          _linksInShopDao = new LinksInShopDaoImpl(this);
        }
        return _linksInShopDao;
      }
    }
  }

  // Lazily creates and caches one LinksInShopGroupDaoImpl. A thread that loses the race inside the
  // lock returns the instance the other thread stored.
  @Override
  public LinksInShopGroupDao getMessageDao() {
    if (_linksInShopGroupDao != null) {
      return _linksInShopGroupDao;
    } else {
      synchronized(this) {
        if(_linksInShopGroupDao == null) {
          _linksInShopGroupDao = new LinksInShopGroupDaoImpl(this);
        }
        return _linksInShopGroupDao;
      }
    }
  }
}
