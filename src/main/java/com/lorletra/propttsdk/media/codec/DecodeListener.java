/*
 * Callback that receives each decoded element with its index and queue type.
 */
package com.lorletra.propttsdk.media.codec;

import com.lorletra.propttsdk.data.QueueElement;

public abstract class DecodeListener {

    public abstract void onDecoded(int index, int queueType, QueueElement data);
}
