// Stand-in for the support library's DefaultItemAnimator (v7 recyclerview): the RecyclerView stand-in changes
// rows without animation.
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
