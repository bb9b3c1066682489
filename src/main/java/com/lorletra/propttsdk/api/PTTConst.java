/*
 * Collects constants shared by the SDK API: disconnect reasons, server status codes, error codes,
 * channel and file types, media profile and track ids, and the states and modes of channels,
 * locks, Bluetooth, USB, video quality, microphone and playback. They are plain values, and
 * nothing here checks that a caller passes one of them.
 */
package com.lorletra.propttsdk.api;

public class PTTConst {

	/**
	 * A compile-time String constant, so classes compiled against it keep the value they saw.
	 */
	public static final String Pro_PTT_SDK_VERSION = "7.0.2";

	/**
	 * Reason codes form an unbroken 0 to 9 range, kept apart from the status codes below.
	 */
	public static final int REASON_NETWORK_ERROR = 0;
	public static final int REASON_LOGOUT = 1;
	public static final int REASON_DUPLICATE_LOGIN = 2;
	public static final int REASON_UPGRADE = 3;
	public static final int REASON_INVAILD_LICENSE = 4;
	public static final int REASON_INVAILD_ACCOUNT = 5;
	public static final int REASON_DISCONNECTED_BY_USER  = 6;
	public static final int REASON_PRECONDITION_FAILED = 7;
	public static final int REASON_BAD_REQUEST = 8;
	public static final int REASON_SERVICE_UNAVAILABLE = 9;

	/**
	 * 400 to 426 and 500 to 504 use the standard HTTP status numbers of the same names; 481, 487
	 * and 509 are not standard HTTP codes.
	 */
	public static final int BadRequest = 400;
	public static final int Unauthorized = 401;
	public static final int PaymentRequired = 402;
	public static final int Forbidden = 403;
	public static final int NotFound = 404;
	public static final int MethodNotAllowed = 405;
	public static final int RequestTimeout = 408;
	public static final int PreconditionFailed = 412;
	public static final int Locked = 423;
	public static final int UpgradeRequired = 426;
	public static final int AlreadyInvitedUser = 487;
	public static final int InternalServerError = 500;
	public static final int ServiceUnavailable = 503;
	public static final int GatewayTimeout = 504;
	public static final int BandwidthLimitExceeded = 509;
	public static final int ChannelNotFound = 481;


	// UnHandled Exception
	public static final int ERROR_CREATE_VIDEOCHANNEL										= 1000;
	/**
	 * Error codes come in blocks of ten thousand. Channel network errors sit at 1000 into a block
	 * (21000, 41000), with their connect failures one above (21001, 41001), and
	 * ERROR_CREATE_VIDEOCHANNEL at 1000 lies outside every block.
	 */
	public static final int ERROR_MIC_CAPUTRE												= 10000;

	public static final int ERROR_PERMISSION_NOT_GRANT										= 30000;

	public static final int ERROR_CAMERA_PREVIEW											= 20000;
	public static final int ERROR_VIDEO_CHANNEL_NETWORK_DISCONNECTED						= 21000;
	public static final int ERROR_VIDEO_CHANNEL_FAIL_TO_CONNECT								= 21001;
	
	public static final int ERROR_NOT_FOUND_FILE											= 40000;
	public static final int ERROR_FILE_CHANNEL_NETWORK_DISCONNECTED							= 41000;
	public static final int ERROR_FILE_CHANNEL_FAIL_TO_CONNECT								= 41001;

	// File Channel Type
	public static final int FILE_CHANNEL_SENDER		= 1;
	public static final int FILE_CHANNEL_RECEIVER	= 2;

	// Media File Type
	public static final int FILE_VIDEO										= 10;
	/**
	 * File types step by ten; UploadChannel starts its fileType at 90, the FILE_OTHER value.
	 */
	public static final int FILE_AUDIO										= 20;
	public static final int FILE_PICTURE									= 30;
	public static final int FILE_OTHER										= 90;

	// Video Channel Type
	public static final int VIDEO_CHANNEL_ANNOUNCER		= 1;
	public static final int VIDEO_CHANNEL_PLAYER			= 2;

