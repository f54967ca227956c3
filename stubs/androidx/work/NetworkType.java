// Stand-in for androidx.work.NetworkType (WorkManager, served only as an AAR).
package androidx.work;

public enum NetworkType {
    NOT_REQUIRED,
    CONNECTED
}
