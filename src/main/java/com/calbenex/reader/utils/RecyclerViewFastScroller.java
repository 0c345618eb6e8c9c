/*
 * Holds only the BubbleTextGetter callback, which an adapter implements to label its positions.
 */
package com.calbenex.reader.utils;

public class RecyclerViewFastScroller {

    /**
     * Gives the text of the bubble shown beside the scroller for an adapter position.
     */
    public interface BubbleTextGetter {
        String getTextToShowInBubble(int pos);
    }
}
