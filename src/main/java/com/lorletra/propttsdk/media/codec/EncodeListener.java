package com.lorletra.propttsdk.media.codec;

import com.lorletra.propttsdk.data.QueueElement;

/**
 * Callback that receives each encoded element together with its queue type.
 */
public abstract class EncodeListener {

    public abstract void onEncoded(int queueType, QueueElement data);
}
