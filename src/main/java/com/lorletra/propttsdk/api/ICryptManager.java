/*
 * Abstract hooks for an encryption plug-in. Chat and location data go through one encrypt/decrypt
 * pair chosen by CryptoType. PTT and video share each have their own begin/end calls and
 * encrypt/decrypt methods. Every encrypt and decrypt method takes a slice of a buffer (offset,
 * length) and returns its result as a byte array.
 */
package com.lorletra.propttsdk.api;

/**
 * Encryption the app may plug in (PTTClient.setCryptManager). isCMInitialized() returns 1 when it
 * is ready; the canSupport* methods say which traffic goes through it.
 */
public abstract class ICryptManager {
    /**
     * Kinds of non-stream data passed to encryptOther and decryptOther.
     */
    public enum CryptoType { CHAT, LOCATION }

    public abstract int isCMInitialized();

    public abstract boolean canSupportChat();

    public abstract boolean canSupportLocation();

    public abstract boolean canSupportPTT();

    public abstract boolean canSupportVideoShare();

    public abstract byte[] encryptOther(CryptoType cryptoType, byte[] inputData, int offset, int length);

    public abstract byte[] decryptOther(CryptoType cryptoType, byte[] encryptedData, int offset, int length);

    /**
     * PTT calls name both the channel id and the lock index, so each floor of each channel is
     * addressed separately.
     */
    public abstract void beginPTT(int pttChannelId, int lockIndex);

    public abstract void endPTT(int pttChannelId, int lockIndex);

    public abstract byte[] encryptPTT(int pttChannelId, int lockIndex, byte[] inputData, int offset, int length);

    public abstract byte[] decryptPTT(int pttChannelId, int lockIndex, byte[] encryptedData, int offset, int length);

    /**
     * Video share calls carry both the channel id and the VideoChannel object.
     */
    public abstract void beginVideoShare(int videoChannelId, VideoChannel video);

    public abstract void endVideoShare(int videoChannelId, VideoChannel video);

    public abstract byte[] encryptVideoShare(int videoChannelId, VideoChannel video, byte[] inputData, int offset, int length);

    public abstract byte[] decryptVideoShare(int videoChannelId, VideoChannel video, byte[] encryptedData, int offset, int length);
}
