// Stand-in for dagger's provider type (javax.inject.Provider) under the short name the module
// factories implement; unnamed.Provider extends it, so dagger's providers pass where it is asked.
package unnamed;

public interface fd<T> extends javax.inject.Provider<T> {
}
