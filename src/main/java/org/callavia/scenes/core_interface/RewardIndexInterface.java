/*
 * Callback that shows or hides a marker at a given index.
 */
package org.callavia.scenes.core_interface;

public interface RewardIndexInterface {
    void showIndex(int index);

    void hideIndex(int index);
}
