package com.lorletra.propttsdk.media.codec;

import com.lorletra.propttsdk.data.QueueElement;

/**
 * Callback that receives each encoded element together with the codec that produced it.
 */
public abstract class EncodeListener {

    public abstract void onEncoded(int codec, QueueElement data);
}
