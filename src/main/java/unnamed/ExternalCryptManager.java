/*
 * Implements the ICryptManager hooks with one reversible byte shuffle shared by other data, PTT
 * and video share. Each encrypt method zero-pads the input to the next multiple of 16, then swaps
 * the first 7 bytes with the 7 bytes starting 8 before the end. Each decrypt method performs the
 * same swap on its input, which undoes it. Decryption keeps the padded length, so the trailing
 * zero padding is returned to the caller. The session begin/end hooks only log, and every
 * capability query returns true.
 */
package unnamed;

import com.lorletra.propttsdk.api.ICryptManager;
import com.lorletra.propttsdk.api.VideoChannel;
import com.lorletra.propttsdk.utils.DLog;

import java.util.Arrays;

// Placeholder crypto manager: pads the data and swaps two 7-byte blocks instead of real encryption.
public final class ExternalCryptManager extends ICryptManager
{
    public static ExternalCryptManager instance;

    /**
     * The lifecycle hooks here and below only log and keep no per-channel state.
     */
    @Override
    public final void beginPTT(int pttChannelId, int lockIndex) {
        DLog.log("ExternalCryptManager", "================> beginPTT called pttChannelId=" + pttChannelId + ", lockIndex=" + lockIndex);
    }

    @Override
    public final void beginVideoShare(int videoChannelId, VideoChannel video) {
        DLog.log("ExternalCryptManager", "================> beginVideoShare called videoChannelId=" + videoChannelId + ", videoInstance=" + video);
    }

    /**
     * All four capability queries report support unconditionally.
     */
    @Override
    public final boolean canSupportChat() {
        return true;
    }

    @Override
    public final boolean canSupportLocation() {
        return true;
    }

    @Override
    public final boolean canSupportPTT() {
        return true;
    }

    @Override
    public final boolean canSupportVideoShare() {
        return true;
    }

    /**
     * Needs a length of at least 8; with a shorter length the copy index goes negative and
     * arraycopy throws.
     */
    @Override
    public final byte[] decryptOther(ICryptManager.CryptoType cryptoType, byte[] encryptedData, int offset, int length) {
        DLog.log("ExternalCryptManager", "================> decryptOther called CryptoType=" + cryptoType);
        byte[] decryptedData = new byte[length];
        System.arraycopy(encryptedData, offset, decryptedData, 0, length);
        // Reads from the source rather than from decryptedData, so the two 7-byte regions are
        // exchanged without a temporary buffer.
        System.arraycopy(encryptedData, offset, decryptedData, length - 8, 7);
        System.arraycopy(encryptedData, offset + length - 8, decryptedData, 0, 7);
        return decryptedData;
    }

    /**
     * Same inverse swap as decryptOther, without logging.
     */
    @Override
    public final byte[] decryptPTT(int pttChannelId, int lockIndex, byte[] encryptedData, int offset, int length) {
        byte[] decryptedData = new byte[length];
        System.arraycopy(encryptedData, offset, decryptedData, 0, length);
        System.arraycopy(encryptedData, offset, decryptedData, length - 8, 7);
        System.arraycopy(encryptedData, offset + length - 8, decryptedData, 0, 7);
        return decryptedData;
    }

    /**
     * Same inverse swap as decryptOther, with the channel id and video logged first.
     */
    @Override
    public final byte[] decryptVideoShare(int videoChannelId, VideoChannel video, byte[] encryptedData, int offset, int length) {
        DLog.log("ExternalCryptManager", "================> decryptVideoShare called videoChannelId=" + videoChannelId + ", videoInstance=" + video);
        byte[] decryptedData = new byte[length];
        System.arraycopy(encryptedData, offset, decryptedData, 0, length);
        System.arraycopy(encryptedData, offset, decryptedData, length - 8, 7);
        System.arraycopy(encryptedData, offset + length - 8, decryptedData, 0, 7);
        return decryptedData;
    }

    @Override
    public final byte[] encryptOther(ICryptManager.CryptoType cryptoType, byte[] inputData, int offset, int length) {
        DLog.log("ExternalCryptManager", "================> encryptOther called CryptoType=" + cryptoType);
        // Rounds up to a multiple of 16: a length of 10 gives 25/16*16 = 16, a length of 16 stays
        // 16, and a length of 17 gives 32. A length of 0 gives 0, and the copy at index -8 below
        // then throws.
        int paddedLength = (15 + length) / 16 * 16;
        byte[] paddedData = new byte[paddedLength];
        Arrays.fill(paddedData, (byte) 0);
        System.arraycopy(inputData, offset, paddedData, 0, length);
        // The swap works in place on paddedData, so one region is saved first; otherwise it would
        // be overwritten before it is moved.
        byte[] swapBuffer = new byte[7];
        // For a paddedLength of 16, the swapped regions are bytes 0-6 and bytes 8-14, while byte 7
        // and the last byte stay where they are.
        System.arraycopy(paddedData, paddedLength - 8, swapBuffer, 0, 7);
        System.arraycopy(paddedData, 0, paddedData, paddedLength - 8, 7);
        System.arraycopy(swapBuffer, 0, paddedData, 0, 7);
        return paddedData;
    }

    /**
     * Same padding and swap as encryptOther, without logging.
     */
    @Override
    public final byte[] encryptPTT(int pttChannelId, int lockIndex, byte[] inputData, int offset, int length) {
        int paddedLength = (15 + length) / 16 * 16;
        byte[] paddedData = new byte[paddedLength];
        Arrays.fill(paddedData, (byte) 0);
        System.arraycopy(inputData, offset, paddedData, 0, length);
        byte[] swapBuffer = new byte[7];
        System.arraycopy(paddedData, paddedLength - 8, swapBuffer, 0, 7);
        System.arraycopy(paddedData, 0, paddedData, paddedLength - 8, 7);
        System.arraycopy(swapBuffer, 0, paddedData, 0, 7);
        return paddedData;
    }

    /**
     * Same padding and swap as encryptOther, with the channel id and video logged first.
     */
    @Override
    public final byte[] encryptVideoShare(int videoChannelId, VideoChannel video, byte[] inputData, int offset, int length) {
        DLog.log("ExternalCryptManager", "================> encryptVideoShare called videoChannelId=" + videoChannelId + ", videoInstance=" + video);
        int paddedLength = (15 + length) / 16 * 16;
        byte[] paddedData = new byte[paddedLength];
        Arrays.fill(paddedData, (byte) 0);
        System.arraycopy(inputData, offset, paddedData, 0, length);
        byte[] swapBuffer = new byte[7];
        System.arraycopy(paddedData, paddedLength - 8, swapBuffer, 0, 7);
        System.arraycopy(paddedData, 0, paddedData, paddedLength - 8, 7);
        System.arraycopy(swapBuffer, 0, paddedData, 0, 7);
        return paddedData;
    }

    @Override
    public final void endPTT(int pttChannelId, int lockIndex) {
        DLog.log("ExternalCryptManager", "endPTT called pttChannelId=" + pttChannelId + ", lockIndex=" + lockIndex);
    }

    @Override
    public final void endVideoShare(int videoChannelId, VideoChannel video) {
        DLog.log("ExternalCryptManager", "================> endVideoShare called videoChannelId=" + videoChannelId + ", videoInstance=" + video);
    }

    /**
     * Returns the constant 2 on every call.
     */
    @Override
    public final int isCMInitialized() {
        DLog.log("ExternalCryptManager", "================> isCMInitialized");
        return 2;
    }
}
