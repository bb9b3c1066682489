/*
 * Declares the pair of calls that add and remove a MenuProvider.
 */
package unnamed;

public interface MenuHost {
    void addMenuProvider(MenuProvider menuProvider);

    void removeMenuProvider(MenuProvider menuProvider);
}
