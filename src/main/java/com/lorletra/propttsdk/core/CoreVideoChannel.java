/*
 * Holds one video channel's connection settings (address, port, SSL flag, token, protocol), its
 * video configuration, its share state, and the decoder progress for received video. Most members
 * are plain accessors that override VideoChannel and are driven by callers. updateChannelInfo
 * fills fields from a server JSON object and copies only the keys that are present. The packet
 * deque and its length counter are separate pieces of state, and callers must keep them in step.
 */
package com.lorletra.propttsdk.core;

import android.content.Context;

import com.lorletra.propttsdk.api.VideoChannel;
import com.lorletra.propttsdk.events.VideoChannelEvent;
import com.lorletra.propttsdk.media.codec.VideoConfig;
import com.lorletra.propttsdk.utils.URLDecoder;

import java.util.ArrayDeque;
import java.util.Deque;

import org.json.JSONException;
import org.json.JSONObject;

public class CoreVideoChannel extends VideoChannel {
	/**
	 * Values for shareState, stored through setShareState and starting at NONE.
	 */
	public static final int VIDEO_SHARE_STATE_NONE = 0;
	public static final int VIDEO_SHARE_STATE_SHARE_BY_ME = 1;
	public static final int VIDEO_SHARE_STATE_SHARE_BY_OTHER = 2;

	protected String ip;
	protected int port;
	protected boolean useSSL;
	protected String OTPToken;	
	protected String protocol;

	protected VideoConfig videoConfig = null;
	/**
	 * Quality index used until setPrevVideoQuality replaces it.
	 */
	protected int prevVideoQuality = 2;
	protected int shareState = VIDEO_SHARE_STATE_NONE;
	
	/**
	 * getVideoPacketData hands out this deque by reference, so callers add and remove packets
	 * directly. videoPacketDataLength changes only through setVideoPacketDataLength and never
	 * follows the deque on its own.
	 */
	private Deque<byte[]> videoPacketData = new ArrayDeque<byte[]>();
	private int videoPacketDataLength = 0;
	private boolean isDecodedFirstIFrame = false;
	private boolean isDecodedCodecInfo = false;
	private byte[] codecInfo = null;
	private int userCount = 0;
	/**
	 * Filled only by updateChannelInfo from the ShareLocations key.
	 */
	private boolean shareLocations = false;

	public CoreVideoChannel(Context context) {
		super(context);
	}

	@Override
	public byte[] getCodecInfo() {
		return codecInfo;
	}

	@Override
	public String getIp() {
		return ip;
	}

	@Override
	public String getOTPToken() {
		return OTPToken;
	}

	@Override
	public int getPort() {
		return port;
	}

	@Override
	public int getPrevVideoQuality() {
		return prevVideoQuality;
	}

	@Override
	public String getProtocol() {
		return this.protocol;
	}

	@Override
	public int getShareState() {
		return shareState;
	}

	@Override
	public int getUserCount() {
		return userCount;
	}

	@Override
	public VideoConfig getVideoConfig() {
		return videoConfig;
	}

	@Override
	public Deque<byte[]> getVideoPacketData() {
		return videoPacketData;
	}

	@Override
	public int getVideoPacketDataLength() {
		return videoPacketDataLength;
	}

	@Override
	public boolean isDecodedCodecInfo() {
		return this.isDecodedCodecInfo;
	}

	@Override
	public boolean isDecodedIrstIFrame() {
		return this.isDecodedFirstIFrame;
	}

	@Override
	public boolean isUseSSL() {
		return useSSL;
	}

	@Override
	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}

	@Override
	public void setCodecInfo(byte[] codecInfo) {
		this.codecInfo = codecInfo;
	}

	@Override
	public void setEvent(VideoChannelEvent event) {
		this.event = event;		
	}

	@Override
	public void setIp(String ip) {
		this.ip = ip;		
	}

	@Override
	public void setIsDecodedCodecInfo(boolean isDecoded) {
		this.isDecodedCodecInfo = isDecoded;		
	}

	@Override
	public void setIsDecodedIrstIFrame(boolean isDecoded) {
		this.isDecodedFirstIFrame = isDecoded;
	}

	@Override
	public void setOTPToken(String token) {
		this.OTPToken = token;
	}

	@Override
	public void setPort(int port) {
		this.port = port;
	}

	@Override
	public void setPrevVideoQuality(int qualityIndex) {
		this.prevVideoQuality = qualityIndex;
	}

	@Override
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	@Override
	public void setShareState(int shareState) {
		this.shareState = shareState;
	}

	@Override
	public void setUseSSL(boolean isUse) {
		this.useSSL = isUse;
	}

	@Override
	public void setUserCount(int userCount) {
		// Negative counts are ignored, so setUserCount(-1) keeps the previous value.
		if(userCount >= 0)
			this.userCount = userCount;
	}

	@Override
	public void setVideoConfig(VideoConfig config) {
		this.videoConfig = config;
	}

	@Override
	public void setVideoPacketDataLength(int lenth) {
		this.videoPacketDataLength = lenth;
	}

	@Override
	public void updateChannelInfo(JSONObject object) {
		// A null object changes nothing. Any key that is absent keeps the field's current value.
		if (object != null) {
			try {
				if (object.has("VideoChannelID"))
					this.channelID = object.getInt("VideoChannelID");

				if (object.has("ChannelName"))
					this.channelName = object.getString("ChannelName");

				// The description arrives URL-encoded and is decoded before it is stored.
				if (object.has("Description"))
					this.channelDescription = URLDecoder
							.decode(object.getString("Description"));

				if (object.has("IsEncrypted"))
					this.encrypted = object.getBoolean("IsEncrypted");
				
				if (object.has("ShareLocations"))
					this.shareLocations = object.getBoolean("ShareLocations");

				// SharerID and OwnerID both write ownerID. OwnerID is read later, so it wins when
				// both keys are present, and the names work the same way.
				if (object.has("SharerID"))
					this.ownerID = object.getString("SharerID");

				if (object.has("SharerName"))
					this.ownerName = object.getString("SharerName");

				if (object.has("ChannelType"))
					this.channelType = object.getInt("ChannelType");

				if (object.has("OwnerID"))
					this.ownerID = object.getString("OwnerID");

				if (object.has("OwnerName"))
					this.ownerName = object.getString("OwnerName");

				if (object.has("IP"))
					this.ip = object.getString("IP");

				if (object.has("Port"))
					this.port = object.getInt("Port");

				if (object.has("UseSSL"))
					this.useSSL = object.getBoolean("UseSSL");
				
				if (object.has("CMToken"))
					this.OTPToken = object.getString("CMToken");
				
				if (object.has("MediaProfileID"))
					this.mediaProfileID = object.getInt("MediaProfileID");
				
				if (object.has("Protocol"))
					this.protocol = object.getString("Protocol");
					
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
		} 
	} 

}
