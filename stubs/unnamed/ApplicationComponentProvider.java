// Stand-in for androidx.work.Configuration.Provider (WorkManager, served only as an AAR) under the
// name the sources give it: an Application implementing it sets up WorkManager, which
// WorkManagerImpl.getInstance initializes on first use with this configuration.
package unnamed;

public interface ApplicationComponentProvider {
    WorkManagerConfiguration createWorkManagerConfiguration();
}
