// Stand-in for dagger's provider type (javax.inject.Provider) as the components name it; it is each
// of the other provider names too, so one provider passes wherever a factory asks for one.
package unnamed;

public interface Provider<T> extends fd<T>, InstanceProvider<T>, InstanceSource<T> {
}
