/*
 * Builds and parses the frames exchanged with a USB accessory. An LCPBase instance holds one
 * frame's fields. createProtocol stamps the USB frame-control byte and the next transaction id,
 * LEN(int) sizes DATA, and Format lays out start bytes, header, data and an XOR checksum into one
 * byte array. getProtocol works the other way on a received buffer whose two start bytes are
 * already stripped: it checks length and checksum, and turns a mode 0x02 / command 0x82 frame into
 * a button event. Every other outcome comes back as a plain LCPBase whose errorCode says why.
 */
package com.lorletra.propttsdk.accessory.usbdevice.Protocol.BNP;

import android.util.Log;

import com.lorletra.propttsdk.core.PTTController;

public class LCPBase {
    // ==========================================
    // region 定义常量
    public static final byte START_X1 = (byte)0xfe;
    public static final byte START_X2 = (byte)0xfa;
    /**
     * Counts the start bytes, FRMCTRL, TRANS_ID, the two length bytes, MOD and CMD, so data begins
     * at this offset in a formatted frame.
     */
    public static final short HEADER_LENGTH = 8;
    public static final byte FRMCTRL_USB = 0x40;
    // endregion

    // ==========================================
    // region 定义枚举
    public enum Button {
        SOS(0x01),
        Recording(0x02),
        VideoCall(0x03),
        LED_ON(0x04),
        LED_OFF(0x05),
        VOLUME_DOWN(0x06),
        VOLUME_UP(0x07),
        AudioCall(0x08);

        private final byte value;

        Button(int value) {
            this.value = (byte) value;
        }

        public int getValue()
        {
            return this.value;
        }
    }

    /**
     * Results reported by getProtocol; only SUCCESS comes with a built button event, and UNKOWN is
     * not assigned anywhere in this class.
     */
    public enum ErrorCode {
        SUCCESS(1), INVALID_PROTOCOL_LENGTH(2), INVALID_CRC(3), NO_SEARCH_CMD(4), NO_SEARCH_MOD(5), UNKOWN(-1);
        private int key;

        private ErrorCode(int key) {
            this.key = key;
        }

        public int getKey() {
            return this.key;
        }
    }
    // endregion

    // ==========================================
    // region 宣告欄位
    public byte FRMCTRL = 0x00;
    public byte TRANS_ID;
    /**
     * Counts MOD, CMD and the data bytes together, which is why DATA holds _LEN - 2 bytes.
     */
    private short _LEN;
    public byte MOD;
    public byte CMD;
    public byte[] DATA;
    public byte CRC;

    public ErrorCode errorCode;
    // endregion

    // ==========================================
    // region public static byte TransId
    public static byte TransId;

    /**
     * Pre-increments, so the first id handed out is 1; as a signed byte it runs 127 to -128 and on
     * through 0 again.
     */
    public static byte getTransId() {
        // TransId is a signed byte, so this comparison with 0xff never matches; the id wraps around naturally
        if(TransId == 0xff) {
            TransId = 0x00;
        }
        return ++TransId;
    }
    // endregion

    public short LEN() {
        return this._LEN;
    }

    /**
     * Replaces DATA with a new zeroed array of LEN - 2 bytes, so call this before filling DATA; a
     * LEN below 2 gives a negative size and the allocation throws.
     */
    public void LEN(int LEN) {
        this._LEN = (short)LEN;
        this.DATA = new byte[this._LEN - 2];
    }

    /**
     * Seven bytes besides LEN: two start bytes, FRMCTRL, TRANS_ID, two length bytes and the
     * trailing CRC; LEN 3 gives a 10-byte frame.
     */
    public int getProtocolLength() {
        return LEN() + 7;
    }

    public LCPBase() {

    }

    /**
     * Call before Format so the frame carries the USB control flag and a fresh transaction id.
     */
    public void createProtocol() {
        this.FRMCTRL = LCPBase.FRMCTRL_USB;
        this.TRANS_ID = LCPBase.getTransId();
    }

    // ==========================================
    // region 資料解析

    public static byte[] Format(LCPBase a_object) {
        byte[] send = new byte[a_object.getProtocolLength()];

        // 協議的第1、2位為起始字元
        send[0] = LCPBase.START_X1;
        send[1] = LCPBase.START_X2;

        send[2] = a_object.FRMCTRL;
        send[3] = a_object.TRANS_ID;

        //設定長度
        byte[] tmp = LCPBase.shortToBytes(a_object.LEN());
        // Length goes out little-endian, low byte first.
        send[4] = tmp[0];
        send[5] = tmp[1];

        //模式與命令
        send[6] = a_object.MOD;
        send[7] = a_object.CMD;

        //設定其他資料
        for( int i = 0; i< a_object.DATA.length; ++i) {
            send[i + 8] = a_object.DATA[i];
        }

        //CRC驗證
        send[a_object.DATA.length + 8] = calculateCrc(send, 2, LCPBase.HEADER_LENGTH + a_object.DATA.length  - 1);

        Log.d("lsc", "test hex " + byteArrayToHex(send));

        return send;
    }

