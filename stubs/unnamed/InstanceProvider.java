// Stand-in for dagger's provider type (javax.inject.Provider) under another name that factories use.
package unnamed;

public interface InstanceProvider<T> extends javax.inject.Provider<T> {
}
