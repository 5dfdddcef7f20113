/*
 * Callback a fragment implements to react when it becomes visible.
 */
package brinoria.status.save.share;

public interface FragmentInterface {

    void fragmentBecameVisible();
}
