// Stand-in for the data binding runtime's R.id (served only as an AAR): the view-tag key under
// which a root view holds its binding.
package unnamed;

public final class BindingIds {
    public static final int dataBinding = com.amazon.tarazed.R.id.dataBinding;

    private BindingIds() {
    }
}
