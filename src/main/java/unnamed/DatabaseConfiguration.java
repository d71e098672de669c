/*
 * Holds, in final fields, the settings used to open a database: context, name, open-helper
 * factory, migrations, callbacks, journal mode, executors and prepackaged-database sources. The
 * constructor stores its arguments as given, with two exceptions: it derives multiInstance, and it
 * replaces null converter and auto-migration lists with empty ones. requiresMigration combines
 * migrationRequired, downgradeDisabled and migrationNotRequiredFrom to decide whether a version
 * change goes through migration.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class DatabaseConfiguration {
  public final String name;
  public final Context context;
  public final List typeConverters;
  public final boolean allowMainThreadQueries;
  public final AppDatabase.JournalMode journalMode;
  public final Executor queryExecutor;
  public final Executor transactionExecutor;
  public final boolean multiInstance;
  public final boolean migrationRequired;
  public final AppDatabase.MigrationContainer migrationContainer;
  public final List callbacks;
  public final List autoMigrationSpecs;
  public final Set migrationNotRequiredFrom;
  public final boolean downgradeDisabled;
  public final Intent invalidationIntent;
  public final File prepackagedDatabaseFile;
  public final String copyFilePath;
  public final Callable prepackagedDatabaseCallable;
  public final OpenHelper.Factory openHelperFactory;

  public DatabaseConfiguration(Context context,
      String name,
      OpenHelper.Factory openHelperFactory,
      AppDatabase.MigrationContainer migrationContainer,
      List callbacks,
      boolean allowMainThreadQueries,
      AppDatabase.JournalMode journalMode,
      Executor queryExecutor,
      Executor transactionExecutor,
      Intent invalidationIntent,
      boolean migrationRequired,
      boolean downgradeDisabled,
      Set migrationNotRequiredFrom,
      String copyFilePath,
      File prepackagedDatabaseFile,
      Callable prepackagedDatabaseCallable,
      AppDatabase.PrepackagedDatabaseCallback prepackagedDatabaseCallback,
      List typeConverters,
      List autoMigrationSpecs) {
    this.openHelperFactory = openHelperFactory;
    this.context = context;
    this.name = name;
    this.migrationContainer = migrationContainer;
    this.callbacks = callbacks;
    this.allowMainThreadQueries = allowMainThreadQueries;
    this.journalMode = journalMode;
    this.queryExecutor = queryExecutor;
    this.transactionExecutor = transactionExecutor;
    this.invalidationIntent = invalidationIntent;
    // Multi-instance mode is on exactly when an invalidation Intent is given; there is no separate
    // flag for it.
    this.multiInstance = invalidationIntent != null;
    this.migrationRequired = migrationRequired;
    this.downgradeDisabled = downgradeDisabled;
    this.migrationNotRequiredFrom = migrationNotRequiredFrom;
    this.copyFilePath = copyFilePath;
    this.prepackagedDatabaseFile = prepackagedDatabaseFile;
    this.prepackagedDatabaseCallable = prepackagedDatabaseCallable;
    // A null list becomes an empty list so readers need no null check; a non-null list is stored
    // as passed.
    this.typeConverters = typeConverters == null ? Collections.emptyList() : typeConverters;
    this.autoMigrationSpecs = autoMigrationSpecs == null ? Collections.emptyList() : autoMigrationSpecs;
  }

  /**
   * True only when migrationRequired is set, the change is not a downgrade blocked by
   * downgradeDisabled, and fromVersion is not in migrationNotRequiredFrom. Example: 3 to 2 with
   * downgradeDisabled gives false; 2 to 3 with migrationRequired and the set {2} gives false; the
   * same with a null or empty set gives true.
   */
  public boolean requiresMigration(int fromVersion, int toVersion) {
    return (fromVersion <= toVersion || !downgradeDisabled) && migrationRequired
        && (migrationNotRequiredFrom == null || !migrationNotRequiredFrom.contains(fromVersion));
  }
}