    /**
     * Expects the buffer as FRMCTRL, TRANS_ID, two length bytes, MOD, CMD, data, CRC, with length
     * being the frame's LEN value.
     */
    public static LCPBase getProtocol(byte[] buffer, short length) {
        LCPBase ret = new LCPBase();
        ret.errorCode = ErrorCode.INVALID_PROTOCOL_LENGTH;

        // Reduces to buffer.length == length + 5; for length 3 the buffer must be exactly 8 bytes.
        if (buffer.length - 1 == length + HEADER_LENGTH - 2 - 2)
        {
            // XOR of every byte before the last, compared against the last byte.
            byte crc = calculateCrc(buffer, 0, buffer.length - 1);

            if (buffer[buffer.length - 1] == crc)
            {
                byte mode = buffer[4];
                byte cmd = buffer[5];
                ret.MOD = mode;
                ret.CMD = cmd;
                PTTController.getInstance().writeLog("PRT", "USBDeviceSerial,getProtocol,mod," + mode);
                if (mode == 0x02) //按鍵
                {
                    PTTController.getInstance().writeLog("PRT", "USBDeviceSerial,getProtocol,cmd," + cmd);

                    switch (cmd) {
                        case (byte) 0x82:
                            LCP__BUTTON_EVENT buttonEvent = new LCP__BUTTON_EVENT();
                            buttonEvent.errorCode = ErrorCode.SUCCESS;
                            // This only sizes DATA, nothing is copied into it; the button code is
                            // read straight from buffer[6], the first data byte.
                            buttonEvent.LEN(length);
                            buttonEvent.FRMCTRL = buffer[0];
                            buttonEvent.TRANS_ID = buffer[1];
                            buttonEvent.CRC = crc;

                            if (buttonEvent.DATA.length > 0) {
                                byte buttonCode = buffer[6];
                                // A code outside 0x01 to 0x08 leaves button unassigned while
                                // errorCode still reads SUCCESS.
                                switch (buttonCode) {
                                    case 0x01:
                                        buttonEvent.button = Button.SOS;
                                        break;
                                    case 0x03:
                                        buttonEvent.button = Button.VideoCall;
                                        break;
                                    case 0x04:
                                        buttonEvent.button = Button.LED_ON;
                                        break;
                                    case 0x05:
                                        buttonEvent.button = Button.LED_OFF;
                                        break;
                                    case 0x06:
                                        buttonEvent.button = Button.VOLUME_DOWN;
                                        break;
                                    case 0x07:
                                        buttonEvent.button = Button.VOLUME_UP;
                                        break;
                                    case 0x02:
                                        buttonEvent.button = Button.Recording;
                                        break;
                                    case 0x08:
                                        buttonEvent.button = Button.AudioCall;
                                        break;
                                }

                                Log.d("lsc", "ret.button " + buttonCode + ", " + buttonEvent.button);
                            }

                            return buttonEvent;
                    }

                    // Reached for any command other than 0x82 in mode 0x02; ret keeps MOD and CMD
                    // so the caller can see what arrived.
                    ret.errorCode = ErrorCode.NO_SEARCH_CMD;
                }
                else
                {
                    ret.errorCode = ErrorCode.NO_SEARCH_MOD;
                }
            }
            else
            {
                // Checksum and length failures return a fresh object with only errorCode set, so
                // MOD and CMD stay zero.
                ret = new LCPBase();
                ret.errorCode = ErrorCode.INVALID_CRC;
            }
        }
        else
        {
            ret = new LCPBase();
            ret.errorCode = ErrorCode.INVALID_PROTOCOL_LENGTH;
        }

        return ret;
    }

    // endregion

    // ==========================================
    // region byte/short/int 型別轉換

    public static byte[] shortToBytes(short a_value){
        byte[] buffer = {
                (byte) (a_value),
                (byte) (a_value >> 8)
        };

         return buffer;
    }

    public static byte[] intToBytes(int a_value){
        byte[] buffer = {
                (byte) (a_value),
                (byte) (a_value >> 8),
                (byte) (a_value >> 16),
                (byte) (a_value >> 24)
        };

        return buffer;
    }
    // endregion

    // ==========================================
    // region CRC
    private static byte calculateCrc(byte[] buffer, int a_index, int a_length) {
        byte ret = 0x00;

        for(int i = 0; i < a_length; ++i) {
            ret ^= buffer[a_index + i];
        }

        return ret;
    }
    // endregion

    // ==========================================
    // region byte array to hex string
    private static String byteArrayToHex(byte[] a) {
        StringBuilder sb = new StringBuilder();
        for(byte b: a)
            sb.append(String.format("%02x ", b&0xff));
        return sb.toString();
    }
    // endregion
}