	public static final int PROFILE_ID_H264_ONLY							= 286269472;
	public static final int PROFILE_ID_H265_ONLY							= 286273568;
	public static final int PROFILE_ID_MJPEG_ONLY							= 286265376;
	public static final int PROFILE_ID_OPUS16_32_ONLY						= 131090;
	public static final int PROFILE_ID_OPUS24_48_ONLY						= 262162;
	public static final int PROFILE_ID_OPUS48_96_ONLY						= 458770;
	public static final int PROFILE_ID_OPUS16_ONLY							= 131089;
	public static final int PROFILE_ID_OPUS8_ONLY							= 65553;
	public static final int PROFILE_ID_CODEC2_ONLY							= 65556;
	public static final int PROFILE_ID_OPUS8VBR_ONLY						= 65552;

	public static final int PROFILE_ID_OPUS8_MJPEG_HIGH						= 288428081;
	public static final int PROFILE_ID_OPUS8_MJPEG_MID						= 287379505;
	public static final int PROFILE_ID_OPUS8_MJPEG_LOW						= 286330929;

	public static final int PROFILE_ID_OPUS16_MJPEG_HIGH					= 288493617;
	public static final int PROFILE_ID_OPUS16_MJPEG_MID						= 287445041;
	public static final int PROFILE_ID_OPUS16_MJPEG_LOW						= 286396465;

	/**
	 * These two profile ids are negative ints, so a check that a profile id is greater than zero
	 * would exclude them.
	 */
	public static final int PROFILE_ID_FULL_HD_H265							= -2147471328;
	public static final int PROFILE_ID_FULL_HD								= -2147475424;

	public static final int TRACK_ID_OPUS_H264								= 8241;
	public static final int TRACK_ID_OPUS_MJPEG								= 4145;

	public static final int TRACK_ID_H264_ONLY								= 8224;
	public static final int TRACK_ID_H265_ONLY								= 12320;
	public static final int TRACK_ID_MJPEG_ONLY								= 4128;
	public static final int TRACK_ID_META_ONLY								= 320;
	public static final int TRACK_ID_CODEC2_ONLY							= 20;
	public static final int TRACK_ID_OPUSx2_ONLY							= 18;
	public static final int TRACK_ID_OPUSx1_ONLY							= 17;

	public static final int CODEC_H264										= 8192;
	public static final int CODEC_H265										= 12288;

	// 전송 중인 파일의 PTT 채널 상태
	public static final int JOIN_STATUS_LEAVED 					= 0;
	public static final int JOIN_STATUS_JOINED					= 1;

	// 자신이 통화에 참여 중인 채널의 상태
	public static final int CHANNEL_STATUS_NONE 					= 0;
	/**
	 * Channel statuses step by ten from NONE through INVITED and SUBSCRIBED to JOINED, so their
	 * numeric order follows that listed sequence.
	 */
	public static final int CHANNEL_STATUS_INVITED	 			= 10;
	public static final int CHANNEL_STATUS_SUBSCRIBED 			= 20;
	public static final int CHANNEL_STATUS_JOINED	 			= 30;

	public static final int LOCK_STATE_UNLOCKED 					= 0;
	/**
	 * Lock states 0 to 4 cover unlocked, the two pending requests, and who holds the lock.
	 */
	public static final int LOCK_STATE_REQUEST_UNLOCK 			= 1;
	public static final int LOCK_STATE_REQUEST_LOCK	 			= 2;
	public static final int LOCK_STATE_LOCKED_BY_ME	 			= 3;
	public static final int LOCK_STATE_LOCKED_BY_SOMEONE 			= 4;

	/**
	 * Sensitivity values are not a scale: HIGHEST is 3, after LOW at 2, so they cannot be compared
	 * by size.
	 */
	public static final int SENSITIVITY_HIGH						= 0;
	public static final int SENSITIVITY_MEDIUM					= 1;
	public static final int SENSITIVITY_LOW						= 2;
	public static final int SENSITIVITY_HIGHEST					= 3;

	// 내부적으로 블루투스 상태를 나타내는 코드
	public static final int BT_STATUS_UNAVAILABLE					= 0;
	/**
	 * The status values 20, 23 and 29 equal the matching BLUETOOTH_TYPE values below, so headset,
	 * button or both carry the same number as a status and as a connection type.
	 */
	public static final int BT_STATUS_AVAILABLE					= 10;
	public static final int BT_STATUS_HEADSET_ENABLED				= 20;
	public static final int BT_STATUS_BUTTON_ENABLED				= 23;
	public static final int BT_STATUS_HEADSET_BUTTON_ENABLED		= 29;

	// 블루투스 사용여부
	public static final int BT_MODE_NONE						= 0;
	public static final int BT_MODE_BATTERY_SAVE			= 10;

	// 블루투스 연결 타입
	public static final int BLUETOOTH_TYPE_NONE 					= 0;
	public static final int BLUETOOTH_TYPE_HEADSET 				= 20;
	public static final int BLUETOOTH_TYPE_BUTTON 				= 23;
	public static final int BLUETOOTH_TYPE_HEADSET_BUTTON 		= 29;

	// 블루투스 버튼 타입
	public static final int BLUETOOTH_BUTTON_TYPE_AUTO_CONNECT			= 0;
	public static final int BLUETOOTH_BUTTON_TYPE_CODA 					= 1;
	/**
	 * Button types skip 4: the values run 0 to 3, then 5 to 7.
	 */
	public static final int BLUETOOTH_BUTTON_TYPE_SEECODEBLE			= 2;
	public static final int BLUETOOTH_BUTTON_TYPE_BLU_PTT 				= 3;
	public static final int BLUETOOTH_BUTTON_TYPE_PROPTT2_STANDARD_BLE 	= 5;
	public static final int BLUETOOTH_BUTTON_TYPE_AINA_SMART_BUTTON 	= 6;
	public static final int BLUETOOTH_BUTTON_TYPE_DELLKING				= 7;
	
	// PTT 버튼 베이스 타입
	public static final int PUSH_TO_TALK_BUTTON_TYPE_PRESS_AND_HOLD 	= 0;
	public static final int PUSH_TO_TALK_BUTTON_TYPE_TOGGLE			 	= 1;

	// 내부적으로USB 상태를 나타내는 코드
	public static final int USB_STATUS_DISCONNECTED						= 0;
	public static final int USB_STATUS_CONNECTED						= 1;

	// USB Button 디바이스 고유 코드
	public static final int USB_DEVICE_TYPE_DISABLE					= 0;
	public static final int USB_DEVICE_TYPE_BNP_SMARTSEE			= 1;

	// VideoSharing 품질 타입
	public static final int VS_QUALITY_HIGHEST	= 0;
	/**
	 * Values 0 to 3 run from highest to lowest quality, then CUSTOM and FULL_HD follow as 4 and 5,
	 * so a higher number does not always mean lower quality.
	 */
	public static final int VS_QUALITY_HIGH		= 1;
	public static final int VS_QUALITY_MEDIUM	= 2;
	public static final int VS_QUALITY_LOW		= 3;
	public static final int VS_QUALITY_CUSTOM	= 4;
	public static final int VS_QUALITY_FULL_HD	= 5;

	/**
	 * MICTYPE and PLAYMODE share the numbers 10 and 20, so only context tells which kind a value
	 * is.
	 */
	public static final int MICTYPE_DEFAULT = 10;
	public static final int MICTYPE_VOIP = 20;

	public static final int PLAYMODE_VOIP = 10;
	public static final int PLAYMODE_MP3 = 20;

	// VideoSharing MetaData 프레임 타입
	public static final int VS_TRACK_FRAME_TYPE_INFO		= 0;
	/**
	 * Has the same value, 1, as the frameType that MP4UploadMuxer treats as a key frame.
	 */
	public static final int VS_TRACK_FRAME_TYPE_MEDIA_KEY	= 1;
	public static final int VS_TRACK_FRAME_TYPE_MEDIA		= 2;


}
